package com.quanemex.models;

import java.io.Serializable;

/**
 * The subscription state of the current user, as the server reports it.
 */
public class UserStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean paid;

	public boolean isPaid() {
		return paid;
	}
}
