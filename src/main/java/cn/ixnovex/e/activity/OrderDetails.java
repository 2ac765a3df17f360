/*
 * Shows one order's logistics, number and creation date taken from a serialized OrderInfo in the
 * launching Intent. It then sends a Volley GET request for that order's shipment tracking. init
 * fills the three labels before it starts the request, so getLogByVolley can rely on orderInfo
 * already being set. A loading dialog covers the request, and whichever callback runs dismisses
 * it.
 */
package cn.ixnovex.e.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.ixnovex.e.ActivitySupport;
import cn.ixnovex.e.R;
import cn.ixnovex.e.model.OrderInfo;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class OrderDetails extends ActivitySupport {

	private Dialog dialog;
	private OrderInfo orderInfo;
	private TextView LogisticsView, NoView, CdateView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_details);
		init();
	}

	private void init() {
		// The launcher must put an OrderInfo under the key "OrderInfo", because every later step
		// dereferences it.
		orderInfo = (OrderInfo) getIntent().getSerializableExtra("OrderInfo");
		LogisticsView = (TextView) findViewById(R.id.order_details_Logistics);
		NoView = (TextView) findViewById(R.id.order_details_No);
		CdateView = (TextView) findViewById(R.id.order_details_Cdate);

		// TextUtils.isEmpty treats both null and "" as empty. Each of the three fields then shows
		// the same fixed placeholder instead of a blank label.
		if (TextUtils.isEmpty(orderInfo.getLogistics())) {
			LogisticsView.setText("无");
		} else {
			LogisticsView.setText(orderInfo.getLogistics());
		}
		if (TextUtils.isEmpty(orderInfo.getNo())) {
			NoView.setText("无");
		} else {
			NoView.setText(orderInfo.getNo());
		}
		if (TextUtils.isEmpty(orderInfo.getCdate())) {
			CdateView.setText("无");
		} else {
			CdateView.setText(orderInfo.getCdate());
		}
		getLogByVolley();
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void back(View view) {
		finish();
	}

	/**
	 * 获取快递动态
	 */
	private void getLogByVolley() {
		dialog = createLoadingDialog(this, "请稍等...");
		dialog.show();
		String url = "http://service.example/api/getonline.ashx?op=getsingalbyno&no="
				+ orderInfo.getNo();
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The null and isShowing checks let either callback run without failing
						// when the dialog is already closed.
						if(dialog!=null&&dialog.isShowing()){
							dialog.dismiss();
						}
						Log.e("------",response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if(dialog!=null&&dialog.isShowing()){
							dialog.dismiss();
						}
						showToast("无法获取物流信息");
					}
				});
		getEApplication().addToRequestQueue(stringRequest);
	}
}
