package com.quanemex.player_framework;

import android.media.MediaPlayer;

/**
 * The app's player; it remembers whether a phone call paused it.
 */
public class GaanaMediaPlayer extends MediaPlayer {

	public boolean isPausedByCall = false;
}
