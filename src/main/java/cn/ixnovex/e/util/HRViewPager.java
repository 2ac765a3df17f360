/*
 * Home-page banner. initViewPager builds one ImageView page and one dot per image URL and starts
 * loading every image through the app's Volley queue. It then hands the pages to the ViewPager and
 * checks the dot of the selected page. Call it once per instance, because each call adds another
 * set of dots to viewGroup.
 */
package cn.ixnovex.e.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ixnovex.e.EApplication;
import cn.ixnovex.e.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import java.util.ArrayList;

/**
 * 首页轮播图：每个图片地址一页，每页一个圆点指示当前页
 */
public class HRViewPager {
	private Context context;
	private ArrayList<String> imgUrls;
	private ViewPager viewPager;
	private ViewGroup viewGroup;
	private ImageView[] dots;

	public HRViewPager(Context context, ArrayList<String> imgUrls, ViewPager viewPager, ViewGroup viewGroup) {
		this.context = context;
		this.imgUrls = imgUrls;
		this.viewPager = viewPager;
		this.viewGroup = viewGroup;
	}

	public void initViewPager() {
		final ImageView[] pages = new ImageView[imgUrls.size()];
		dots = new ImageView[imgUrls.size()];
		for (int i = 0; i < pages.length; i++) {
			pages[i] = new ImageView(context);
			pages[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
			loadImage(imgUrls.get(i), pages[i]);
			dots[i] = new ImageView(context);
			// Padding is given in raw pixels, not dp.
			dots[i].setPadding(5, 0, 5, 0);
			viewGroup.addView(dots[i]);
		}
		// With an empty URL list, no dot is checked and the pager has no pages.
		selectDot(0);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The object returned by instantiateItem is the page view itself, so identity is
				// the match.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Pages are built once and reused. Removing the view in destroyItem is what lets
				// instantiateItem add it again later.
				container.addView(pages[position]);
				return pages[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
	}

	private void selectDot(int position) {
		for (int i = 0; i < dots.length; i++) {
			dots[i].setImageResource(i == position ? R.drawable.node_selected : R.drawable.node_normal);
		}
	}

	/**
	 * 通过应用的请求队列加载图片，失败时显示占位图
	 */
	private void loadImage(String url, final ImageView imageView) {
		// Images may arrive in any order, and each listener sets only its own page.
		ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				imageView.setImageBitmap(bitmap);
			}
		}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				imageView.setImageResource(R.drawable.ic_launcher);
			}
		});
		((EApplication) context.getApplicationContext()).addToRequestQueue(request);
	}
}
