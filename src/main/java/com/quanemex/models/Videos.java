package com.quanemex.models;

import java.util.ArrayList;

/**
 * A container of videos whose list is handed out and replaced through BusinessObject's generic
 * list methods; each Video holds title, album, artwork and video address strings.
 */
public class Videos extends BusinessObject {

	private static final long serialVersionUID = 1L;

	private ArrayList<Video> videos;

	@Override
	public ArrayList<?> getArrListBusinessObj() {
		return videos;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setArrListBusinessObj(ArrayList<?> arrListBusinessObj) {
		videos = (ArrayList<Video>) arrListBusinessObj;
	}

	public static class Video extends BusinessObject {

		private static final long serialVersionUID = 1L;

		/**
		 * Video does not override getName, so rows show the inherited name field and not this
		 * title.
		 */
		private String trackTitle;
		private String albumTitle;
		private String artwork;
		private String videoUrl;

		public String getTrackTitle() {
			return trackTitle;
		}

		public String getAlbumTitle() {
			return albumTitle;
		}

		public String getArtwork() {
			return artwork;
		}

		public String getVideoUrl() {
			return videoUrl;
		}
	}
}
