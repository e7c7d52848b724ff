package cn.melvirio.duojiaoplatform.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import cn.melvirio.duojiaoplatform.server.StubServer;
import cn.melvirio.duojiaoplatform.utils.SpUtils;

/**
 * What the job tests share: a JUnit rule that runs the web services' stand-in for each test (empty data folder,
 * proxy set, network connected), and a few helpers.
 * <pre>@Rule public AppTestSupport app = new AppTestSupport();</pre>
 */
public class AppTestSupport extends ExternalResource {

	private StubServer server;
	private File data;

	@Override
	protected void before() throws Throwable {
		data = Files.createTempDirectory("replies").toFile();
		server = new StubServer(data);
		server.useAsProxy();
		connectNetwork();
	}

	@Override
	protected void after() {
		// Lets the last replies and background work finish while the test's app is up: what they post later would run in
		// the next test's set-up. A verification code's countdown ticks on for a minute: once its screen's window is
		// closed, what it posts to the screen stays with the view instead.
		waitQuiet(server, 100, 5000, 0);
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (View v : windows.getWindowViews()) {
			windows.removeView(v, true);
		}
		server.stop();
		File[] files = data.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
		data.delete();
	}

	public StubServer server() {
		return server;
	}

	/** The test's data folder (empty at the start): files put here are answered by name. */
	public File data() {
		return data;
	}

	/** Answers the method (or file name) with this body. */
	public void reply(String method, String json) {
		server.reply(method, json);
	}

	/** Runs the main looper until the requests have been answered and the replies delivered. */
	public void awaitReplies() {
		waitQuiet(server, 200, 10000, 0);
	}

	/** The form params of the latest request for method, or null when none was sent. */
	public Map<String, String> lastRequest(String method) {
		StubServer.Call call = server.last(method);
		return call == null ? null : call.params;
	}

	/** The values of key in method's requests from call number from on, sorted (parallel requests come in any order). */
	public List<String> sent(String method, String key, int from) {
		List<String> out = new ArrayList<String>();
		for (StubServer.Call call : server.calls().subList(from, server.calls().size())) {
			if (method.equals(call.method)) {
				out.add(call.params.get(key));
			}
		}
		Collections.sort(out);
		return out;
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Writes the prefs the app reads for a logged-in user (as LoginActivity and UserInfoLogin save them; the chat
	 * account is "DJ_" + user id, as MyTIMMessageListener reads it back).
	 */
	public static void login(String userId) {
		Context c = app();
		SpUtils.putData(c, "user_id", userId);
		SpUtils.putData(c, "user_id_chat", "DJ_" + userId);
		SpUtils.putData(c, "user_pwd_chat", userId);
		SpUtils.putData(c, "is_login", true);
		SpUtils.putData(c, "is_login_chat", true);
	}

	/** Gives the app a connected network with internet. */
	public static void connectNetwork() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
		shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
		shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
		shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
		shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
	}

	/** The texts on screen (the activity's window, then its dialogs): visible TextViews' text, an empty EditText's hint. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		for (View root : windows(activity)) {
			collect(root, out);
		}
		return out;
	}

	/** The activity's window, then its dialogs and popups. */
	public static List<View> windows(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		List<View> out = new ArrayList<View>();
		out.add(decor);
		for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (v == decor || !v.isShown() || !(v.getLayoutParams() instanceof WindowManager.LayoutParams)) {
				continue;
			}
			Object token = ((WindowManager.LayoutParams) v.getLayoutParams()).token;
			if (token != null && (token == activity.getWindow().getAttributes().token || token == decor.getWindowToken())) {
				out.add(v);
			}
		}
		return out;
	}

	/** The first view of this type in v's tree, v itself first, depth first; null when there is none. */
	public static <T extends View> T first(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = first(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Adds the texts of v and its children (see texts). */
	public static void collect(View v, List<String> out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			CharSequence s = tv.getText();
			if (TextUtils.isEmpty(s) && v instanceof EditText) {
				s = tv.getHint();
			}
			if (!TextUtils.isEmpty(s)) {
				out.add(s.toString());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/**
	 * Runs the main looper (advancing its clock by at least simMs) until for quietMs no request has arrived, none is
	 * being answered and no background thread is working, or timeoutMs has passed.
	 */
	public static void waitQuiet(StubServer server, long quietMs, long timeoutMs, long simMs) {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long start = System.currentTimeMillis();
		long quietSince = start;
		long sim = 0;
		int seen = -1;
		while (System.currentTimeMillis() - start < timeoutMs) {
			if (sim < simMs) {
				main.idleFor(Duration.ofMillis(100));
				sim += 100;
			} else {
				main.idle();
			}
			long now = System.currentTimeMillis();
			if (server.arrived() != seen || server.inFlight() > 0 || working()) {
				seen = server.arrived();
				quietSince = now;
			} else if (sim >= simMs && now - quietSince >= quietMs) {
				break;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		main.idle();
	}

	/**
	 * Whether a thread that the app, its libraries (Volley, Glide, AsyncTask) or its stand-ins started is still working,
	 * to hand its result to the main thread: one that is not this one, not a daemon (as the JVM's and the test
	 * runner's are), not the stand-in's listener (always running) and is running.
	 */
	private static boolean working() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t != Thread.currentThread() && !t.isDaemon() && !"HTTP-Dispatcher".equals(t.getName())
					&& t.getState() == Thread.State.RUNNABLE) {
				return true;
			}
		}
		return false;
	}
}
