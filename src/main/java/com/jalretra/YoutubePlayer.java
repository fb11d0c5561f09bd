package com.jalretra;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.youtube.player.YouTubeStandalonePlayer;

/**
 * Hands the video id in EXTRA_WEBVIEW_URL to the YouTube app's standalone player, and closes.
 */
public class YoutubePlayer extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String videoId = getIntent().getStringExtra("EXTRA_WEBVIEW_URL");
		startActivity(YouTubeStandalonePlayer.createVideoIntent(this, "test", videoId, 0, true, false));
		finish();
	}
}
