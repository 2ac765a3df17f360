/*
 * Covers the user centre and the order details screen. The first test stores an order through the
 * backend's setorder call. The user centre must then list it with the number and date from that
 * reply, open its details and log out through a confirm dialog. The second test gives the details
 * screen an order that holds only a number, while the server is unreachable.
 */
package cn.ixnovex.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixnovex.e.activity.LoginActivity;
import cn.ixnovex.e.activity.OrderDetails;
import cn.ixnovex.e.activity.UserActivity;
import cn.ixnovex.e.model.OrderInfo;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserTest extends BackendTest {

	@Test
	public void userCentreListsOrdersOpensDetailsAndLogsOut() throws Exception {
		String id = newUser();
		String order = "{\"idcard\":\"" + id + "\",\"cnum\":1,\"wnum\":0,\"knum\":0,\"address\":\"杭州\",\"mobile\":\"13800138000\"}";
		// The order is placed through the HTTP API instead of the UI, and the JSON reply supplies
		// the generated No and Cdate that the screens must show.
		JsonObject stored = new Gson().fromJson(call("GET", "/api/getonline.ashx?op=setorder&order=" + URLEncoder.encode(order, "UTF-8"), null), JsonObject.class);

		UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
		assertEquals(id, text(user, R.id.username));
		ListView list = (ListView) user.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() == 1);
		shadowOf(list).populateItems();
		assertEquals(stored.get("No").getAsString(), text(list.getChildAt(0), R.id.no));
		assertEquals(stored.get("Cdate").getAsString(), text(list.getChildAt(0), R.id.c_val));
		shadowOf(list).performItemClick(0);
		Intent details = shadowOf(user).getNextStartedActivity();
		assertEquals(OrderDetails.class.getName(), details.getComponent().getClassName());
		OrderDetails shown = Robolectric.buildActivity(OrderDetails.class, details).setup().get();
		assertEquals("中国邮政", text(shown, R.id.order_details_Logistics));
		assertEquals(stored.get("No").getAsString(), text(shown, R.id.order_details_No));

		click(user, "退出登录");
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Intent login = shadowOf(user).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(user.isFinishing());
	}

	@Test
	public void orderWithoutLogisticsShowsNoneAndTrackingFailureIsToasted() throws Exception {
		OrderInfo info = new Gson().fromJson("{\"No\":\"20260101\"}", OrderInfo.class);
		System.setProperty("e.server", "http://127.0.0.1:1");
		try {
			// Fields missing from the order must show as 无, and the tracking request to port 1
			// must fail with a toast; finally restores the server address for later tests.
			OrderDetails details = Robolectric.buildActivity(OrderDetails.class, new Intent().putExtra("OrderInfo", info)).setup().get();
			assertEquals("无", text(details, R.id.order_details_Logistics));
			assertEquals("20260101", text(details, R.id.order_details_No));
			assertEquals("无", text(details, R.id.order_details_Cdate));
			waitForToast("无法获取物流信息");
		} finally {
			System.setProperty("e.server", server);
		}
	}
}
