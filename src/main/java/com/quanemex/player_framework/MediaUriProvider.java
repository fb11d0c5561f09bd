package com.quanemex.player_framework;

import com.quanemex.models.Tracks;

/**
 * Tells the player where a track's media is.
 */
public interface MediaUriProvider {
	public String getMediaUri(Tracks.Track track, boolean isToBeDecreypted);
}
