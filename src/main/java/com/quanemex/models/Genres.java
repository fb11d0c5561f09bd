/*
 * A feed model carrying only the inherited BusinessObject fields.
 */
package com.quanemex.models;

public class Genres extends BusinessObject {

	private static final long serialVersionUID = 1L;
}
