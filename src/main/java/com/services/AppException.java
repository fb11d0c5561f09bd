package com.services;

/**
 * A feed request that did not succeed.
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	public AppException(String message) {
		super(message);
	}

	public AppException(Throwable cause, String message) {
		super(message, cause);
	}
}
