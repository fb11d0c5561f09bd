package com.syvitra;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quanemex.application.GaanaApplication;
import com.quanemex.lovesongshindi.R;
import com.quanemex.models.Tracks;
import com.quanemex.models.User;

/**
 * Holds the current user and tells the user about errors.
 */
public class UserManager {

	private static UserManager mInstance;
	private User mCurrentUser;

	public static UserManager getInstance() {
		if (mInstance == null)
			mInstance = new UserManager();
		return mInstance;
	}

	public User getCurrentUser() {
		return mCurrentUser;
	}

	public void setCurrentUser(User currentUser) {
		mCurrentUser = currentUser;
	}

	public void displayErrorCrouton(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public void displayNetworkErrorCrouton(Context context) {
		displayErrorCrouton(context, context.getString(R.string.error_msg_no_connection));
	}

	/**
	 * A track plays only when it has a stream to play.
	 */
	public boolean isTrackPlayable(Tracks.Track track) {
		return track != null && !TextUtils.isEmpty(track.getStreamUrl());
	}

	/**
	 * A paid subscription: a logged-in current user whose status says paid.
	 */
	public boolean isEligibleGaanaPlusUserOnApp(Context context) {
		GaanaApplication appState = (GaanaApplication) context.getApplicationContext();
		return mCurrentUser != null && mCurrentUser.getLoginStatus() && appState.getUserStatus().isPaid();
	}
}
