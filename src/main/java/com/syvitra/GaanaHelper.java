/*
 * Each static setter tags a URLManager with a business object type, then replaces the shared
 * static map with a new one holding "type" and "subtype", so the map reflects only the latest
 * call.
 */
package com.syvitra;

import java.util.HashMap;

public class GaanaHelper {

	/**
	 * Stays null until one of the setters runs.
	 */
	static HashMap<String, String> hmpUrlParams;

	public static void setAlbumURLManager(URLManager mURLManager, String subtype) {
		mURLManager.setBusinessObjectType(URLManager.BusinessObjectType.Albums);
		// A new map per call keeps earlier entries from carrying over.
		hmpUrlParams = new HashMap<String, String>();
		hmpUrlParams.put("type", "album");
		hmpUrlParams.put("subtype", subtype);
	}

	public static void setArtistURLManager(URLManager mURLManager, String subtype) {
		mURLManager.setBusinessObjectType(URLManager.BusinessObjectType.Artists);
		hmpUrlParams = new HashMap<String, String>();
		hmpUrlParams.put("type", "artist");
		hmpUrlParams.put("subtype", subtype);
	}

	public static void setSongURLManager(URLManager mURLManager, String subtype) {
		mURLManager.setBusinessObjectType(URLManager.BusinessObjectType.Tracks);
		hmpUrlParams = new HashMap<String, String>();
		hmpUrlParams.put("type", "song");
		hmpUrlParams.put("subtype", subtype);
	}

}
