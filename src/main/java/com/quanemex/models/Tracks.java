/*
 * A container for a track feed with count and favourite-count strings; the generic list methods
 * expose the tracks Gson fills. Each Track holds title, album, duration, stream and artwork
 * strings, and its getName returns the title instead of the inherited name, so listing rows show
 * the title.
 */
package com.quanemex.models;

import java.util.ArrayList;

public class Tracks extends BusinessObject {

	private static final long serialVersionUID = 1L;

	private String count;
	private String favoriteCount;
	private ArrayList<Track> tracks;

	public void setCount(String count) {
		this.count = count;
	}

	public void setFavoriteCount(String favoriteCount) {
		this.favoriteCount = favoriteCount;
	}

	@Override
	public ArrayList<?> getArrListBusinessObj() {
		return tracks;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setArrListBusinessObj(ArrayList<?> arrListBusinessObj) {
		tracks = (ArrayList<Track>) arrListBusinessObj;
	}

	public static class Track extends BusinessObject {

		private static final long serialVersionUID = 1L;

		private String trackTitle;
		private String albumId;
		private String albumTitle;
		private String duration;
		private String streamUrl;
		private String artwork;

		/**
		 * A track is named by its title.
		 */
		@Override
		public String getName() {
			return trackTitle;
		}

		public String getTrackTitle() {
			return trackTitle;
		}

		/**
		 * Changing this also changes what getName returns, since both read the same field.
		 */
		public void setTracktitle(String trackTitle) {
			this.trackTitle = trackTitle;
		}

		public String getAlbumId() {
			return albumId;
		}

		public String getAlbumTitle() {
			return albumTitle;
		}

		public String getDuration() {
			return duration;
		}

		public String getStreamUrl() {
			return streamUrl;
		}

		public String getArtwork() {
			return artwork;
		}

		/**
		 * Rows bind this string as the track's image, so setting it changes the picture
		 * BaseItemView draws.
		 */
		public void setArtwork(String artwork) {
			this.artwork = artwork;
		}
	}
}
