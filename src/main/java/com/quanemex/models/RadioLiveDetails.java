/*
 * A plain Serializable holder, outside the BusinessObject tree: a status, a user-token status and
 * a list of Radio entries, each with an id, name, artwork and stream address, all as strings.
 */
package com.quanemex.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The stream details of a live station.
 */
public class RadioLiveDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	private String status;
	private String userTokenStatus;
	private ArrayList<Radio> radios;

	public String getStatus() {
		return status;
	}

	public String getUserTokenStatus() {
		return userTokenStatus;
	}

	/**
	 * This getter is not the generic one, so code that lists BusinessObjects cannot reach these
	 * radios.
	 */
	public ArrayList<Radio> getArrListRadioObj() {
		return radios;
	}

	public static class Radio implements Serializable {

		private static final long serialVersionUID = 1L;

		private String radioId;
		private String name;
		private String artwork;
		private String radioStream;

		public String getRadioId() {
			return radioId;
		}

		public String getName() {
			return name;
		}

		public String getArtwork() {
			return artwork;
		}

		public String getRadioStream() {
			return radioStream;
		}
	}
}
