/*
 * A container for a playlist feed: the list Gson fills is handed out and replaced through
 * BusinessObject's generic list methods. Each Playlist carries two artwork strings and a favourite
 * count kept as text, so callers parse the count before any arithmetic.
 */
package com.quanemex.models;

import java.util.ArrayList;

public class Playlists extends BusinessObject {

	private static final long serialVersionUID = 1L;

	private ArrayList<Playlist> playlists;

	@Override
	public ArrayList<?> getArrListBusinessObj() {
		return playlists;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setArrListBusinessObj(ArrayList<?> arrListBusinessObj) {
		playlists = (ArrayList<Playlist>) arrListBusinessObj;
	}

	public static class Playlist extends BusinessObject {

		private static final long serialVersionUID = 1L;

		private String artwork;
		private String artworkRect;
		private String favoriteCount;

		public String getArtwork() {
			return artwork;
		}

		public String getArtworkRect() {
			return artworkRect;
		}

		public String getFavoriteCount() {
			return favoriteCount;
		}
	}
}
