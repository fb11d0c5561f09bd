package com.quanemex.logging;

/**
 * The source of the track now playing, as it is logged.
 */
public class TrackLog {

	private String sourceId;
	private String sourceType;

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}
}
