/*
 * Tests the start of the whole app under Robolectric: native create is reported once, the delayed
 * update task is scheduled and runs, the current activity is tracked, background and foreground
 * are noticed, and the process and orientation helpers work. Each check counts lines captured from
 * standard output or reads LySdk and AppUtils state. AppTestBase has already started one
 * LyStartActivity before each test.
 */
package com.brirator.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;

import com.brirator.framework.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

public class AppStartTest extends AppTestBase {
	@Test
	public void appStartsWithNativeLibraryAndUpdateCheckAfterThreeSeconds() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof LyApplicationLoader);
		assertSame(activity, LySdk.getInstance().getActivity());
		// AppTestBase already set up one activity, so exactly one create line is expected.
		assertEquals(1, countNative("nativeActivityOnCreate()"));

		// A later activity only replaces the current one.
		LyStartActivity second = Robolectric.buildActivity(LyStartActivity.class).setup().get();
		assertSame(second, LySdk.getInstance().getActivity());
		// The second activity's create makes no new native create call, so the count stays at 1.
		assertEquals(1, countNative("nativeActivityOnCreate()"));

		// The update check is due 3 s after the first activity, and skips without AppUpdateUtil.
		long wait = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
		assertTrue(wait > 2000 && wait <= 3000);
		idle(3000);
		// ZERO means the main looper has no task left after the 3 s idle.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

		// The first activity's destroy leaves the later one current.
		controller.pause().stop().destroy();
		// Destroying the first activity must not clear or replace the current one while the second
		// is still alive.
		assertSame(second, LySdk.getInstance().getActivity());
	}

	@Test
	public void backgroundAndForegroundAreNoticed() {
		assertFalse(AppUtils.isBackground());
		// Stopping the only activity drops the started count to zero, which reports the
		// background.
		controller.pause().stop();
		assertTrue(AppUtils.isBackground());
		assertEquals(1, countNative("nativeOnBecameBackground()"));

		// restart runs onStart again, which reports the foreground once.
		controller.restart().resume();
		assertFalse(AppUtils.isBackground());
		assertEquals(1, countNative("nativeOnBecameForeground()"));
	}

	@Test
	public void orientationIsReadFromTheManifestAndMainProcessIsChecked() {
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, AppUtils.getScreenOrientation());
		assertTrue(AppUtils.isScreenLandScape());
		assertTrue(AppUtils.isMainProcess());

		// A running process with this pid but a different name makes the current process not the
		// main one.
		ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
		other.processName = "com.brirator.framework:remote";
		other.pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Collections.singletonList(other));
		assertFalse(AppUtils.isMainProcess());
		// No running process has pid + 1, so no name is found.
		assertNull(AppUtils.getProcessName(activity, other.pid + 1));
	}
}
