package com.quanemex.models;

/**
 * A feed type that adds nothing to BusinessObject.
 */
public class UserActivities extends BusinessObject {

	private static final long serialVersionUID = 1L;
}
