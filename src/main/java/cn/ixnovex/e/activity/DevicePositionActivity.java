/*
 * Shows nearby dispensing machines both as Baidu map markers and as a distance-sorted list. The
 * location client reports every second, and only the first fix centres the map and POSTs the city
 * to the nearby-machine service. The reply is parsed with Gson, each machine gets a distance from
 * curP, and the sorted list feeds both the adapter and the markers. A list-item tap or a marker
 * tap stores the target in endP and opens a dialog whose "导航" button starts Baidu navigation from
 * curP to endP; the radio group switches between map and list.
 */
package cn.ixnovex.e.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.ixnovex.e.ActivitySupport;
import cn.ixnovex.e.R;
import cn.ixnovex.e.Constant.Constant;
import cn.ixnovex.e.adapter.MachineAdapter;
import cn.ixnovex.e.model.FarComparator;
import cn.ixnovex.e.model.MachineInfo;
import cn.ixnovex.e.model.Machines;
import cn.ixnovex.e.util.CustomDialog;
import cn.ixnovex.e.util.DIYImageButton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的设备位置
 */
public class DevicePositionActivity extends ActivitySupport implements RadioGroup.OnCheckedChangeListener {
	private static final String TAG = DevicePositionActivity.class.getSimpleName();
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	// UI相关
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private BitmapDescriptor mCurrentMarker;

	private RadioGroup group;
	private RadioButton button0;
	private RadioButton button1;

	private LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Gates the one-time work in onReceiveLocation, so the nearby-machine request is sent once per
	 * activity instance, not on every one-second update.
	 */
	private boolean isFirstLoc = true;// 是否首次定位
	private Button back;
	private DIYImageButton scan;
	private ListView listView;
	private MachineAdapter adapter;
	protected Machines list;
	protected List<MachineInfo> templist;
	private String sn = "";
	// 当前位置
	public static LatLng curP;// 当前位置坐标
	/**
	 * Written by a list-item tap or a marker tap just before showDialog and read by startNavi.
	 */
	public LatLng endP;// 目标位置坐标

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);

		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		scan = (DIYImageButton) findViewById(R.id.showNear);
		scan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), Scanner.class);
				startActivity(intent);
			}
		});
		templist = new ArrayList<MachineInfo>();

		listView = (ListView) findViewById(R.id.listView);
		adapter = new MachineAdapter(this);
		// curP may still be null or stale here; the list is set again with the fresh position once
		// the server replies.
		adapter.setList(templist, curP);
		listView.setAdapter(adapter);
		// 列表项单击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MachineInfo machineInfo = (MachineInfo) parent.getAdapter().getItem(position);
				// A machine with an empty coordinate string cannot be turned into a LatLng, so it
				// gets a toast instead of the dialog.
				if ("".equals(machineInfo.getLocationX()) || "".equals(machineInfo.getLocationY())) {
					showToast("发放机无位置信息，暂时无法导航");
					return;
				}
				// LocationX is used as latitude and LocationY as longitude, the same order as in
				// initMarker.
				endP = new LatLng(Double.valueOf(machineInfo.getLocationX()), Double.valueOf(machineInfo.getLocationY()));
				showDialog(machineInfo);
			}
		});

		// 地图初始化
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mMapView = (MapView) findViewById(R.id.bmapView);

		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMaxAndMinZoomLevel(17f, 7f);

		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// bd09ll gives Baidu coordinates, so fixes, marker positions and DistanceUtil distances
		// all use one system.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setIsNeedAddress(true);
		// 1000 ms between fixes; each one moves the my-location dot.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		group = (RadioGroup) findViewById(R.id.radioGroup1);
		button0 = (RadioButton) findViewById(R.id.radio0);
		button1 = (RadioButton) findViewById(R.id.radio1);
		group.setOnCheckedChangeListener(this);
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Reads the MachineInfo that initMarker stored under the key "m"; returning true
				// consumes the click.
				MachineInfo m = (MachineInfo) marker.getExtraInfo().getSerializable("m");
				endP = marker.getPosition();
				showDialog(m);
				return true;
			}
		});

	}

	public void showDialog(final MachineInfo machineInfo) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("发放点位置:" + machineInfo.getLocation() + "\n货道1:" + machineInfo.getChannel1() + "\n货道2:" + machineInfo.getChannel2() + "\n货道3:"
				+ machineInfo.getChannel3() + "\n货道4:" + machineInfo.getChannel4()

		);
		builder.setTitle("提示");
		builder.setPositiveButton("导航", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// startNavi ignores its View argument, so null is passed.
				startNavi(null);
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();

	}

	// 响应按钮点击事件
	public void startNavi(View v) {
		NaviParaOption para = new NaviParaOption();
		para.startPoint(curP);
		para.startName("从这里开始");

		para.endPoint(endP);
		para.endName("到这里结束");

		BaiduMapNavigation.openBaiduMapNavi(para, this);
	}

	/**
	 * Sends {"City": <city of the fix>}; if the put fails, the exception is only printed and an
	 * empty JSON object is posted.
	 */
	private void getNearbyByVolley(final BDLocation location) {
		JSONObject jsonData = new JSONObject();

		try {
			jsonData.put("City", location.getCity());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Constant.URL_NEARBY, jsonData, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.e(TAG, response.toString());

				Gson gson = new Gson();
				// templist becomes the same List object held in list, so sorting it also reorders
				// what initMarker receives.
				list = gson.fromJson(response.toString(), Machines.class);
				templist = list.getD();
				for (int i = 0; i < templist.size(); i++) {
					// 999999 stays as the distance for machines without a LocationX.
					int far = 999999;
					String locationX = templist.get(i).getLocationX();
					if (!TextUtils.isEmpty(locationX)) {
						LatLng nowLatLng = new LatLng(Double.parseDouble(templist.get(i).getLocationX()), Double.parseDouble(templist.get(i)
								.getLocationY()));
						// Metres truncated to int. curP is assigned right after getNearbyByVolley
						// returns; the request is only queued, so this listener runs later.
						far = (int) DistanceUtil.getDistance(curP, nowLatLng);
					}
					templist.get(i).setFar(far);
				}
				// 排序
				FarComparator comp = new FarComparator();
				Collections.sort(templist, comp);

				adapter.setList(templist, curP);
				initMarker(list.getD());
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				showToast("服务器响应错误");
			}
		});
		// 3000 ms first timeout, 2 retries, and a backoff multiplier of 2: timeouts grow to 9000
		// and then 27000 ms, three attempts at most.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 2, 2f));
		getEApplication().addToRequestQueue(jsonObjectRequest);
	}

	/**
	 * 百度位置回调接口
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(final BDLocation location) {
			// mMapView is nulled in onDestroy, so fixes that arrive after destruction are dropped
			// here.
			if (location == null || DevicePositionActivity.this.mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
			// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				getNearbyByVolley(location);
				curP = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(curP);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	private void initMarker(List<MachineInfo> list) {
		// Removes the previous markers before adding the new set.
		mBaiduMap.clear();
		// add marker overlay
		BitmapDescriptor bitmap_device_ok = BitmapDescriptorFactory.fromResource(R.drawable.device_ok);

		LatLng point;// 坐标点
		for (MachineInfo p : list) {
			// Machines with an empty coordinate get no marker, but they stay in the list view.
			if ("".equals(p.getLocationX()) || "".equals(p.getLocationY())) {

			} else {
				point = new LatLng(Double.valueOf(p.getLocationX()), Double.valueOf(p.getLocationY()));

				OverlayOptions option = new MarkerOptions().position(point).icon(bitmap_device_ok);
				// The options are MarkerOptions, so the returned overlay can be cast to Marker to
				// attach the bundle.
				Marker marker = (Marker) mBaiduMap.addOverlay(option);
				Bundle bundle = new Bundle();
				bundle.putSerializable("m", p);
				marker.setExtraInfo(bundle);// 在创建Marker时，设置一个Bundle型的ExtraInfo。
			}
		}
	}

	@Override
	protected void onPause() {
		// The MapView needs the activity's pause and resume forwarded to it.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Location updates stop before the map is torn down; after mMapView is nulled, any late
		// callback returns early.
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Both buttons are cleared and then only the matching one is checked: radio0 shows the map
		// and radio1 shows the list. Any other id only makes the map visible and does not hide the
		// list.
		button0.setChecked(false);
		button1.setChecked(false);
		switch (checkedId) {
			case R.id.radio0:
				button0.setChecked(true);

				listView.setVisibility(View.GONE);
				mMapView.setVisibility(View.VISIBLE);
				break;
			case R.id.radio1:
				button1.setChecked(true);

				mMapView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				break;
			default:
				mMapView.setVisibility(View.VISIBLE);
				break;
		}
	}
}
