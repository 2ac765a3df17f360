/*
 * Checks the home screen's buttons and banner and the news path. A knowledge button must open the
 * news list with its category and title, and the pick-up buttons must open the finder or the item
 * screen only while the logged-in user has an allowance left. The banner keeps one page and one
 * indicator dot per image. The news list hands an article URL to the web view screen, whose back
 * button closes it.
 */
package cn.ixnovex.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixnovex.e.activity.DevicePositionActivity;
import cn.ixnovex.e.activity.MainActivity;
import cn.ixnovex.e.activity.NewsActivity;
import cn.ixnovex.e.activity.Pills;
import cn.ixnovex.e.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeNewsTest extends BackendTest {

	/**
	 * Returns the resource id that the view's drawable was built from, or 0 while there is no
	 * drawable, so a poll on an image that has not loaded yet compares against 0 instead of
	 * throwing.
	 */
	private static int resourceOf(ImageView view) {
		return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void knowledgeButtonOpensItsNews() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.shengzhi).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
		// The category travels as the string extra "8", next to the title the news screen shows.
		assertEquals("8", intent.getStringExtra("type"));
		assertEquals("生殖健康", intent.getStringExtra("title"));
	}

	@Test
	public void pickUpButtonsOpenTheirScreensWhileTheAllowanceLasts() throws Exception {
		newUser();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.selfHelp).performClick();
		// Starting the screen waits on an allowance check, so the test polls with peek, which
		// leaves the intent queued for the get call that asserts on it.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(DevicePositionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.logistics).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent pills = shadowOf(main).getNextStartedActivity();
		assertEquals(Pills.class.getName(), pills.getComponent().getClassName());
		// A newly made user is expected to hold 12, and that number reaches Pills as the AllowNum
		// extra.
		assertEquals(12, pills.getIntExtra("AllowNum", 0));

		// For a fresh id the same button must only toast the limit message and start no screen.
		loggedInAs(newId());
		MainActivity none = Robolectric.buildActivity(MainActivity.class).setup().get();
		none.findViewById(R.id.selfHelp).performClick();
		waitForToast("您的领取数量已达到上限");
		assertEquals(null, shadowOf(none).getNextStartedActivity());
	}

	@Test
	public void bannerHasAPageAndADotPerImage() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewPager);
		ViewGroup dots = (ViewGroup) main.findViewById(R.id.main_viewGroup);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, dots.getChildCount());
		// The first dot starts selected; moving the pager to page 1 must move the selected
		// drawable onto the second dot.
		assertEquals(R.drawable.node_selected, resourceOf((ImageView) dots.getChildAt(0)));
		pager.setCurrentItem(1);
		assertEquals(R.drawable.node_normal, resourceOf((ImageView) dots.getChildAt(0)));
		assertEquals(R.drawable.node_selected, resourceOf((ImageView) dots.getChildAt(1)));
		ImageView page = (ImageView) pager.getChildAt(0);
		// Page images are loaded after setup, so the test polls until the first page shows
		// ic_launcher.
		waitFor(() -> resourceOf(page) == R.drawable.ic_launcher);
	}

	@Test
	public void newsListOpensTheArticle() throws Exception {
		Intent intent = new Intent().putExtra("type", "6").putExtra("title", "避孕知识");
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
		assertEquals("避孕知识", ((TextView) news.findViewById(R.id.title)).getText().toString());
		ListView list = (ListView) news.findViewById(R.id.newslist);
		// The list fills from the server, so the test waits for both articles before binding rows.
		waitFor(() -> list.getAdapter().getCount() == 2);
		shadowOf(list).populateItems();
		assertEquals("避孕知识问答", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
		shadowOf(list).performItemClick(1);
		Intent article = shadowOf(news).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
		// Item 1 is the second article of category 6; its page URL goes to the web screen as the
		// html_url extra, and that screen loads it unchanged.
		assertEquals("http://service.example/news/6/2.html", article.getStringExtra("html_url"));

		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, article).setup().get();
		assertEquals("http://service.example/news/6/2.html", shadowOf((WebView) web.findViewById(R.id.mWebView)).getLastLoadedUrl());
		web.findViewById(R.id.back).performClick();
		assertTrue(web.isFinishing());
	}
}
