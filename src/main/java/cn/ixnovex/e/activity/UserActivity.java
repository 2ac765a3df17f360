/*
 * User center: shows the stored username and lists the user's orders. The orders are fetched once
 * in onCreate by a Volley GET on the stored ID and appended to an ArrayAdapter. Tapping an order
 * opens OrderDetails with that OrderInfo as a Serializable extra. back closes the screen, and
 * logout goes through the isExit confirmation.
 */
package cn.ixnovex.e.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixnovex.e.ActivitySupport;
import cn.ixnovex.e.R;
import cn.ixnovex.e.Constant.Constant;
import cn.ixnovex.e.model.OrderInfo;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.Arrays;

/**
 * 用户中心：用户信息和物流订单
 */
public class UserActivity extends ActivitySupport {

	private ArrayAdapter<OrderInfo> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user);
		((TextView) findViewById(R.id.username)).setText(getLoginConfig().getUsername());

		// Resource id 0 is never used, because getView inflates order_adapter itself and reuses
		// convertView when the list offers one.
		adapter = new ArrayAdapter<OrderInfo>(this, 0) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.order_adapter, null);
				}
				((TextView) convertView.findViewById(R.id.no)).setText(getItem(position).getNo());
				((TextView) convertView.findViewById(R.id.c_val)).setText(getItem(position).getCdate());
				return convertView;
			}
		};
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(UserActivity.this, OrderDetails.class);
				intent.putExtra("OrderInfo", adapter.getItem(position));
				startActivity(intent);
			}
		});
		getOrdersByVolley();
	}

	public void back(View view) {
		finish();
	}

	public void logout(View view) {
		isExit();
	}

	private void getOrdersByVolley() {
		// If no ID is stored, the text "null" ends up at the end of the URL.
		StringRequest request = new StringRequest(Request.Method.GET, Constant.URL_ORDER + getLoginConfig().getID(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// addAll appends, and an ArrayAdapter notifies its list by default, so
						// rows appear as soon as the reply is parsed.
						adapter.addAll(Arrays.asList(new Gson().fromJson(response, OrderInfo[].class)));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showToast("服务器响应错误");
					}
				});
		getEApplication().addToRequestQueue(request);
	}
}
