/*
 * Shows the localized message for each ErrorCodes value through UserManager's crouton display, and
 * can also finish the current screen.
 */
package com.syvitra;

import android.content.Context;

import com.quanemex.lovesongshindi.BaseActivity;
import com.quanemex.lovesongshindi.R;
import com.services.Dialogs;

public class ErrorManager {

	private Context mContext = null;
	private Dialogs mDialog = null;

	public static enum ErrorCodes {
		NETWORK_NOT_FOUND, TRACK_UNABLE_TO_PLAY,
	}

	private String errorMsg;

	public ErrorManager(Context ctx) {
		
		mContext = ctx;
		mDialog = new Dialogs
		(mContext);
	}

	public void showErrorMsg(ErrorCodes errorCode) {
		showErrorMsg(errorCode, false);
	}

	/**
	 * With finishActivity true, the stored Context is cast to BaseActivity, so it must be one.
	 * errorMsg keeps the last message between calls.
	 */
	public void showErrorMsg(ErrorCodes errorCode, Boolean finishActivity) {

		switch (errorCode) {

		case NETWORK_NOT_FOUND:
			errorMsg = mContext.getResources().getString(R.string.error_msg_no_connection);
			break;
		case TRACK_UNABLE_TO_PLAY:
			errorMsg = mContext.getResources().getString(R.string.UnableToPlay);
			break;

		}
		
		UserManager.getInstance().displayErrorCrouton(mContext, errorMsg);

		if (finishActivity)
			((BaseActivity) mContext).finish();
	}

}
