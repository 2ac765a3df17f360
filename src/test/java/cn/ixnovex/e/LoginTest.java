/*
 * Exercises login and registration against the backend. Helpers fill the fields of a freshly built
 * activity and press its button. The tests check that only a remembered password is prefilled on
 * the next login screen, and that a wrong password or an unreachable server each gives its toast.
 * They also check that a new registration returns to login with the id filled in, and that the
 * register form rejects fields in a fixed order before it checks the network.
 */
package cn.ixnovex.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.ixnovex.e.activity.LoginActivity;
import cn.ixnovex.e.activity.MainActivity;
import cn.ixnovex.e.activity.Register;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends BackendTest {

	private static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Builds a new LoginActivity on each call, so any prefilled fields come from what earlier
	 * logins saved.
	 */
	private static LoginActivity logIn(String id, String password, boolean remember) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(activity, R.id.username, id);
		type(activity, R.id.password, password);
		((CheckBox) activity.findViewById(R.id.cb_mima)).setChecked(remember);
		activity.findViewById(R.id.login).performClick();
		return activity;
	}

	private static void submit(Register register, String name, String id, String phone, String password) {
		type(register, R.id.name, name);
		type(register, R.id.sfz, id);
		type(register, R.id.phone, phone);
		type(register, R.id.pwd, password);
		register.findViewById(R.id.confirm).performClick();
	}

	@Test
	public void registeredUserLogsInAndPasswordIsKeptOnlyWhenRemembered() throws Exception {
		String id = newId();
		register(id, "pw1");
		LoginActivity activity = logIn(id, "pw1", true);
		waitForToast("登录成功");
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(id, activity.getLoginConfig().getID());
		// A new login screen reads what the last login saved; with remember checked, both the id
		// and the password come back.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(id, text(again, R.id.username));
		assertEquals("pw1", text(again, R.id.password));

		LoginActivity second = logIn(id, "pw1", false);
		// Waiting until the second login starts its next screen means its saved settings are the
		// ones the following screen reads.
		waitFor(() -> shadowOf(second).peekNextStartedActivity() != null);
		again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(id, text(again, R.id.username));
		assertEquals("", text(again, R.id.password));
	}

	@Test
	public void wrongPasswordShowsServerMessage() throws Exception {
		String id = newId();
		register(id, "pw1");
		LoginActivity activity = logIn(id, "wrong", false);
		waitForToast("用户名或密码错误");
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void noServerShowsResponseError() throws Exception {
		// Port 1 on the loopback address is expected to refuse connections, which the app reports
		// as a bad server reply. The finally block restores the address so later tests still reach
		// the backend.
		System.setProperty("e.server", "http://127.0.0.1:1");
		try {
			logIn(newId(), "pw1", false);
			waitForToast("服务器响应值错误");
		} finally {
			System.setProperty("e.server", server);
		}
	}

	@Test
	public void registerThenLoginWithTheNewId() throws Exception {
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		login.get().findViewById(R.id.register).performClick();
		Intent intent = shadowOf(login.get()).getNextStartedActivity();
		// The login screen is stopped while the register screen runs and restarted afterwards; its
		// username must then hold the new id, so the screen refreshes it when it comes back.
		login.pause().stop();
		Register register = Robolectric.buildActivity(Register.class, intent).setup().get();
		String id = newId();
		submit(register, "张三", id, "13800138000", "secret");
		waitForToast("注册成功，请登录");
		assertTrue(register.isFinishing());

		login.restart().resume();
		assertEquals(id, text(login.get(), R.id.username));
		type(login.get(), R.id.password, "secret");
		login.get().findViewById(R.id.login).performClick();
		waitForToast("登录成功");

		// Registering the same id a second time must fail and leave the form open.
		register = Robolectric.buildActivity(Register.class).setup().get();
		submit(register, "李四", id, "13900139000", "other");
		waitForToast("注册失败，请重试");
		assertFalse(register.isFinishing());
	}

	@Test
	public void registerChecksFieldsInOrderAndTogglesPassword() {
		Register register = Robolectric.buildActivity(Register.class).setup().get();
		// Each step gives an EditText id name (null: press confirm with nothing typed), the text
		// to type and the toast expected after confirm (null: type only). The order shown is name,
		// ID, phone and password presence, then ID format, where 17 digits fail, then phone
		// format, where 10 digits fail; newId() passes the ID check.
		String[][] steps = { { null, null, "姓名不能为空！" }, { "name", "张三", "身份证号码不能为空！" },
				{ "sfz", "33010619900101123", "手机号码不能为空！" }, { "phone", "1380013800", "密码不能为空！" },
				{ "pwd", "secret", "身份证号码格式不正确！" }, { "sfz", newId(), "手机号码不正确！" },
				{ "phone", "13800138000", null } };
		for (String[] step : steps) {
			if (step[0] != null) {
				type(register, register.getResources().getIdentifier(step[0], "id", register.getPackageName()), step[1]);
			}
			if (step[2] != null) {
				register.findViewById(R.id.confirm).performClick();
				assertEquals(step[2], ShadowToast.getTextOfLatestToast());
			}
		}
		// With every field valid, connectivity is the remaining check: no active network gives the
		// network toast.
		ConnectivityManager connectivity = (ConnectivityManager) register.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		register.findViewById(R.id.confirm).performClick();
		assertEquals("请检查网络连接！", ShadowToast.getTextOfLatestToast());

		EditText pwd = (EditText) register.findViewById(R.id.pwd);
		CheckBox show = (CheckBox) register.findViewById(R.id.register_isShowPassword);
		// The show-password box swaps the field between plain and masked text.
		show.setChecked(true);
		assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		show.setChecked(false);
		assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
	}
}
