/*
 * A container of albums: Gson fills the list, and the generic list methods expose it to listing
 * code.
 */
package com.quanemex.models;

import java.util.ArrayList;

public class Albums extends BusinessObject {

	private static final long serialVersionUID = 1L;

	private ArrayList<Album> albums;

	@Override
	public ArrayList<?> getArrListBusinessObj() {
		return albums;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setArrListBusinessObj(ArrayList<?> arrListBusinessObj) {
		// The cast is unchecked, so a list of other items is stored without error and fails only
		// when an element is read as an Album.
		albums = (ArrayList<Album>) arrListBusinessObj;
	}

	public static class Album extends BusinessObject {

		private static final long serialVersionUID = 1L;

		private String artwork;
		private String favoriteCount;

		public String getArtwork() {
			return artwork;
		}

		public String getFavoriteCount() {
			return favoriteCount;
		}
	}
}
