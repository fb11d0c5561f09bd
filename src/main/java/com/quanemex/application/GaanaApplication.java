/*
 * Holds process-wide state for the app in a single Application object. The constructor stores the
 * instance in a static field, so getContext can return it from any class. Player, radio, user,
 * subscription and screen-selection values then sit in fields behind plain getters and setters.
 * Some of these fields are static: the session id, notifications, ad flag and trackLog. Their
 * instance setters write state that every caller shares. setSourceTypeForLogging reads the parent
 * object from listingComponents, so setListingComponents has to run before it.
 */
package com.quanemex.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.quanemex.logging.GaanaLogger;
import com.quanemex.logging.TrackLog;
import com.quanemex.lovesongshindi.R;
import com.quanemex.models.Artists;
import com.quanemex.models.BusinessObject;
import com.quanemex.models.Notifications;
import com.quanemex.models.Playlists;
import com.quanemex.models.Products;
import com.quanemex.models.Tracks;
import com.quanemex.models.User;
import com.quanemex.models.UserStatus;
import com.syvitra.URLManager;
import com.syvitra.UserManager;
import com.models.ListingComponents;
import com.models.PlayerTrack;

import java.util.ArrayList;

public class GaanaApplication extends Application{
	
	public static Boolean hasTrackChangedByIntent = false;
	public static int ACTIVITY_LANCH_COUNT = 0;
	public static String COOKIES_ID = null;
	public static String insertId = null;
	/**
	 * Static, so setCurrentSessionId writes a value that the static getter can read without an
	 * instance.
	 */
	private static String currentSessionId = null;
	private static Notifications mNotifications = null;
	private static Boolean adParamsInitForGaanaPlus = false;
	/**
	 * Replaced by a new TrackLog on every setSourceTypeForLogging call, so readers see the source
	 * of the most recent track passed in.
	 */
	static public TrackLog trackLog;
	
	private ListingComponents listingComponents;
	private DisplayMetrics mDisplayMetrics;
	private PlayerTrack currentTrack = null;
	private Boolean hasPlayerStarted = false;
	private ArrayList<?> currentBusObjInListView = null;
	private ArrayList<Playlists.Playlist> arrListPlaylist = null;
	private ArrayList<Tracks.Track> arrListTracksForPlaylist = null;
	/**
	 * Starts as an empty User rather than null, so getCurrentUser returns an object before any
	 * login sets one.
	 */
	private User currentUser = new User();	
	private int bottomBGId = -1;	
	/**
	 * Defaults to the GaanaHome resource id until setSidebarActiveBtn is called.
	 */
	private int sidebarActiveBtn = R.id.GaanaHome;
	private String selectedFriendId;
	
	public Boolean hasLoginStatusChanged = false;

	private Boolean shouldDisplayShowcaseView = false;
	private String currentGenreName = null;
	/**
	 * Starts as a fresh UserStatus, so getUserStatus is non-null until a setter replaces it.
	 */
	private UserStatus userStatus = new UserStatus();
	private Products.Product availableSubscriptionProduct = null;
	private Products.Product availableTrialProduct = null;
	
	private boolean isDeviceLinked = false;
	private boolean isAppInOfflineMode = false;
	private ArrayList<PlayerTrack> currentPlayingTrackList = null;
	private Boolean isDirectRadio = false;
	private Boolean isLiveRadio = false;
	private Boolean isLiveRadiowithDummyTrack = false;
	/**
	 * Both radio URLs start as empty strings, not null.
	 */
	private String liveRadioStreamUrl = "";
	private String directRadioUrl = "";
	public String fortumo_payment_code;
	public String fortumo_service_id;
	
	/**
	 * Set by the constructor; Android creates the Application object before other app components,
	 * so later static reads through getContext find it.
	 */
	private static GaanaApplication instance;
	
	public void setFortumoPaymentCode(String payment_code){
		fortumo_payment_code = payment_code;
	}
	
	public String getFortumoPaymentCode(){
		return fortumo_payment_code;
	}
	public String getFortumoServiceId(){
		return fortumo_service_id;
	}
	public void setFortumoServiceId(String service_id){
		fortumo_service_id = service_id;
	}
	public GaanaApplication(){
		instance = this;
	}

	public String getCurrentGenreName() {
		return currentGenreName;
	}

	public void setCurrentGenreName(String currentGenreName) {
		this.currentGenreName = currentGenreName;
	}
	
	public UserStatus getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(UserStatus currentUserStatus) {
		this.userStatus = currentUserStatus;
	}	
	
	public Products.Product getAvailableSubscriptionProduct() {
		return availableSubscriptionProduct;
	}

	public void setAvailableSubscriptionProduct(
			Products.Product availableSubscriptionProduct) {
		this.availableSubscriptionProduct = availableSubscriptionProduct;
	}

	public Products.Product getAvailableTrialProduct() {
		return availableTrialProduct;
	}

	public void setAvailableTrialProduct(Products.Product availableTrialProduct) {
		this.availableTrialProduct = availableTrialProduct;
	}	
	
	public boolean getIsDeviceLinked(){
		return isDeviceLinked;
	}
	
	
	
	public void setIsDeviceLinked(boolean isDeviceLinked){
		this.isDeviceLinked = isDeviceLinked;
	}
	
	public boolean isAppInOfflineMode(){
		return isAppInOfflineMode;
	}
	
	public void setAppInOfflineMode(boolean isAppInOfflineMode){
		 this.isAppInOfflineMode = isAppInOfflineMode;		
	}
	
	public static String getCurrentSessionId() {
		return currentSessionId;
	}

	/**
	 * Instance method that writes the static field shared with getCurrentSessionId.
	 */
	public void setCurrentSessionId(String currentSessionId) {
		GaanaApplication.currentSessionId = currentSessionId;
	}

	@Override
	public void onCreate() {				
		super.onCreate();
	}

	public int getSidebarActiveBtn() {
		return sidebarActiveBtn;
	}

	public void setSidebarActiveBtn(int sidebarActiveBtn) {
		this.sidebarActiveBtn = sidebarActiveBtn;
	}
	
	public String getFriendId(){
		return selectedFriendId;
	}
	
	public void setFriendId(String selectedFriendId){
		this.selectedFriendId = selectedFriendId;
	}
	
	public Boolean getPlayerStatus() {
		return hasPlayerStarted;
	}

	public void setPlayerStatus(Boolean hasPlayerStarted) {
		this.hasPlayerStarted = hasPlayerStarted;
	}
	
	public ListingComponents getListingComponents() {
		return listingComponents;
	}

	public void setListingComponents(ListingComponents listingComponents) {
		this.listingComponents = listingComponents;
	}

	public PlayerTrack getCurrentTrack() {
		return currentTrack;
	}

	public void setCurrentTrack(PlayerTrack currentTrack) {
		this.currentTrack = currentTrack;
	}

	public ArrayList<?> getCurrentBusObjInListView() {
		return currentBusObjInListView;
	}

	public void setCurrentBusObjInListView(ArrayList<?> currentBusObjInListView) {
		this.currentBusObjInListView = currentBusObjInListView;
	}

	public ArrayList<PlayerTrack> getCurrentPlayingTrackList() {
		return currentPlayingTrackList;
	}

	public void setCurrentPlayingTrackList(
			ArrayList<PlayerTrack> currentPlayingTrackList) {
		this.currentPlayingTrackList = currentPlayingTrackList;
	}

	public User getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(User currentUser) {
		// UserManager is updated first, so it and this field end up holding the same User object.
		UserManager.getInstance().setCurrentUser(currentUser);
		this.currentUser = currentUser;
	}

	public int getBottomBGId() {
		return bottomBGId;
	}

	public void setBottomBGId(int bottomBGId) {
		this.bottomBGId = bottomBGId;
	}

	public ArrayList<Playlists.Playlist> getArrListPlaylist() {
		return arrListPlaylist;
	}

	public void setArrListPlaylist(ArrayList<Playlists.Playlist> arrListPlaylist) {
		this.arrListPlaylist = arrListPlaylist;
	}

	public ArrayList<Tracks.Track> getArrListTracksForPlaylist() {
		return arrListTracksForPlaylist;
	}

	public void setArrListTracksForPlaylist(
			ArrayList<Tracks.Track> arrListTracksForPlaylist) {
		// Copies into a new list instead of keeping the caller's list. Later changes to the
		// caller's list don't show here, but the Track objects themselves are shared. A null
		// argument leaves an empty list, not null.
		this.arrListTracksForPlaylist = new ArrayList<Tracks.Track>();
		if(arrListTracksForPlaylist != null)
			this.arrListTracksForPlaylist.addAll(arrListTracksForPlaylist);
	}

	public Boolean getShouldDisplayShowcaseView() {
		return shouldDisplayShowcaseView;
	}

	public void setShouldDisplayShowcaseView(Boolean shouldDisplayShowcaseView) {
		this.shouldDisplayShowcaseView = shouldDisplayShowcaseView;
	}
	
	public void hockeyCheckForCrashes(Context context)
	 {
	 }
	
	public void hockeyCheckForUpdates(Activity activity)
	 {
	 }
	

	/**
	 * Returns the object stored by the constructor; it is null only before the Application is
	 * built.
	 */
	public static Context getContext() {
		return instance;
	}

	/**
	 * Reads metrics through the static context instead of this instance directly.
	 */
	private DisplayMetrics getDisplayMetrics(){
	    Resources resources = getContext().getResources();
	    return resources.getDisplayMetrics();
	}
	
	/**
	 * Converts using the horizontal physical dpi over DENSITY_DEFAULT (160). For example, with
	 * xdpi 320 and dp 10, the result is round(10 * 2.0) = 20. The metrics are fetched once and
	 * cached in mDisplayMetrics for later calls.
	 */
	public int dpToPx(int dp){
	    if(mDisplayMetrics==null){
	        mDisplayMetrics = getDisplayMetrics();
	    }
	    return Math.round(dp*(mDisplayMetrics.xdpi/DisplayMetrics.DENSITY_DEFAULT));
	}
	
	public Boolean isDirectRadio() {
		return isDirectRadio;
	}

	public void setDirectRadio(Boolean isDirectRadio) {
		this.isDirectRadio = isDirectRadio;
	}
	
	public Boolean isLiveRadio() {
		return isLiveRadio;
	}

	public void setLiveRadio(Boolean isLiveRadio) {
		this.isLiveRadio = isLiveRadio;
	}

	// A dummy track only counts while live radio is active
	public Boolean isLiveRadiowithDummyTrack() {
		if(isLiveRadiowithDummyTrack && isLiveRadio){
			return true;
		}else{			
			return false;
		}
	}

	public void setLiveRadiowithDummyTrack(Boolean isLiveRadiowithDummyTrack) {
		this.isLiveRadiowithDummyTrack = isLiveRadiowithDummyTrack;
	}

	public String getDirectRadioUrl() {
		return directRadioUrl;
	}

	public void setDirectRadioUrl(String directRadioUrl) {
		this.directRadioUrl = directRadioUrl;
	}

	public String getLiveRadioStreamUrl() {
		return liveRadioStreamUrl;
	}

	public void setLiveRadioStreamUrl(String liveRadioStreamUrl) {
		this.liveRadioStreamUrl = liveRadioStreamUrl;
	}
	
	/**
	 * Package-private instance counter that starts at zero; nothing here changes it except
	 * setActivityCount.
	 */
	int activityCount = 0;
	public int getActivityCount() {
		return activityCount;
	}

	public void setActivityCount(int activityCount) {
		this.activityCount = activityCount;
	}

	public Notifications getNotifications() {
		return mNotifications;
	}

	public void setNotifications(Notifications notifications) {
		// Writes a static field, so the value is shared regardless of which instance reference the
		// caller used.
		mNotifications = notifications;
	}
	
	public Boolean getAdParamsInitForGaanaPlus() {
		return adParamsInitForGaanaPlus;
	}

	public void setAdParamsInitForGaanaPlus(Boolean adParamsInitForGaanaPlus) {
		// Writes the static flag through the class name, so it is shared the same way as
		// mNotifications.
		GaanaApplication.adParamsInitForGaanaPlus = adParamsInitForGaanaPlus;
	}
	
	/**
	 * Defaults to true until setAuthenticationStatus changes it.
	 */
	private boolean authenticationStatus = true;

	public boolean isAuthenticationStatus() {
		return authenticationStatus;
	}

	public void setAuthenticationStatus(boolean authenticationStatus) {
		this.authenticationStatus = authenticationStatus;
	}
	
	public void setSourceTypeForLogging(Tracks.Track track) {
		// Comes from listingComponents, which must already be set, or this dereference fails. The
		// parent object may itself be null; the instanceof checks below handle that.
		BusinessObject pBusObj = listingComponents.getParentBusinessObj();
		GaanaLogger.SOURCE_TYPE pSType = GaanaLogger.SOURCE_TYPE.OTHER;
		URLManager.BusinessObjectType type = track.getParentBusinessObjType();
		// A fresh TrackLog is built on each call, so source id and type always describe this track
		// only.
		trackLog = new TrackLog();
		// Album id is the default source id. Only artist and playlist parents replace it, and only
		// when the parent object has the matching class.
		trackLog.setSourceId(track.getAlbumId());
		if(type==URLManager.BusinessObjectType.Albums){
			pSType = GaanaLogger.SOURCE_TYPE.ALBUM;
		}else if (type == URLManager.BusinessObjectType.Artists) {
			pSType = GaanaLogger.SOURCE_TYPE.ARTIST;
			// When the track's parent type is Artists but listingComponents holds some other
			// object, the album id stays as the source id.
			if(pBusObj!=null && pBusObj instanceof Artists.Artist){
				trackLog.setSourceId(pBusObj.getBusinessObjId());
			}
		} else if (type == URLManager.BusinessObjectType.Playlists || type == URLManager.BusinessObjectType.TopCharts) {
			pSType = GaanaLogger.SOURCE_TYPE.PLAYLIST;
			if (pBusObj != null && pBusObj instanceof Playlists.Playlist) {
				trackLog.setSourceId(pBusObj.getBusinessObjId());
			}
		}

		// Stores the enum position as text, so reordering the SOURCE_TYPE constants changes the
		// values that get logged. Any parent type not matched above stays OTHER.
		trackLog.setSourceType(String.valueOf(pSType.ordinal()));
	}
}
