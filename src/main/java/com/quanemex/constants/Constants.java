/*
 * Holds the app's fixed header values, bundle keys, a user message and API URLs, two mutable
 * static flags, and factories for listing screens. Each factory returns a fresh ListingComponents
 * whose buttons each wrap a URLManager set to an object type and a full URL. Home gets a title, a
 * playlists tab and a videos tab, and playlist details gets one tracks tab and no title.
 */
package com.quanemex.constants;

import com.models.ListingButton;
import com.models.ListingComponents;
import com.syvitra.URLManager;

public class Constants {

	public static final String API_HEADER_COUNTRY_CODE = "IN";
	public static final String API_HEADER_APP_ID_VALUE = "lovesongshindi";
	public static final String ITEM_LISTING_HEADING = "ITEM_LISTING_HEADING";
	public static final String ITEM_LISTING_IS_IN_EDIT_MODE = "ITEM_LISTING_IS_IN_EDIT_MODE";
	public static final String PURCHASE_GANAAPLUS_TOAST = "Go online, or buy a subscription to play offline.";
	public static final String SECTION_AD_URL = "http://api.melodia.example/index.php?type=ads&subtype=ad_sizes";
	public static final String PLAYLIST_DETAILS_URL = "http://api.melodia.example/index.php?type=playlist&subtype=playlist_detail&playlist_id=";

	/**
	 * Mutable and starting false; any code can flip them for the whole process.
	 */
	public static boolean isAppRaterShown = false;
	public static boolean isTesting = false;

	/**
	 * The home screen: a tab of playlists and a tab of videos.
	 */
	public static ListingComponents getHomeListingComp() {
		ListingComponents listingComponents = new ListingComponents();
		listingComponents.setTitle("Love Songs Hindi");
		listingComponents.getArrListListingButton().add(getListingButton("PLAYLISTS",
				"http://api.melodia.example/index.php?type=playlist&subtype=home", URLManager.BusinessObjectType.Playlists));
		listingComponents.getArrListListingButton().add(getListingButton("VIDEOS",
				"http://api.melodia.example/index.php?type=video&subtype=home", URLManager.BusinessObjectType.Videos));
		return listingComponents;
	}

	/**
	 * A playlist's tracks; the caller appends the playlist id to the URL.
	 */
	public static ListingComponents getPlaylistDetailsListingComp() {
		ListingComponents listingComponents = new ListingComponents();
		// The URL ends in playlist_id=, so the id goes directly after it.
		ListingButton listingButton = getListingButton("TRACKS", PLAYLIST_DETAILS_URL, URLManager.BusinessObjectType.Tracks);
		// Marks the tracks as children of a playlist, which getListingButton alone leaves unset.
		listingButton.getUrlManager().setParentBusinessObjectType(URLManager.BusinessObjectType.Playlists);
		listingComponents.getArrListListingButton().add(listingButton);
		return listingComponents;
	}

	/**
	 * Sets only the object type and the final URL on a new URLManager.
	 */
	private static ListingButton getListingButton(String label, String url, URLManager.BusinessObjectType type) {
		URLManager urlManager = new URLManager();
		urlManager.setBusinessObjectType(type);
		urlManager.setFinalUrl(url);
		return new ListingButton(label, urlManager);
	}
}
