/*
 * Home screen that wires the menu buttons, shows an image banner and routes each tap to another
 * screen. Six buttons open NewsActivity with a fixed type code and a title. The user centre button
 * opens UserActivity directly. The self-help and logistics buttons first ask the server how many
 * items this ID may still receive. For those two, the ImageView passed to getNumberByVolley serves
 * both as the spinning indicator and as the choice of which screen opens when the count is
 * positive. The banner is filled with two image URLs handed to HRViewPager together with the pager
 * and the group views from the layout.
 */
package cn.ixnovex.e.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import cn.ixnovex.e.ActivitySupport;
import cn.ixnovex.e.R;
import cn.ixnovex.e.util.HRViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class MainActivity extends ActivitySupport implements View.OnClickListener {
	private static final String TAG = MainActivity.class.getSimpleName();
	
	private Button userCenter;
	
	private Button selfHelp;
	private Button logistics;
	
	private Button yaoju;
	private Button biyun;
	private Button jieyu;
	private Button shengzhi;
	private Button zice;
	private Button yousheng;
	
	private ImageView img1; 
	private ImageView img2;
	
	private Dialog dialog = null;
	/**
	 * Allowed count from the latest reply; it is set to null when the reply cannot be read.
	 */
	private Integer num;
	
	/**
	 * Image URLs for the banner; they are added in initViewPager before the list is handed to
	 * HRViewPager.
	 */
	private ArrayList<String> Advertisement_img = new ArrayList<String>();
	private ViewPager viewPager = null;
	private ViewGroup viewGroup = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		init();
	}

	private void init() {
		
		userCenter = (Button)findViewById(R.id.userCenter);
		userCenter.setOnClickListener(this);
		
		selfHelp = (Button)findViewById(R.id.selfHelp);
		selfHelp.setOnClickListener(this);
		
		img1 = (ImageView) findViewById(R.id.imageView);
		logistics = (Button)findViewById(R.id.logistics);
		logistics.setOnClickListener(this);
		
		img2 = (ImageView) findViewById(R.id.imageView2);
		yaoju = (Button)findViewById(R.id.yaoju);
		yaoju.setOnClickListener(this);
		
		biyun = (Button)findViewById(R.id.biyun);
		biyun.setOnClickListener(this);
		
		jieyu = (Button)findViewById(R.id.jieyu);
		jieyu.setOnClickListener(this);
		
		shengzhi = (Button)findViewById(R.id.shengzhi);
		shengzhi.setOnClickListener(this);
		
		zice = (Button)findViewById(R.id.zice);
		zice.setOnClickListener(this);
		
		yousheng = (Button)findViewById(R.id.yousheng);
		yousheng.setOnClickListener(this);
		
		initViewPager();
	}
	
	/**
	 * Both indicators are stopped and hidden first, so only the one for the tapped button spins,
	 * even if an earlier request is still running.
	 */
	private void getNumberByVolley(final ImageView img) {
		img1.setVisibility(View.GONE);
		img1.clearAnimation();
		img2.setVisibility(View.GONE);
		img2.clearAnimation();
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
		img.setVisibility(View.VISIBLE);
		img.startAnimation(hyperspaceJumpAnimation);
		// The ID comes from the stored login config and is appended to the query as is.
		String url = "http://service.example/api/getonline.ashx?op=getallownum&sfhm="+getLoginConfig().getID();
		JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
				Log.e(TAG, response.toString());
				try {
					// Reads AllowNum from the first array element. An empty array or a missing key
					// throws JSONException and leaves num null.
					num = response.getJSONObject(0).getInt("AllowNum");
					Log.e(TAG, num+"");
				} catch (JSONException e1) {
					e1.printStackTrace();
					num = null;
				}
				// A null count is treated the same as zero or below and shows the limit toast. For
				// example, AllowNum 3 with img2 opens Pills with AllowNum 3.
				if(num != null && num > 0){
					img.setVisibility(View.GONE);
					img.clearAnimation();
					Intent intent = new Intent();
					// The comparison with the two fields tells which button started the request:
					// img1 leads to DevicePositionActivity with place "fafangji".
					if(img.equals(img1)){
						intent.setClass(MainActivity.this, DevicePositionActivity.class);
						intent.putExtra("place", "fafangji");
						startActivity(intent);
					}else if(img.equals(img2)){
						intent.setClass(MainActivity.this, Pills.class);
						intent.putExtra("AllowNum", num);
						startActivity(intent);
					}
				}else{
					showToast("您的领取数量已达到上限");
					img.setVisibility(View.GONE);
					img.clearAnimation();
				}
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
				img.setVisibility(View.GONE);
				img.clearAnimation();
				showToast("服务器响应错误");
			}
		});

		// The indicator keeps spinning until one of the two callbacks hides it.
		getEApplication().addToRequestQueue(jsonArrayRequest);
	}
	@Override
	public void onClick(View v) {
		// One Intent is built per tap; an id that no case matches starts nothing.
		Intent intent = new Intent();
		switch(v.getId()){
		case R.id.userCenter:
			intent.setClass(MainActivity.this, UserActivity.class);
			startActivity(intent);
			break;
		case R.id.selfHelp:
			getNumberByVolley(img1);
			break;
		case R.id.logistics:
			getNumberByVolley(img2);
			break;
		// The type strings "5" to "10" go to NewsActivity, which puts them into its news query,
		// and the title becomes that screen's heading.
		case R.id.yaoju:
			intent.setClass(MainActivity.this, NewsActivity.class);
			intent.putExtra("type", "5");
			intent.putExtra("title", "药具知识");
			startActivity(intent);
			break;
		case R.id.biyun:
			intent.setClass(MainActivity.this, NewsActivity.class);
			intent.putExtra("type", "6");
			intent.putExtra("title", "避孕知识");
			startActivity(intent);
			break;
		case R.id.jieyu:
			intent.setClass(MainActivity.this, NewsActivity.class);
			intent.putExtra("type", "7");
			intent.putExtra("title", "避孕节育");
			startActivity(intent);
			break;
		case R.id.shengzhi:
			intent.setClass(MainActivity.this, NewsActivity.class);
			intent.putExtra("type", "8");
			intent.putExtra("title", "生殖健康");
			startActivity(intent);
			break;
		case R.id.zice:
			intent.setClass(MainActivity.this, NewsActivity.class);
			intent.putExtra("type", "9");
			intent.putExtra("title", "自测服务");
			startActivity(intent);
			break;
		case R.id.yousheng:
			intent.setClass(MainActivity.this, NewsActivity.class);
			intent.putExtra("type", "10");
			intent.putExtra("title", "优生优育");
			startActivity(intent);
			break;
		}
		
	}
	
	/**
	 * initViewPager is called once, from init. Calling it again would add the URLs to the list a
	 * second time.
	 */
	private void initViewPager(){
		viewPager = (ViewPager) findViewById(R.id.main_viewPager);
		viewGroup = (ViewGroup) findViewById(R.id.main_viewGroup);
		
		//模拟从网络上获取的轮播图片数据
		Advertisement_img.add("http://e.hiphotos.baidu.com/baike/c0%3Dbaike116%2C5%2C5%2C116%2C38/sign=f98bfd28e4dde711f3df4ba4c686a57e/dc54564e9258d1099f37e49fd058ccbf6d814dc2.jpg");
        Advertisement_img.add("http://e.hiphotos.baidu.com/baike/c0%3Dbaike116%2C5%2C5%2C116%2C38/sign=f98bfd28e4dde711f3df4ba4c686a57e/dc54564e9258d1099f37e49fd058ccbf6d814dc2.jpg");
        
        // The pager and the group must already be found in the layout, because both are passed
        // here with the URL list.
        HRViewPager hrViewPager = new HRViewPager(MainActivity.this, Advertisement_img, viewPager, viewGroup);
        hrViewPager.initViewPager();
	}
}
