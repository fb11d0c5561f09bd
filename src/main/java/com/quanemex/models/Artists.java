/*
 * A container of artists whose list is reached through the generic list methods.
 */
package com.quanemex.models;

import java.util.ArrayList;

public class Artists extends BusinessObject {

	private static final long serialVersionUID = 1L;

	private ArrayList<Artist> artists;

	@Override
	public ArrayList<?> getArrListBusinessObj() {
		return artists;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setArrListBusinessObj(ArrayList<?> arrListBusinessObj) {
		// The cast is unchecked, so a wrong element type fails only later, when an element is read
		// as an Artist.
		artists = (ArrayList<Artist>) arrListBusinessObj;
	}

	public static class Artist extends BusinessObject {

		private static final long serialVersionUID = 1L;

		private String artwork;

		public String getArtwork() {
			return artwork;
		}
	}
}
