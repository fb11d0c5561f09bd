/*
 * An unbound service that creates the shared player when it starts. getCurrentMediaPlayer builds
 * one static instance on first use and is synchronized, so concurrent first calls get the same
 * object, whether or not the service has started.
 */
package com.quanemex.player_framework;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that owns the app's one player.
 */
public class GaanaMusicService extends Service {

	private static GaanaMediaPlayer mMediaPlayer;

	public static synchronized GaanaMediaPlayer getCurrentMediaPlayer() {
		if (mMediaPlayer == null)
			mMediaPlayer = new GaanaMediaPlayer();
		return mMediaPlayer;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		getCurrentMediaPlayer();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
