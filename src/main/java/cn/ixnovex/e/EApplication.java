/*
 * Holds one Volley request queue for the whole app, created on the first addToRequestQueue; when
 * e.server is set, URLs are redirected to it.
 */
package cn.ixnovex.e;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * 应用程序：持有 Volley 请求队列。
 * 系统属性 e.server（如 http://127.0.0.1:8080）设置时，每个请求地址的协议和主机换成它。
 */
public class EApplication extends Application {
	private RequestQueue requestQueue;

	private RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			// The property is read only once, when the queue is built, so changing it later has no
			// effect on this queue.
			final String server = System.getProperty("e.server");
			requestQueue = Volley.newRequestQueue(this, new HurlStack(new HurlStack.UrlRewriter() {
				@Override
				public String rewriteUrl(String originalUrl) {
					return server == null ? originalUrl : originalUrl.replaceFirst("^[a-zA-Z]+://[^/]+", server);
				}
			}));
		}
		return requestQueue;
	}

	public <T> void addToRequestQueue(Request<T> request) {
		getRequestQueue().add(request);
	}
}
