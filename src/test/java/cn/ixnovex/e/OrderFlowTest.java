/*
 * Follows an order from choosing counts to submitting it. Pills limits the counts and hands the
 * three counts to Logs as cnum, wnum and knum. Logs checks its fields in a fixed order, takes a
 * city from CitySelectActivity as an activity result with code 8, and submits through a confirm
 * dialog; a successful order lowers the user's allowance by its total. An order above the
 * allowance must be refused and leave the allowance unchanged.
 */
package cn.ixnovex.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.ixnovex.e.activity.CitySelectActivity;
import cn.ixnovex.e.activity.Logs;
import cn.ixnovex.e.activity.MainActivity;
import cn.ixnovex.e.activity.Pills;
import cn.ixnovex.e.model.City;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest extends BackendTest {

	/**
	 * Binds the rows before returning one, so the child shows the adapter's current counts after
	 * each click.
	 */
	private static View row(ListView list, int position) {
		shadowOf(list).populateItems();
		return list.getChildAt(position);
	}

	private static void fill(Logs logs, String name, String phone, String address) {
		((EditText) logs.findViewById(R.id.name)).setText(name);
		((EditText) logs.findViewById(R.id.phone)).setText(phone);
		((EditText) logs.findViewById(R.id.adr)).setText(address);
	}

	/**
	 * The order goes out through a confirm dialog, so the helper also presses the dialog's
	 * positive button.
	 */
	private static void submitAndConfirm(Logs logs) {
		click(logs, "提交");
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
	}

	@Test
	public void countsStopAtTheAllowanceAndAtZero() {
		Pills pills = Robolectric.buildActivity(Pills.class, new Intent().putExtra("AllowNum", 2)).setup().get();
		click(pills, "领取");
		assertEquals("对不起，领取数量不能为0！", ShadowToast.getTextOfLatestToast());
		ListView list = (ListView) pills.findViewById(R.id.gridview);
		for (int i = 0; i < 3; i++) {
			// With AllowNum 2, the third press on row 0 is refused with the limit toast and the
			// count stays 2.
			row(list, 0).findViewById(R.id.jia).performClick();
		}
		assertEquals("达到领取上限", ShadowToast.getTextOfLatestToast());
		row(list, 1).findViewById(R.id.jian).performClick();
		row(list, 2).findViewById(R.id.jia).performClick();
		assertEquals("2", text(row(list, 0), R.id.num));
		assertEquals("0", text(row(list, 1), R.id.num));
		// The private total view, reached by reflection, must show 3, the sum 2 + 0 + 1 of the
		// rows.
		assertEquals("3", ((TextView) ReflectionHelpers.getField(pills, "num")).getText().toString());
		click(pills, "领取");
		Intent logs = shadowOf(pills).getNextStartedActivity();
		assertEquals(Logs.class.getName(), logs.getComponent().getClassName());
		assertEquals(2, logs.getIntExtra("cnum", -1));
		assertEquals(0, logs.getIntExtra("wnum", -1));
		// Rows 0, 1 and 2 map to cnum, wnum and knum in that order.
		assertEquals(1, logs.getIntExtra("knum", -1));

		// A row scrolled out is reused for another item and must show that item's count.
		View reused = list.getAdapter().getView(1, row(list, 0), list);
		assertEquals("0", text(reused, R.id.num));
		assertEquals("2", text(list.getAdapter().getView(0, reused, list), R.id.num));
	}

	@Test
	public void orderByPostWithACityFromThePicker() throws Exception {
		String id = newUser();
		Intent counts = new Intent().putExtra("cnum", 2).putExtra("knum", 1);
		Logs logs = Robolectric.buildActivity(Logs.class, counts).setup().get();
		click(logs, "提交");
		assertEquals("请检查所填写的是否为空！", ShadowToast.getTextOfLatestToast());
		fill(logs, "张三", "1380013800", "文三路1号");
		// With all three fields filled, the missing city is reported before the 10-digit phone, so
		// the city check comes first.
		click(logs, "提交");
		assertEquals("请选择城市！", ShadowToast.getTextOfLatestToast());

		logs.findViewById(R.id.logs_linear).performClick();
		Intent pick = shadowOf(logs).getNextStartedActivity();
		CitySelectActivity cities = Robolectric.buildActivity(CitySelectActivity.class, pick).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.lv_city);
		shadowOf(list).performItemClick(0);
		assertTrue(((RadioButton) cities.findViewById(R.id.rb_city)).isChecked());
		assertEquals("杭州市", text(row(list, 0), R.id.tv_city));
		cities.findViewById(R.id.rb_province).performClick();
		// Province mode lists three entries. Picking province, city and then district walks down
		// the levels, and the last pick finishes the picker with result code 8.
		assertEquals(3, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		shadowOf(list).performItemClick(0);
		assertEquals("西湖区", text(row(list, 0), R.id.tv_city));
		shadowOf(list).performItemClick(0);
		assertTrue(cities.isFinishing());
		assertEquals(8, shadowOf(cities).getResultCode());
		shadowOf(logs).receiveResult(pick, 8, shadowOf(cities).getResultIntent());
		// Logs joins province, city and district into one label.
		assertEquals("浙江省杭州市西湖区", text(logs, R.id.logs_city));

		click(logs, "提交");
		assertEquals("手机格式不正确！", ShadowToast.getTextOfLatestToast());
		fill(logs, "张三", "13800138000", "文三路1号");
		submitAndConfirm(logs);
		waitForToast("提交成功");
		assertEquals(MainActivity.class.getName(), shadowOf(logs).getNextStartedActivity().getComponent().getClassName());
		// Two plus one items were ordered, so an allowance of 12 must drop to 9.
		assertEquals(9, allowance(id));
	}

	@Test
	public void moreThanTheAllowanceIsRefused() throws Exception {
		String id = newUser();
		Logs logs = Robolectric.buildActivity(Logs.class, new Intent().putExtra("wnum", 13)).setup().get();
		City city = new City();
		city.setProvince("江苏省");
		city.setCity("南京市");
		city.setDistrict("玄武区");
		logs.findViewById(R.id.logs_linear).performClick();
		// The city arrives as a City extra under the same result code, so the picker screen is
		// skipped.
		shadowOf(logs).receiveResult(shadowOf(logs).getNextStartedActivity(), 8, new Intent().putExtra("city", city));
		fill(logs, "李四", "13900139000", "中山路2号");
		submitAndConfirm(logs);
		waitForToast("提交失败， 请重试");
		// Thirteen items exceed the allowance of 12, so the submission fails and the allowance
		// stays at 12.
		assertEquals(12, allowance(id));
	}
}
