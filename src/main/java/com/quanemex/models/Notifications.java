/*
 * A feed type that adds nothing to BusinessObject.
 */
package com.quanemex.models;

public class Notifications extends BusinessObject {

	private static final long serialVersionUID = 1L;
}
