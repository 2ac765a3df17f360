/*
 * Shows the page whose URL arrives in the "html_url" extra, with a back button that closes the
 * screen.
 */
package cn.ixnovex.e.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import cn.ixnovex.e.ActivitySupport;
import cn.ixnovex.e.R;

/**
 * 资讯详情页
 */
public class WebViewActivity extends ActivitySupport {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.mWebView);
		// With a WebViewClient set, links open inside this WebView instead of leaving for a
		// browser app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("html_url"));
	}
}
