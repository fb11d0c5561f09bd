/*
 * Wraps an integer result code in which 0 means success; getMessage maps codes 1 and 2 to storage
 * error texts and codes 0 and 3 to an empty message.
 */
package com.library.manager.cache;

public class CacheResult {
	int mResponse;
	String mMessage;

	public CacheResult(int response) {
		mResponse = response;
	}

	public Boolean isSuccess() {
		if (mResponse == 0) {
			return true;
		} else {
			return false;
		}
	}

	public String getMessage() {
		switch (mResponse) {
		case 0:
			mMessage = "";
			break;
		case 1:
			mMessage = "Insufficient storage.";
			break;
		case 2:
			mMessage = "SD Card is not available. Please try later.";
			break;
		case 3:
			mMessage = "";
			break;
		}
		return mMessage;
	}
}
