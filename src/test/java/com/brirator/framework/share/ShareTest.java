/*
 * Tests LySdk's mini-program opening through the WeChat API. With com.tencent.mm installed in
 * Robolectric's package manager, isOpenMiniApp and openMiniApp succeed, and the launch intent goes
 * to that package carrying the origin id as userName. Without WeChat both return false.
 */
package com.brirator.framework.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.brirator.framework.AppTestBase;
import com.brirator.framework.LySdk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ShareTest extends AppTestBase {
	private final LySdk sdk = LySdk.getInstance();

	@Test
	public void miniAppOpensThroughInstalledWeChat() {
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// A PackageInfo that carries only the package name is enough for getPackageInfo to find
		// WeChat.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);

		assertTrue(sdk.isOpenMiniApp(1));
		assertTrue(sdk.openMiniApp(1, "gh_origin"));
		Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.tencent.mm", launch.getPackage());
		assertEquals("gh_origin", launch.getStringExtra("userName"));
		assertEquals(1, countNative("nativeOnOpenMiniAppReturn(true)"));
	}

	@Test
	public void miniAppFailsWithoutWeChatOrForOtherJumpTypes() {
		assertFalse(sdk.isOpenMiniApp(1));
		assertFalse(sdk.openMiniApp(1, "gh_origin"));
		assertEquals(1, countNative("nativeOnOpenMiniAppReturn(false)"));

		// The count stays at 1 after this call, so opening with jump type 2 reports no result to
		// native code.
		assertFalse(sdk.isOpenMiniApp(2));
		assertFalse(sdk.openMiniApp(2, "gh_origin"));
		assertEquals(1, countNative("nativeOnOpenMiniAppReturn(false)"));
	}
}
