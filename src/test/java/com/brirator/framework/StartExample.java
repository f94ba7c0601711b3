package com.brirator.framework;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * README's start: Robolectric does the host's part. It creates the application from the manifest,
 * takes LyStartActivity through its lifecycle and runs the main looper past the 3-second update
 * check; the native stand-in prints what the SDK reports.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void start() {
		Robolectric.buildActivity(LyStartActivity.class).setup().pause().stop().restart().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
	}
}
