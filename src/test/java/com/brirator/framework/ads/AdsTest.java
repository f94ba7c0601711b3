/*
 * Tests AdManager and AdItemParam against the Mimo and Ksyun placeholder ad SDKs under
 * Robolectric, checking how item status changes and which native callbacks are made. Each test
 * creates items, calls load, open, close or check, and advances the main looper with idle so that
 * the SDKs' posted callbacks and the retry timers run. It then finds placeholder views by their
 * text and clicks them the way a user would. countNative gives how many times a given call with
 * given arguments was reported, so each assertion fixes an exact count.
 */
package com.brirator.framework.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brirator.framework.AppTestBase;
import com.brirator.plugins.ads.KscyunAdsAgent;
import com.brirator.plugins.ads.MiAdsAgent;
import com.brirator.plugins.ads.MiSplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

public class AdsTest extends AppTestBase {
	private final AdManager manager = AdManager.getInstance();

	/**
	 * Sets up the MiAd source with app id "mi-app" before the item is built so the Mi agent is
	 * ready when the item loads. The position is type + "Position", so "banner" gives
	 * "bannerPosition", the name the banner test passes to setAdViewOnShow.
	 */
	private AdItemParam miItem(int id, String type, String adId) {
		new AdSourceParam("MiAd", "mi-app").init();
		return new AdItemParam(id, "MiAd", "mi-app", type, type + "Position", adId);
	}

	/**
	 * findViewsWithText matches views whose text contains the given string, ignoring case. A null
	 * result lets tests assert that a placeholder has been removed.
	 */
	private static View find(View root, String text) {
		ArrayList<View> views = new ArrayList<>();
		root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		return views.isEmpty() ? null : views.get(0);
	}

	/**
	 * Source names are matched ignoring case: "miad" is registered and then found as "MIAD". A
	 * name with no plugin agent gives no agent.
	 */
	@Test
	public void adSourceInitFindsPluginAgentsByName() {
		new AdSourceParam("miad", "mi-app").init();
		new AdSourceParam("KSCYUN", "ksc-app").init();
		new AdSourceParam("unknown", "x").init();

		assertSame(MiAdsAgent.getInstance(), manager.getAdAgent("MIAD"));
		assertSame(KscyunAdsAgent.getInstance(), manager.getAdAgent("kscyun"));
		assertNull(manager.getAdAgent("unknown"));
	}

	@Test
	public void miSplashShowsInItsActivity() {
		// A splash item reports load success at once, with no idle. Open starts MiSplashActivity
		// rather than showing in the game activity.
		AdItemParam item = miItem(1, "splash", "splash-ad");
		item.load();
		assertEquals(AdItemParam.STATUS_LOAD_SUCCESS, item.getStatus());
		item.open();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MiSplashActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric records the started intent but does not launch it, so the test builds the
		// splash activity from that intent. idle(0) then runs its posted callbacks.
		ActivityController<MiSplashActivity> splash = Robolectric.buildActivity(MiSplashActivity.class, intent).setup();
		idle(0);
		assertEquals(AdItemParam.STATUS_OPENED, item.getStatus());
		assertEquals(1, countNative("nativeOpenAdItemResult(1, true)"));

		View decor = splash.get().getWindow().getDecorView();
		find(decor, "AD_SPLASH placeholder").performClick();
		assertEquals(1, countNative("nativeOnAdItemClicked(1)"));
		// Close only finishes the activity. CLOSED is checked after pause, stop and destroy have
		// run.
		find(decor, "Close").performClick();
		assertTrue(splash.get().isFinishing());
		splash.pause().stop().destroy();
		assertEquals(AdItemParam.STATUS_CLOSED, item.getStatus());
	}

	@Test
	public void miInterstitialLoadsOpensAndCloses() {
		AdItemParam item = miItem(2, "interstitial", "interstitial-ad");
		// The worker posts its load to the main looper, so the item stays LOADING until idle(0)
		// runs the post.
		item.load();
		assertEquals(AdItemParam.STATUS_LOADING, item.getStatus());
		idle(0);
		assertEquals(AdItemParam.STATUS_LOAD_SUCCESS, item.getStatus());

		item.open();
		View decor = activity.getWindow().getDecorView();
		assertNotNull(find(decor, "AD_INTERSTITIAL placeholder"));
		assertEquals(AdItemParam.STATUS_OPENED, item.getStatus());
		assertEquals(1, countNative("nativeOpenAdItemResult(2, true)"));

		find(decor, "Close").performClick();
		assertNull(find(decor, "AD_INTERSTITIAL placeholder"));
		assertEquals(AdItemParam.STATUS_CLOSED, item.getStatus());
	}

	@Test
	public void miInterstitialFailedLoadRetriesThreeTimes() {
		// An empty ad id makes every attempt fail. Trace: idle(0) runs the first attempt, and each
		// idle(3000) runs one retry. After two retries the item is still LOADING, and the third
		// retry sets LOAD_FAIL. The extra idle(3000) shows that no fourth attempt or repeat report
		// follows.
		AdItemParam item = miItem(3, "interstitial", "");
		item.load();
		idle(0);
		idle(3000);
		idle(3000);
		assertEquals(AdItemParam.STATUS_LOADING, item.getStatus());
		idle(3000);
		assertEquals(AdItemParam.STATUS_LOAD_FAIL, item.getStatus());
		idle(3000);
		assertEquals(1, countNative("nativeSetAdItemStatus(3, 3)"));
	}

	@Test
	public void miBannerShowsAtBottomCentreOrThroughCallbackAndCloses() {
		// One-element arrays let the anonymous callbacks write results the test can read.
		final int[] focusResets = {0};
		manager.setOnResetGameFocus(new Runnable() {
			@Override
			public void run() {
				focusResets[0]++;
			}
		});
		AdItemParam item = miItem(4, "banner", "banner-ad");
		item.load();
		// Open is called before the posted load has run. The item becomes OPENED once idle(0)
		// completes the load.
		item.open();
		idle(0);
		assertEquals(AdItemParam.STATUS_OPENED, item.getStatus());
		View close = find(activity.getWindow().getDecorView(), "Close");
		// Close sits in the worker's placeholder frame, and that frame's parent is the view the
		// agent handed to the worker. That view's parent holds the RelativeLayout rules for
		// bottom, centred placement.
		View bannerView = (View) close.getParent().getParent();
		ViewGroup container = (ViewGroup) bannerView.getParent();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
		assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
		assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.CENTER_HORIZONTAL));

		item.close();
		assertNull(bannerView.getParent());
		assertEquals(AdItemParam.STATUS_CLOSED, item.getStatus());
		// Closing the banner also runs the focus-reset callback, exactly once.
		assertEquals(1, focusResets[0]);

		final View[] shown = {null};
		manager.setAdViewOnShow("bannerPosition", new AdManager.ShowAdCallback() {
			@Override
			public void onShow(View adView) {
				shown[0] = adView;
			}
		});
		// With a show callback registered for "bannerPosition", reopening passes the view to the
		// callback, which receives it with no parent.
		item.open();
		idle(0);
		assertNotNull(find(shown[0], "AD_BANNER placeholder"));
		assertNull(shown[0].getParent());
	}

	@Test
	public void kscyunRewardVideoQueuesLoadsRewardsAndReloads() {
		new AdSourceParam("kscyun", "ksc-app").init();
		AdItemParam item = new AdItemParam(5, "kscyun", "ksc-app", "video", "reward", "slot-1");
		item.load();
		// After the first idle the item is still LOADING. It reaches LOAD_SUCCESS only after a
		// further 3000 ms.
		idle(0);
		assertEquals(AdItemParam.STATUS_LOADING, item.getStatus());
		idle(3000);
		assertEquals(AdItemParam.STATUS_LOAD_SUCCESS, item.getStatus());

		item.open();
		assertEquals(AdItemParam.STATUS_OPENED, item.getStatus());
		assertEquals(1, countNative("nativeOpenAdItemResult(5, true)"));
		idle(1000);
		// Polling for a second leaves an opened item unchanged. The click listener is on the
		// layout holding the text, not on the text itself, hence getParent.
		assertEquals(AdItemParam.STATUS_OPENED, item.getStatus());
		((View) find(activity.getWindow().getDecorView(), "Reward video placeholder").getParent()).performClick();
		assertEquals(1, countNative("nativeOnAdItemClicked(5)"));
		// Close reports the reward once, and the item becomes CLOSED.
		find(activity.getWindow().getDecorView(), "Close").performClick();
		assertEquals(1, countNative("nativeOnAdItemReward(5)"));
		assertEquals(AdItemParam.STATUS_CLOSED, item.getStatus());

		// Not ready: open fails, and the reload makes it ready for the polling.
		AdItemParam other = new AdItemParam(6, "kscyun", "ksc-app", "video", "reward", "slot-2");
		other.open();
		assertEquals(1, countNative("nativeOpenAdItemResult(6, false)"));
		idle(1000);
		assertEquals(AdItemParam.STATUS_LOAD_SUCCESS, other.getStatus());
		other.open();
		assertEquals(AdItemParam.STATUS_OPENED, other.getStatus());
	}

	@Test
	public void checkAdReportsStatusAgainAndBackPressGoesToActivity() {
		AdItemParam item = miItem(7, "banner", "banner-ad");
		item.load();
		// The load and the following check each report status 2 for item 7, so the count is two.
		item.check();
		assertEquals(2, countNative("nativeSetAdItemStatus(7, 2)"));

		// With no ad taking the back press, it reaches the activity, which finishes.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
