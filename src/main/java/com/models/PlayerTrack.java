package com.models;

import com.quanemex.models.Tracks;

/**
 * A track in the player's queue, with the source it was played from for logging.
 */
public class PlayerTrack {

	private Tracks.Track track;
	private String sourceId;
	private int sourceType;

	public PlayerTrack(Tracks.Track track, String sourceId, int sourceType) {
		this.track = track;
		this.sourceId = sourceId;
		this.sourceType = sourceType;
	}

	public Tracks.Track getTrack() {
		return track;
	}

	public String getBusinessObjId() {
		return track.getBusinessObjId();
	}
}
