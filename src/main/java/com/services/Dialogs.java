package com.services;

import android.content.Context;

/**
 * The dialogs of one screen.
 */
public class Dialogs {

	private Context mContext;

	public Dialogs(Context context) {
		mContext = context;
	}
}
