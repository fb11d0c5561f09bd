package com.quanemex.models;

/**
 * A feed type with only the inherited fields.
 */
public class Radios extends BusinessObject {

	private static final long serialVersionUID = 1L;
}
