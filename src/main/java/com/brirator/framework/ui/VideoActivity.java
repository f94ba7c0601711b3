/*
 * Builds its screen in code: a video view with an image view stacked above it. The image is shown
 * until the player is prepared and then hidden, and playback starts. Both values come from intent
 * extras.
 */
package com.brirator.framework.ui;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

/**
 * Plays the intent's videoUrl and shows the thumbnailUrl image until the video is ready.
 */
public class VideoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final VideoView videoView = new VideoView(this);
		final ImageView thumbnail = new ImageView(this);
		FrameLayout layout = new FrameLayout(this);
		layout.addView(videoView);
		// Added second, so the thumbnail is drawn over the video until it is hidden.
		layout.addView(thumbnail);
		setContentView(layout);

		String thumbnailUrl = getIntent().getStringExtra("thumbnailUrl");
		if (thumbnailUrl != null) {
			thumbnail.setImageURI(Uri.parse(thumbnailUrl));
		}
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			// Hiding the thumbnail and starting playback wait for preparation, so the image stays
			// until the video can actually play.
			@Override
			public void onPrepared(MediaPlayer mp) {
				thumbnail.setVisibility(View.GONE);
				videoView.start();
			}
		});
		// The listener is attached before the URI is set, so it is in place when preparation
		// begins.
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videoUrl")));
	}
}
