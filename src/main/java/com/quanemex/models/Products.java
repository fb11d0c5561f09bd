/*
 * A feed model whose Product entries add nothing to BusinessObject's fields.
 */
package com.quanemex.models;

public class Products extends BusinessObject {

	private static final long serialVersionUID = 1L;

	public static class Product extends BusinessObject {

		private static final long serialVersionUID = 1L;
	}
}
