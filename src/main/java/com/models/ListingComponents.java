package com.models;

import com.quanemex.models.BusinessObject;

import java.util.ArrayList;

/**
 * Describes one listing screen: its title, the object it lists the items of, and a button for
 * each tab.
 */
public class ListingComponents {

	private String title;
	private String headerViewClassName;
	private BusinessObject parentBusinessObj;
	private ArrayList<ListingButton> arrListListingButton = new ArrayList<ListingButton>();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHeaderViewClassName() {
		return headerViewClassName;
	}

	public BusinessObject getParentBusinessObj() {
		return parentBusinessObj;
	}

	public void setParentBusinessObj(BusinessObject parentBusinessObj) {
		this.parentBusinessObj = parentBusinessObj;
	}

	public ArrayList<ListingButton> getArrListListingButton() {
		return arrListListingButton;
	}
}
