package com.services;

/**
 * The outcome of one HTTP request: a success flag that only failures clear, the status code and
 * the body.
 */
public class HTTPMessenger {

	private boolean successStatus = true;
	private int httpStatusCode;
	private String responseString;

	public boolean getSuccessStatus() {
		return successStatus;
	}

	public void setSuucessStatus(boolean successStatus) {
		this.successStatus = successStatus;
	}

	public int getHttpStatusCode() {
		return httpStatusCode;
	}

	public void setHttpStatusCode(int httpStatusCode) {
		this.httpStatusCode = httpStatusCode;
	}

	public String getResponseString() {
		return responseString;
	}

	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}
}
