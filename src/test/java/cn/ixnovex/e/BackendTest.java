/*
 * Base for the app tests. Before each test class it starts the backend stub on a free port and
 * sets e.server, so EApplication sends every request there; afterwards it stops the stub. Helpers
 * register users directly over HTTP, store a login the way the app would, find and click views by
 * text, and wait on the main looper for Volley results.
 */
package cn.ixnovex.e;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import backend.BackendStub;

import cn.ixnovex.e.Constant.Constant;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app tests: the backend stub runs in-process and the app is pointed at it with e.server.
 */
public abstract class BackendTest {
	private static final AtomicInteger SERIAL = new AtomicInteger(1000);
	protected static BackendStub backend;
	protected static String server;

	@BeforeClass
	public static void startBackend() throws Exception {
		// Port 0 lets the stub pick any free port, which is then read back with getPort.
		backend = BackendStub.start(0);
		server = "http://127.0.0.1:" + backend.getPort();
		// EApplication reads this property when it builds its queue, so it must be set before the
		// app's first request.
		System.setProperty("e.server", server);
	}

	@AfterClass
	public static void stopBackend() {
		backend.stop();
	}

	/** Runs the main looper until the condition holds, while Volley works on its own threads. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Runs at most 500 rounds of 20 ms, about 10 s. Idling the main looper delivers Volley's
		// responses, which arrive as posts to the main thread.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	protected static void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A new valid 18-character ID number (born 1990-01-01). */
	protected static String newId() {
		// The serial keeps ids distinct. The first call gets 1001, which gives 1 + 1000 = 1001,
		// and substring(1) leaves "001". That three-digit suffix brings the body to 17 characters
		// before the check character. Ids repeat after 1000 calls.
		String body = "33010619900101" + (SERIAL.incrementAndGet() % 1000 + 1000 + "").substring(1);
		int[] weight = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (body.charAt(i) - '0') * weight[i];
		}
		return body + "10X98765432".charAt(sum % 11);
	}

	/** Registers a user at the backend, as Register does. */
	protected static void register(String id, String password) throws Exception {
		String user = "{\"sfhm\":\"" + id + "\",\"userpsw\":\"" + password + "\",\"nickname\":\"张三\",\"mobile\":\"13800138000\"}";
		// The user object is sent as a JSON string, not a nested object. Its quotes are escaped,
		// the result is parsed as a JSON string literal, and it is printed back quoted, giving
		// {"userinfo":"{\"sfhm\":...}"}.
		call("POST", "/WebServices/UsersWebService.asmx/MobileUserReg",
				"{\"userinfo\":" + com.google.gson.JsonParser.parseString("\"" + user.replace("\"", "\\\"") + "\"") + "}");
	}

	/** A newly registered user, logged in. */
	protected static String newUser() throws Exception {
		String id = newId();
		register(id, "pw");
		loggedInAs(id);
		return id;
	}

	/** Stores the login settings as a successful login does. */
	protected static void loggedInAs(String id) {
		// Writes the username and idcard keys that getLoginConfig reads, both set to the id.
		RuntimeEnvironment.getApplication().getSharedPreferences(Constant.LOGIN_SET, Context.MODE_PRIVATE).edit()
				.putString(Constant.USERNAME, id).putString(Constant.IDCARD, id).commit();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Clicks the view showing the text, as a person taps a control that has no id. */
	protected static void click(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			// findViewsWithText also matches text that merely contains the query, so only exact
			// matches are clicked, and every exact match is.
			if (text.equals(((TextView) view).getText().toString())) {
				view.performClick();
			}
		}
	}

	protected static String call(String method, String path, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
		connection.setRequestMethod(method);
		if (body != null) {
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		// getInputStream throws for error statuses. The \A delimiter makes next() return the whole
		// body, and an empty body gives "".
		try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
			return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
		}
	}

	protected static int allowance(String id) throws Exception {
		// Reads AllowNum from the first object in the reply's JSON array.
		return com.google.gson.JsonParser.parseString(call("GET", "/api/getonline.ashx?op=getallownum&sfhm=" + id, null))
				.getAsJsonArray().get(0).getAsJsonObject().get("AllowNum").getAsInt();
	}
}
