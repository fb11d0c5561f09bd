/*
 * Carries the outcome of one feed request to its listener: a success flag, the HTTP status, the
 * raw body text, the parsed model and whether the data came from the cache. Each value is set and
 * read through its own accessor, and the raw HttpResponse can be stored alongside them.
 */
package com.library.helpers;

import com.library.basemodels.BusinessObject;
import com.library.basemodels.Response;

import org.apache.http.HttpResponse;

/**
 * The result of a feed request: whether it succeeded, the status, the body and the parsed model.
 */
public class FeedResponse extends Response {

	/**
	 * Starts false, so a response that nobody marks as succeeded counts as a failure.
	 */
	private boolean hasSucceeded = false;
	private int statusCode;
	private String resonseString;
	private BusinessObject businessObj;
	private HttpResponse httpResponse;
	private boolean isDataFromCache;

	public boolean hasSucceeded() {
		return hasSucceeded;
	}

	public void setSucessStatus(boolean hasSucceeded) {
		this.hasSucceeded = hasSucceeded;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getResonseString() {
		return resonseString;
	}

	public void setResonseString(String resonseString) {
		this.resonseString = resonseString;
	}

	public BusinessObject getBusinessObj() {
		return businessObj;
	}

	public void setBusinessObj(BusinessObject businessObj) {
		this.businessObj = businessObj;
	}

	public void setHttpResponse(HttpResponse httpResponse) {
		this.httpResponse = httpResponse;
	}

	public boolean isDataFromCache() {
		return isDataFromCache;
	}

	public void setDataFromCache(boolean isDataFromCache) {
		this.isDataFromCache = isDataFromCache;
	}
}
