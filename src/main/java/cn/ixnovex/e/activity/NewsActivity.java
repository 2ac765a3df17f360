/*
 * Shows one category of news items and opens a tapped item in WebViewActivity. The category's type
 * code and title arrive as intent extras. The ListView gets its adapter with an empty list first.
 * One Volley request is made at creation; Gson parses its JSON reply into a NewsList, and the rows
 * replace the adapter's list. A row tap reads the item from the adapter and appends its url to the
 * fixed host.
 */
package cn.ixnovex.e.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixnovex.e.ActivitySupport;
import cn.ixnovex.e.R;
import cn.ixnovex.e.adapter.NewsAdapter;
import cn.ixnovex.e.model.NewsItem;
import cn.ixnovex.e.model.NewsList;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewsActivity extends ActivitySupport{

	private Button back;
	
	private ListView listview;
	private NewsAdapter adapter;
	private List<NewsItem> list;
	
	private String type;
	private Dialog dialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		init();
	}

	private void init() {
		TextView title = (TextView) findViewById(R.id.title);
		Intent intent = getIntent();
		// The type code goes unchanged into the request URL, where a missing extra becomes the
		// text "null" through string concatenation.
		type = intent.getStringExtra("type");
		String title_str = intent.getStringExtra("title");
		title.setText(title_str);
		
		// Starts empty so that the adapter has a list to show before the reply arrives.
		list = new ArrayList<NewsItem>();
		
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		listview = (ListView) findViewById(R.id.newslist);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
	        
	        @Override  
	        public void onItemClick(AdapterView<?> parent, View view, int position,  
	                long id) {  
	        	String host = "http://service.example/";
	        	// The item comes from the adapter, so it belongs to the list most recently passed
	        	// to setList.
	        	NewsItem item = (NewsItem) parent.getAdapter().getItem(position);
	        	String url = item.getUrl();
	            Intent intent = new Intent(getApplicationContext(),WebViewActivity.class);  
	            // The item url is relative to the host; for example "news/1.html" becomes the host
	            // followed by "news/1.html".
	            intent.putExtra("html_url", host+url);  
	            startActivity(intent);
	        }  
	    });
		
		adapter = new NewsAdapter(this);
		adapter.setList(list);
		listview.setAdapter(adapter);
		
		getNewsByVolley();
	}
	
	private void getNewsByVolley() {
		dialog = createLoadingDialog(NewsActivity.this, "正在获取...");
		dialog.show();
		// Always asks for page 1 with 15 rows, so only the first 15 items of a category can be
		// shown.
		String url = "http://service.example/ajax/news/GetNews.ashx?page=1&rows=15&type="+type;
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url,null,new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
				Log.e("------", response.toString());
				Gson gson = new Gson();
				// The JSONObject is turned back into text so that Gson can map it onto NewsList.
				NewsList news = gson.fromJson(response.toString(), NewsList.class);
				list = news.getRows();
				// The adapter gets the parsed rows, and the list field is updated so that it names
				// the same rows.
				adapter.setList(list);
				
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
				showToast("服务器响应错误");
			}
		});

		getEApplication().addToRequestQueue(jsonObjectRequest);
	}
	
	
}
