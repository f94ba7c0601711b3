/*
 * Tests LySdk's public calls against the running test app: installed-app check, toast, the
 * more-game and exit-game hooks, the app info dialog, the jump to the market and the share
 * screens. Results are read through Robolectric shadows of toasts, dialogs and started activities.
 * The exit-game test changes the loaded config in place through reflection, since SysConfig has no
 * setter.
 */
package com.brirator.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brirator.framework.ui.VideoActivity;
import com.brirator.framework.ui.WebViewActivity;
import com.brirator.framework.utils.SysConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LySdkTest extends AppTestBase {
	private final LySdk sdk = LySdk.getInstance();

	@Test
	public void checkAppInstalled() {
		// The test app's own package counts as installed; an unknown name does not.
		assertTrue(sdk.checkAppInstalled("com.brirator.framework"));
		assertFalse(sdk.checkAppInstalled("com.example.absent"));
	}

	@Test
	public void showToast() {
		sdk.showToast("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreGameHook() {
		assertFalse(sdk.isMoreGame());
		// A one-element array, so the anonymous Runnable can change the count.
		final int[] runs = {0};
		sdk.setOpenMoreGame(new Runnable() {
			@Override
			public void run() {
				runs[0]++;
			}
		});
		assertTrue(sdk.isMoreGame());
		sdk.openMoreGame();
		assertEquals(1, runs[0]);
	}

	@Test
	public void exitGameRunsOwnHandlerElseDefaultDialogElseConfirms() throws Exception {
		final List<Boolean> results = new ArrayList<>();
		LySdk.ExitGameCallback callback = new LySdk.ExitGameCallback() {
			@Override
			public void onExitGame(boolean isExit) {
				results.add(isExit);
			}
		};

		// The shipped config sets useDefaultExitGame to 1: the SDK's own dialog.
		assertTrue(sdk.isExitGame());
		sdk.openExitGame(callback);
		// The negative button answers false and the positive answers true; idle(0) runs anything
		// the click posted before the next dialog opens.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		sdk.openExitGame(callback);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals(List.of(false, true), results);

		((Properties) getStatic(SysConfig.class, "mProperties")).setProperty("useDefaultExitGame", "0");
		assertFalse(sdk.isExitGame());
		sdk.openExitGame(callback);
		// With neither the default dialog nor a handler, openExitGame answers true at once and
		// shows no dialog.
		assertEquals(List.of(false, true, true), results);

		final int[] runs = {0};
		sdk.setOpenExitGame(new Runnable() {
			@Override
			public void run() {
				runs[0]++;
			}
		});
		// A handler set with setOpenExitGame makes isExitGame true even with useDefaultExitGame at
		// 0.
		assertTrue(sdk.isExitGame());
		sdk.openExitGame(callback);
		assertEquals(1, runs[0]);
		// The handler replaces the callback path, so no fourth result is added.
		assertEquals(3, results.size());
	}

	@Test
	public void showAppInfoShowsConfigAndDeviceValues() {
		sdk.showAppInfo();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String info = shadowOf(dialog).getMessage().toString();
		// Each entry ends in "\r\n"; the values come from the config asset and the test manifest.
		assertTrue(info, info.contains("AppId : 10001\r\n"));
		assertTrue(info, info.contains("ChannelId : default\r\n"));
		assertTrue(info, info.contains("Model : " + Build.MODEL + "\r\n"));
		assertTrue(info, info.contains("PackageName : com.brirator.framework\r\n"));
		assertTrue(info, info.contains("AppName : Brirator Game\r\n"));
		assertTrue(info, info.contains("VersionName : 1.0\r\nVersionCode : 1\r\n"));
	}

	@Test
	public void jumpMarketStartsMarketAndEndsWhenTheAppComesBack() {
		sdk.setJumpMarketDefault();
		assertTrue(sdk.checkJumpMarket(0));
		sdk.jumpMarket(null, 0, "", false);

		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// The market intent uses the app's own package name as the details id.
		assertEquals("market://details?id=com.brirator.framework", started.intent.getDataString());
		assertTrue(started.requestCode > 0);
		assertTrue(sdk.isJumpingMarket());

		controller.pause().stop();
		// Stopping and then idling 200 ms does not end the jump while the app is still in the
		// background.
		idle(200);
		assertTrue(sdk.isJumpingMarket());
		controller.restart().resume();
		// 100 ms after the app is resumed, the jump is over.
		idle(100);
		assertFalse(sdk.isJumpingMarket());
	}

	@Test
	public void jumpMarketWithoutMarketAppShowsToast() {
		// With activity checking on, starting an intent that no activity handles fails, so the
		// SDK's no-market path runs.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		sdk.setJumpMarketDefault();
		sdk.jumpMarket(null, 0, "", false);
		assertFalse(sdk.isJumpingMarket());
		assertEquals("您的手机没有安装Android应用市场", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void openWhShareOpensVideoOrWebScreen() {
		// Type 0 opens VideoActivity with the thumbnail and video URLs as extras; building it
		// checks that the screen sets up with those extras.
		assertTrue(sdk.openWhShare(0, "t", "d", "file:///thumb.png", "file:///video.mp4", null));
		Intent video = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("file:///video.mp4", video.getStringExtra("videoUrl"));
		assertEquals("file:///thumb.png", video.getStringExtra("thumbnailUrl"));
		Robolectric.buildActivity(VideoActivity.class, video).setup();

		// Type 1 opens WebViewActivity with the title and the URL.
		assertTrue(sdk.openWhShare(1, "Share", "d", null, null, "https://example.com/share"));
		Intent web = shadowOf(activity).getNextStartedActivity();
		WebViewActivity webActivity = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
		assertEquals("Share", webActivity.getTitle());
		// The content view's first child is the WebView that WebViewActivity passed to
		// setContentView.
		WebView webView = (WebView) ((ViewGroup) webActivity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://example.com/share", shadowOf(webView).getLastLoadedUrl());

		// Type 2 opens nothing and returns false.
		assertFalse(sdk.openWhShare(2, "t", "d", null, null, null));
	}
}
