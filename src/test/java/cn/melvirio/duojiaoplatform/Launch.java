package cn.melvirio.duojiaoplatform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import cn.melvirio.duojiaoplatform.server.StubServer;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;

/**
 * The app's start, with Robolectric as its host (not a test; its name keeps it out of the plain test run):
 * <pre>mvn -q test -Dtest=Launch [-Dactivity=&lt;class&gt;] [-Ddata=&lt;folder&gt;] [-Duser=&lt;user id&gt;]</pre>
 * Starts the web services' stand-in on the data folder (default stubs/server/data), launches the manifest's
 * LAUNCHER activity (or the named one), lets the replies arrive, saves the screen to target/screens/&lt;Activity&gt;.png,
 * prints the texts on screen and the requests sent, then follows the activity it started, if any. With -Duser the
 * start is a returning user's (first-start flags cleared, logged in as that id).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

	private static final String MANIFEST = "src/main/AndroidManifest.xml";

	@Test
	public void start() throws Exception {
		File data = new File(System.getProperty("data", "stubs/server/data"));
		System.out.println("data: " + data + (data.isDirectory() ? "" : " (no such folder: every request gets 404)"));
		StubServer server = new StubServer(data);
		server.useAsProxy();
		AppTestSupport.connectNetwork();
		String user = System.getProperty("user");
		if (user != null && !user.isEmpty()) {
			// a returning user: consent given, guide seen, logged in as this user id
			AppTestSupport.login(user);
			RuntimeEnvironment.getApplication().getSharedPreferences("duojiaoplatform", 0).edit()
					.putBoolean("isFrist1", false).putBoolean("isFrist", false).commit();
		}
		try {
			Intent intent = firstIntent();
			int sent = 0;
			int toasts = 0;
			for (int i = 0; i < 5 && intent != null; i++) {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
				ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
				AppTestSupport.waitQuiet(server, 500, 20000, 3000);
				Activity activity = controller.get();
				List<View> roots = AppTestSupport.windows(activity);

				System.out.println("== " + cls.getName() + (activity.isFinishing() ? " (finished)" : ""));
				System.out.println("screen: " + save(activity, roots));
				System.out.println("texts:");
				for (String t : AppTestSupport.texts(activity)) {
					System.out.println("  " + t.replace("\n", " / "));
				}
				if (ShadowToast.shownToastCount() > toasts) {
					toasts = ShadowToast.shownToastCount();
					System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
				}
				List<StubServer.Call> calls = server.calls();
				System.out.println("requests:");
				for (; sent < calls.size(); sent++) {
					System.out.println("  " + calls.get(sent));
				}

				Intent next = null;
				for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
					System.out.println("started: " + started);
					if (started.getComponent() != null) {
						next = started;
					}
				}
				if (next != null) {
					controller.pause().stop();
					if (activity.isFinishing()) {
						controller.destroy();
					}
				}
				intent = next;
			}
		} finally {
			server.stop();
		}
	}

	/** The named activity (-Dactivity), else the manifest's MAIN/LAUNCHER activity. */
	private static Intent firstIntent() throws Exception {
		Element manifest = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(MANIFEST)).getDocumentElement();
		String pkg = manifest.getAttribute("package");
		String name = System.getProperty("activity");
		if (name == null || name.isEmpty()) {
			NodeList activities = manifest.getElementsByTagName("activity");
			for (int i = 0; i < activities.getLength() && name == null; i++) {
				Element a = (Element) activities.item(i);
				if (has(a, "action", "android.intent.action.MAIN") && has(a, "category", "android.intent.category.LAUNCHER")) {
					name = a.getAttribute("android:name");
				}
			}
			if (name == null) {
				throw new IllegalStateException("no LAUNCHER activity (intent-filter MAIN/LAUNCHER) in " + MANIFEST
						+ ": name one with -Dactivity=<class>");
			}
		}
		if (name.startsWith(".")) {
			name = pkg + name;
		} else if (!name.contains(".")) {
			name = pkg + "." + name;
		} else {
			try {
				Class.forName(name);
			} catch (ClassNotFoundException e) {
				name = pkg + "." + name;
			}
		}
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(pkg, name);
	}

	private static boolean has(Element activity, String tag, String value) {
		NodeList list = activity.getElementsByTagName(tag);
		for (int i = 0; i < list.getLength(); i++) {
			if (value.equals(((Element) list.item(i)).getAttribute("android:name"))) {
				return true;
			}
		}
		return false;
	}

	private static String save(Activity activity, List<View> roots) throws Exception {
		View decor = roots.get(0);
		int w = Math.max(decor.getWidth(), 1);
		int h = Math.max(decor.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		decor.draw(canvas);
		for (int i = 1; i < roots.size(); i++) {
			View v = roots.get(i);
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
			if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
				canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
			}
			Rect at = new Rect();
			Gravity.apply(lp.gravity == 0 ? Gravity.TOP | Gravity.START : lp.gravity, v.getWidth(), v.getHeight(),
					new Rect(0, 0, w, h), lp.x, lp.y, at, View.LAYOUT_DIRECTION_LTR);
			canvas.save();
			canvas.translate(at.left, at.top);
			v.draw(canvas);
			canvas.restore();
		}
		File file = new File("target/screens", activity.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return file.getPath();
	}
}
