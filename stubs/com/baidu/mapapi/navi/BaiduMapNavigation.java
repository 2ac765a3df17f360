// Stand-in for the Baidu SDK class of the same name, used by the app here; the SDK is not available.
// It hands the route to whatever app views geo: URIs.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapNavigation {
	public static void openBaiduMapNavi(NaviParaOption option, Context context) {
		LatLng start = option.startPoint, end = option.endPoint;
		Uri uri = Uri.parse("geo:" + start.latitude + "," + start.longitude + "?daddr=" + end.latitude + "," + end.longitude);
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
