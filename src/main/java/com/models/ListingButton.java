package com.models;

import com.syvitra.URLManager;

import java.util.ArrayList;

/**
 * One tab of a listing: its label, the feed that fills it and the items once fetched.
 */
public class ListingButton {

	private String label;
	private URLManager urlManager;
	private ArrayList<?> arrListBusinessObj;

	public ListingButton(String label, URLManager urlManager) {
		this.label = label;
		this.urlManager = urlManager;
	}

	public String getLabel() {
		return label;
	}

	public URLManager getUrlManager() {
		return urlManager;
	}

	public ArrayList<?> getArrListBusinessObj() {
		return arrListBusinessObj;
	}

	public void setArrListBusinessObj(ArrayList<?> arrListBusinessObj) {
		this.arrListBusinessObj = arrListBusinessObj;
	}
}
