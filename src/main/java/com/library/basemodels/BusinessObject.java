package com.library.basemodels;

import java.io.Serializable;

/**
 * Root model of the com.library stack: anything parsed from a feed or kept as a bookmark.
 */
public class BusinessObject implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An object made in the app, not parsed from a feed, has the empty id.
	 */
	private String id = "";

	public String getId() {
		return id;
	}
}
