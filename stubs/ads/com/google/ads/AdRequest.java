/*
 * Stand-in for the old Google ads SDK (com.google.ads): a request and its keywords.
 */
package com.google.ads;

public class AdRequest {

	public enum ErrorCode {
		NO_FILL, NETWORK_ERROR, INTERNAL_ERROR, INVALID_REQUEST
	}

	public AdRequest addKeyword(String keyword) {
		return this;
	}
}
