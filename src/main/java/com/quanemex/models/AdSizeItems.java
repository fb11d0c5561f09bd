/*
 * Gson reads these data holders from JSON: a list of sections, each pairing an id with a unit
 * string, and two AdSizeItem records, each holding a list of width and height pairs. There are no
 * setters, so values arrive only through deserialization, and any list or record absent from the
 * JSON stays null.
 */
package com.quanemex.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The ad-sizes feed: the ad sections with their unit URLs, and the native ad sizes for each
 * orientation.
 */
public class AdSizeItems extends BusinessObject {

	private static final long serialVersionUID = 1L;

	private ArrayList<AdSections> adSections;
	private AdSizeItem adSizeItem;
	private AdSizeItem adSizeItemLand;

	public ArrayList<AdSections> getAdSections() {
		return adSections;
	}

	public AdSizeItem getAdSizeItem() {
		return adSizeItem;
	}

	public AdSizeItem getAdSizeItemLand() {
		return adSizeItemLand;
	}

	public static class AdSizeItem implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * The JSON key is the Java keyword native, so the field takes another name and is mapped
		 * back here.
		 */
		@SerializedName("native")
		private ArrayList<AdDimen> nativeSizes;

		public ArrayList<AdDimen> getNative() {
			return nativeSizes;
		}
	}

	public static class AdDimen implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Width and height stay strings as the feed gives them, so callers must parse them to
		 * numbers.
		 */
		private String width;
		private String height;

		public String getWidth() {
			return width;
		}

		public String getHeight() {
			return height;
		}
	}

	public static class AdSections implements Serializable {

		private static final long serialVersionUID = 1L;

		@SerializedName("id")
		private String sectionId;
		@SerializedName("native")
		private String nativeUrl;

		public String getID() {
			return sectionId;
		}

		public String getNative() {
			return nativeUrl;
		}
	}
}
