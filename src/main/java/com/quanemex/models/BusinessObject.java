package com.quanemex.models;

import com.syvitra.URLManager;

import java.util.ArrayList;

/**
 * Root model of the app's feeds. Protected fields are left out of the JSON mapping; a container
 * keeps its items in its own list, handed out through getArrListBusinessObj.
 */
public class BusinessObject extends com.library.basemodels.BusinessObject {

	private static final long serialVersionUID = 1L;

	private String name;
	private String usertokenstatus;
	protected URLManager.BusinessObjectType businessObjType;
	protected URLManager.BusinessObjectType parentBusinessObjType;
	protected URLManager urlManager;

	public String getBusinessObjId() {
		return getId();
	}

	public String getName() {
		return name;
	}

	public String getUsertokenstatus() {
		return usertokenstatus;
	}

	public URLManager.BusinessObjectType getBusinessObjType() {
		return businessObjType;
	}

	public void setBusinessObjType(URLManager.BusinessObjectType businessObjType) {
		this.businessObjType = businessObjType;
	}

	public URLManager.BusinessObjectType getParentBusinessObjType() {
		return parentBusinessObjType;
	}

	public void setParentBusinessObjType(URLManager.BusinessObjectType parentBusinessObjType) {
		this.parentBusinessObjType = parentBusinessObjType;
	}

	public URLManager getUrlManager() {
		return urlManager;
	}

	public void setUrlManager(URLManager urlManager) {
		this.urlManager = urlManager;
	}

	/**
	 * An item holds no list; containers override both list methods.
	 */
	public ArrayList<?> getArrListBusinessObj() {
		return null;
	}

	public void setArrListBusinessObj(ArrayList<?> arrListBusinessObj) {
	}
}
