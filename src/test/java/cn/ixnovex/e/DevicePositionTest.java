/*
 * Drives the machine-finder screen under Robolectric. The test grants location permissions, makes
 * the location client's geocoder answer 杭州市 for any position, feeds one GPS position and checks
 * the machines listed for that city. Rows must sort nearest first with unlocated machines last. A
 * located row must lead through a confirm dialog to a geo: navigation intent, a map child must
 * open the same kind of dialog, and the near button must open the scanner.
 */
package cn.ixnovex.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixnovex.e.activity.DevicePositionActivity;
import cn.ixnovex.e.activity.Scanner;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DevicePositionTest extends BackendTest {

	/**
	 * Reads the message view of the latest dialog, so it must run right after the click that
	 * opened that dialog.
	 */
	private static String dialogMessage() {
		return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message);
	}

	@Test
	public void firstFixListsTheCitysMachinesNearestFirstAndNavigates() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		DevicePositionActivity activity = Robolectric.buildActivity(DevicePositionActivity.class).setup().get();
		Address address = new Address(Locale.CHINA);
		address.setLocality("杭州市");
		// The geocoder sits in a private field of the private client and is reached by reflection;
		// the canned address gives the simulated position its city name.
		Object client = ReflectionHelpers.getField(activity, "mLocClient");
		shadowOf((Geocoder) ReflectionHelpers.getField(client, "geocoder")).setFromLocation(Arrays.asList(address));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.3104);
		fix.setLongitude(120.2);
		shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(fix);

		ListView list = (ListView) activity.findViewById(R.id.listView);
		// The city's machines arrive after the position is handled, so the test polls until the
		// adapter holds exactly three rows.
		waitFor(() -> list.getAdapter().getCount() == 3);
		activity.findViewById(R.id.radio1).performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.bmapView).getVisibility());
		shadowOf(list).populateItems();
		assertEquals("名称:HZ002", text(list.getChildAt(0), R.id.name));
		// HZ002 lies at 30.31,120.2, as the navigation URI below shows, which is 0.0004° of
		// latitude from the position: 0.0004 × about 111 km ≈ 44 m. It therefore sorts first and
		// shows whole metres, while HZ001 is farther away and shows kilometres with two decimals.
		assertEquals("44m", text(list.getChildAt(0), R.id.far));
		assertEquals("名称:HZ001", text(list.getChildAt(1), R.id.name));
		assertTrue(text(list.getChildAt(1), R.id.far).matches("[1-9]\\.\\d\\dkm"));
		assertEquals("名称:HZ003", text(list.getChildAt(2), R.id.name));
		// HZ003 has no position, so it sorts last with a blank distance, and clicking it below
		// gives a toast instead of a dialog.
		assertEquals("", text(list.getChildAt(2), R.id.far));

		shadowOf(list).performItemClick(2);
		assertEquals("发放机无位置信息，暂时无法导航", ShadowToast.getTextOfLatestToast());
		shadowOf(list).performItemClick(0);
		assertTrue(dialogMessage().startsWith("发放点位置:江干区"));
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Intent navigation = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, navigation.getAction());
		// The start point is the simulated position and daddr holds the chosen machine's
		// coordinates.
		assertEquals("geo:30.3104,120.2?daddr=30.31,120.2", navigation.getDataString());

		ViewGroup map = (ViewGroup) activity.findViewById(R.id.bmapView);
		assertEquals(2, map.getChildCount());
		map.getChildAt(1).performClick();
		assertTrue(dialogMessage().startsWith("发放点位置:西湖区"));

		activity.findViewById(R.id.showNear).performClick();
		assertEquals(Scanner.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
