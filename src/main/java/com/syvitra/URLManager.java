/*
 * A serializable bean that callers fill through setters before passing it to the feed code. The
 * tests build one with only a final URL and a model type, and later read back the refresh flag. By
 * default a request is cacheable, assumes network access, shows progress, has no load-more paging
 * and does not force a refresh.
 */
package com.syvitra;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Describes one feed request: where it goes, what it parses into and how it is cached.
 */
public class URLManager implements Serializable {

	/**
	 * A fixed serialization version, so stored instances keep matching while the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Selects which model a feed response is parsed into; FeedTest pairs Playlists with the home
	 * feed and Tracks with playlist details.
	 */
	public enum BusinessObjectType {
		Tracks, History, Albums, Artists, Geners, Playlists, Charts, User, Friends, SocialInfo,
		Activities, Discover, Radios, ProfileUsers, Notifications, Products, Videos, TopCharts
	}

	/**
	 * PRIVATE requests are cached apart from the others, which FeedTest checks through
	 * getCache(true) versus getCache(false).
	 */
	public enum UserType {
		PUBLIC, PRIVATE
	}

	private BusinessObjectType businessObjectType;
	private BusinessObjectType parentBusinessObjectType;
	private String finalUrl;
	private String baseUrl;
	private String baseUrlPrivate;
	/**
	 * Typed as HashMap but built as a LinkedHashMap, so parameters come back in the order they
	 * were put. getParams hands out this live map, so callers change it directly.
	 */
	private HashMap<String, String> params = new LinkedHashMap<String, String>();
	private UserType userType;
	private boolean isCacheble = true;
	private boolean hasInternetAccess = true;
	/**
	 * When true, the feed code skips its cached copy. FeedTest shows the flag reset to false after
	 * a successful refetch.
	 */
	private boolean isDataToBeRefreshed = false;
	private boolean showProgressDialog = true;
	private boolean loadMoreOption = false;
	private String modelClassName;

	public BusinessObjectType getBusinessObjectType() {
		return businessObjectType;
	}

	public void setBusinessObjectType(BusinessObjectType businessObjectType) {
		this.businessObjectType = businessObjectType;
	}

	public BusinessObjectType getParentBusinessObjectType() {
		return parentBusinessObjectType;
	}

	public void setParentBusinessObjectType(BusinessObjectType parentBusinessObjectType) {
		this.parentBusinessObjectType = parentBusinessObjectType;
	}

	public String getFinalUrl() {
		return finalUrl;
	}

	public void setFinalUrl(String finalUrl) {
		this.finalUrl = finalUrl;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public String getBaseUrlPrivate() {
		return baseUrlPrivate;
	}

	public HashMap<String, String> getParams() {
		return params;
	}

	public UserType getUserType() {
		return userType;
	}

	public void setUserType(UserType userType) {
		this.userType = userType;
	}

	public boolean isCacheble() {
		return isCacheble;
	}

	public boolean hasInternetAccess() {
		return hasInternetAccess;
	}

	public void setInternetAccess(boolean hasInternetAccess) {
		this.hasInternetAccess = hasInternetAccess;
	}

	public boolean isDataToBeRefreshed() {
		return isDataToBeRefreshed;
	}

	public void setDataRefreshStatus(boolean isDataToBeRefreshed) {
		this.isDataToBeRefreshed = isDataToBeRefreshed;
	}

	public void setProgressDialog(boolean showProgressDialog) {
		this.showProgressDialog = showProgressDialog;
	}

	public void setLoadMoreOption(boolean loadMoreOption) {
		this.loadMoreOption = loadMoreOption;
	}

	public void setModelClassName(String modelClassName) {
		this.modelClassName = modelClassName;
	}
}
