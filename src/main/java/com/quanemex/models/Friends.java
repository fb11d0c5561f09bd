/*
 * A feed type with no fields beyond the shared ones.
 */
package com.quanemex.models;

public class Friends extends BusinessObject {

	private static final long serialVersionUID = 1L;
}
