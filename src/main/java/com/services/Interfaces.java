/*
 * Groups three one-method callbacks: one for a fetched business object, one for a changed player
 * type and one for fetched radio tracks.
 */
package com.services;

import com.quanemex.models.BusinessObject;
import com.syvitra.PlayerManager;

public class Interfaces {

	public interface OnBusinessObjectRetrieved {
		public void onRetreivalComplete(BusinessObject businessObj);
	}

	public interface OnPlayerStateChangeListner {
		public void onPlayerStateChanged(PlayerManager.PlayerType playerType);
	}

	public interface OnRadioTracksFetchedListner {
		public void onRadioTracksFetched(Boolean isDirectRadio);
	}
}
