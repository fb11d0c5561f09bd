/*
 * Stand-in for the YouTube Android Player API, which no registry serves: it only builds the
 * intent that starts an installed YouTube app's standalone player on a video. The intent names
 * that app's package, so it resolves only where the app is installed.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;

public final class YouTubeStandalonePlayer {

	private YouTubeStandalonePlayer() {
	}

	public static Intent createVideoIntent(Activity activity, String developerKey, String videoId, int timeMillis,
			boolean autoplay, boolean lightboxMode) {
		Intent intent = new Intent("com.google.android.youtube.api.StandalonePlayerActivity.START");
		intent.setPackage("com.google.android.youtube");
		intent.putExtra("developer_key", developerKey);
		intent.putExtra("video_id", videoId);
		intent.putExtra("start_time_millis", timeMillis);
		intent.putExtra("autoplay", autoplay);
		intent.putExtra("lightbox_mode", lightboxMode);
		return intent;
	}
}
