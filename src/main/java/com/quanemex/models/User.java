/*
 * A login result: a flag and an auth token read from the feed, with no setters.
 */
package com.quanemex.models;

public class User extends BusinessObject {

	private static final long serialVersionUID = 1L;

	private boolean loginStatus;
	private String authToken;

	public boolean getLoginStatus() {
		return loginStatus;
	}

	public String getAuthToken() {
		return authToken;
	}
}
