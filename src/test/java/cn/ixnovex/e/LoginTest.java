package cn.ixnovex.e;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.ixnovex.e.activity.LoginActivity;
import cn.ixnovex.e.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends JobTest {

	private LoginActivity logIn(String id, String password, boolean remember) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.username)).setText(id);
		((EditText) activity.findViewById(R.id.password)).setText(password);
		((CheckBox) activity.findViewById(R.id.cb_mima)).setChecked(remember);
		activity.findViewById(R.id.login).performClick();
		return activity;
	}

	@Test
	public void registeredUserLogsInAndIsRemembered() throws Exception {
		String id = newId();
		register(id, "pw1");
		LoginActivity activity = logIn(id, "pw1", true);
		waitForToast("登录成功");
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(id, activity.getLoginConfig().getID());

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(id, ((EditText) again.findViewById(R.id.username)).getText().toString());
		assertEquals("pw1", ((EditText) again.findViewById(R.id.password)).getText().toString());
	}
}
