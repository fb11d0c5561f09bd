/*
 * A feed model that adds nothing to BusinessObject's fields.
 */
package com.quanemex.models;

public class DiscoverTags extends BusinessObject {

	private static final long serialVersionUID = 1L;
}
