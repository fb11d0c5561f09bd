/*
 * Sends a video to a YouTube player activity when the device can handle a YouTube standalone
 * player intent, and otherwise to a web view loading an embed URL. One shared instance keeps the
 * latest context and application state in static fields, so getInstance must be called with an
 * activity context before play. That context is cast to BaseActivity and Activity. Offline mode or
 * no internet shows a dialog or error instead of playing.
 */
package com.jalretra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.quanemex.application.GaanaApplication;
import com.quanemex.lovesongshindi.BaseActivity;
import com.quanemex.lovesongshindi.GaanaActivity;
import com.quanemex.lovesongshindi.WebViewActivity;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.syvitra.UserManager;
import com.utilities.Util;

import java.util.List;

public class YoutubePlayerManager {

	private static String defaultUrl = "http://www.jalretra.com/embed/";
	private static YoutubePlayerManager mYoutubePlayerManager;
	private static GaanaApplication mAppState;
	private static Context mContext;

	private YoutubePlayerManager() {

	}

	/**
	 * Each call overwrites the stored context, so every method acts on the most recent caller's
	 * context.
	 */
	public static YoutubePlayerManager getInstance(Context context) {
		mContext = context;
		mAppState = (GaanaApplication) mContext.getApplicationContext();
		if (mYoutubePlayerManager == null)
			mYoutubePlayerManager = new YoutubePlayerManager();
		return mYoutubePlayerManager;
	}

	public void play(String url) {
		// Uses the stored activity's current screen as the event category.
		String event_category = ((BaseActivity) mContext).currentScreen;
		play(url, event_category);
	}

	private void startYoutubePlayer(String videoId) {
		Intent intent = new Intent(mContext, YoutubePlayer.class);
		intent.putExtra("EXTRA_WEBVIEW_URL", videoId);
		mContext.startActivity(intent);
	}

	private void startWebviewPlayer(String url) {
		Intent intent = new Intent(mContext, WebViewActivity.class);
		intent.putExtra("EXTRA_WEBVIEW_URL", url);
		mContext.startActivity(intent);
		// Pauses in-app playback only when the context is a GaanaActivity.
		if (mContext instanceof GaanaActivity)
			((GaanaActivity) mContext).pausePlayer();
	}

	private boolean canResolveIntent(Intent intent) {
		List<ResolveInfo> resolveInfo = mContext.getPackageManager()
				.queryIntentActivities(intent, 0);
		// True when at least one installed activity handles the intent.
		return resolveInfo != null && !resolveInfo.isEmpty();
	}

	/**
	 * Empty or null ids do nothing; "abc" becomes defaultUrl + "abc", launched with the stored
	 * context.
	 */
	public static void playOnYoutube(String videoID) {
		if (!TextUtils.isEmpty(videoID)) {
			String url = defaultUrl + videoID;
			YoutubePlayerManager.getInstance(mContext).startWebviewPlayer(url);
		}
	}

	public void play(String url, String event_category) {
		if (mAppState.isAppInOfflineMode()) {
			((BaseActivity) mContext)
					.displayFeatureNotAvailableOfflineDialog("This feature");
		} else if (!Util.hasInternetAccess(mContext)) {
			UserManager.getInstance().displayNetworkErrorCrouton(mContext);
		} else {
			event_category.replace(" ", "-");
			// Probe intent, only used to check whether the standalone YouTube player is available
			Intent intent = YouTubeStandalonePlayer.createVideoIntent(
					(Activity) mContext, "test", "test", 0, true, false);

			// Takes the text after the first "embed/", so ".../embed/abc" gives "abc"; a url
			// without "embed/" throws ArrayIndexOutOfBoundsException.
			String videoId = url.split("embed/")[1];

			if (canResolveIntent(intent)) {
				startYoutubePlayer(videoId);
			} else {
				playOnYoutube(videoId);
			}
		}
	}

}
