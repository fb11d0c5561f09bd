package com.quanemex.models;

import java.util.ArrayList;

/**
 * A container of user profiles, exposed through the generic list methods like the other feeds.
 */
public class ProfileUsers extends BusinessObject {

	private static final long serialVersionUID = 1L;

	private ArrayList<ProfileUser> users;

	@Override
	public ArrayList<?> getArrListBusinessObj() {
		return users;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setArrListBusinessObj(ArrayList<?> arrListBusinessObj) {
		// The cast is unchecked, so a wrong element type fails only when it is read.
		users = (ArrayList<ProfileUser>) arrListBusinessObj;
	}

	public static class ProfileUser extends BusinessObject {

		private static final long serialVersionUID = 1L;
	}
}
