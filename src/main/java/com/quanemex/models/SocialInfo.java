package com.quanemex.models;

import java.util.ArrayList;

/**
 * Holds a profile's following list. It is set directly, and the inherited generic list getter
 * still returns null here.
 */
public class SocialInfo extends BusinessObject {

	private static final long serialVersionUID = 1L;

	private ArrayList<ProfileUsers.ProfileUser> followings;

	public ArrayList<ProfileUsers.ProfileUser> getFollowings() {
		return followings;
	}

	public void setFollowings(ArrayList<ProfileUsers.ProfileUser> followings) {
		this.followings = followings;
	}
}
