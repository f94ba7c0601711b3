/*
 * Base for the app tests. Before each test it sends standard output into a buffer and sets up
 * LyStartActivity, so the manifest application and the first activity run just as they would on a
 * device. After each test it restores standard output and sets every static singleton the app
 * touches back to null, because they otherwise persist between tests in the same sandbox. The
 * helpers read and set private static fields and count the lines that were printed.
 */
package com.brirator.framework;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brirator.framework.ads.AdManager;
import com.brirator.framework.share.ShareManager;
import com.brirator.plugins.ads.KscyunAdsAgent;
import com.brirator.plugins.ads.MiAdsAgent;
import com.brirator.plugins.share.WeChatShareAgent;
import com.ksc.ad.sdk.KsyunAdSdk;
import com.miui.zeus.mimo.sdk.MimoSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.regex.Pattern;

/**
 * Starts the app as its host does (the application from the manifest, then LyStartActivity) and
 * captures what the native stand-in prints. Singletons live on between tests in one sandbox, so
 * they are cleared after each.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ActivityController<LyStartActivity> controller;
	protected LyStartActivity activity;
	private final ByteArrayOutputStream nativeOut = new ByteArrayOutputStream();
	private PrintStream systemOut;

	@Before
	public void startApp() {
		systemOut = System.out;
		// Redirected before the activity is built, so lines printed during app start are captured;
		// autoflush writes each println at once.
		System.setOut(new PrintStream(nativeOut, true));
		// setup takes the activity through create, start and resume, so it is visible when a test
		// begins.
		controller = Robolectric.buildActivity(LyStartActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void clearSingletons() throws Exception {
		System.setOut(systemOut);
		// These fields are reachable from the same package; others need reflection in setStatic.
		LySdk.mInstance = null;
		LySdk.mActivity = null;
		// Static, so without this reset a test that ends in the background would start the next
		// one in the background.
		LyApplicationLoader.mIsBackground = false;
		setStatic(AdManager.class, "mInstance", null);
		setStatic(ShareManager.class, "mInstance", null);
		setStatic(MiAdsAgent.class, "mInstance", null);
		setStatic(KscyunAdsAgent.class, "mInstance", null);
		setStatic(WeChatShareAgent.class, "mInstance", null);
		setStatic(KsyunAdSdk.class, "sInstance", null);
		setStatic(MimoSdk.class, "sAppId", null);
	}

	protected static Object getStatic(Class<?> clazz, String name) throws Exception {
		Field field = clazz.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	private static void setStatic(Class<?> clazz, String name, Object value) throws Exception {
		Field field = clazz.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** What the native stand-in printed since the app started. */
	protected String nativeOutput() {
		return nativeOut.toString();
	}

	protected int countNative(String line) {
		// Pattern.quote is needed because the "()" in the names is regex syntax, and limit -1
		// keeps trailing empty parts. For "a\nb\na\n" and "a", the split gives "", "b\n", "", so 3
		// - 1 = 2.
		return nativeOutput().split(Pattern.quote(line + System.lineSeparator()), -1).length - 1;
	}

	protected static void idle(long millis) {
		// Moves the main looper's clock forward and runs every task that falls due; 0 runs only
		// what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
