/*
 * Fetches server feeds as JSON, turns them into typed business objects with Gson, and caches them
 * in two static maps, one for private "my zone" data and one for everything else, backed by a
 * database helper and keyed by the URL with its token removed. getFeedData(URLManager) builds the
 * request URL, looks in the in-memory map, asks haveToRefreshData whether a cached copy may be
 * served, and otherwise calls retrieveFeed, which deserializes, tags child items and stores the
 * result with a fetch time. All callers share that state through the singleton from getInstance,
 * which also fills the type-to-class table Gson needs. Separate paths download bitmaps into a
 * soft-reference cache and stream files to encrypted storage.
 */
package com.syvitra;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.quanemex.application.GaanaApplication;
import com.quanemex.db.helper.FeedDBHelper;
import com.quanemex.models.Albums;
import com.quanemex.models.Artists;
import com.quanemex.models.Artists.Artist;
import com.quanemex.models.BusinessObject;
import com.quanemex.models.DiscoverTags;
import com.quanemex.models.Friends;
import com.quanemex.models.Genres;
import com.quanemex.models.Notifications;
import com.quanemex.models.Playlists;
import com.quanemex.models.Products;
import com.quanemex.models.ProfileUsers;
import com.quanemex.models.ProfileUsers.ProfileUser;
import com.quanemex.models.Radios;
import com.quanemex.models.SocialInfo;
import com.quanemex.models.Tracks;
import com.quanemex.models.User;
import com.quanemex.models.UserActivities;
import com.quanemex.models.Videos;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.syvitra.URLManager.BusinessObjectType;
import com.syvitra.URLManager.UserType;
import com.services.AppException;
import com.services.HTTPMessenger;
import com.services.HttpManager;
import com.services.Serializer;
import com.utilities.SecurityUtil;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.apache.http.client.ClientProtocolException;

public class FeedManager {

	/**
	 * Passed as the key to SecurityUtil.encrypt in downloadAndEncryptFile.
	 */
	private final String KEY = "ENCRYPTION_KEY_PLACEHOLDER_00032";
	private FeedDBHelper mFeedDBHelper;
	protected static final int PAUSE_DOWNLOAD = 0;

	private static FeedManager mInstance = null;
	/**
	 * Gson target class per business object type; several types share one class, such as History
	 * with Tracks and Charts with Playlists. Entries are put only when getInstance creates a new
	 * instance.
	 */
	public static HashMap<BusinessObjectType, Class<?>> hmpBusinessObjectClassName = new HashMap<BusinessObjectType, Class<?>>();

	/**
	 * Both caches are keyed by the token-free URL; the private one is chosen when the URLManager's
	 * user type is PRIVATE.
	 */
	private static HashMap<String, BusinessObject> hmpCacheOthers = new HashMap<String, BusinessObject>();
	private static HashMap<String, BusinessObject> hmpCacheMyZone = new HashMap<String, BusinessObject>();
	/**
	 * Fetch time in milliseconds, stored as a string, per caching URL; written by retrieveFeed and
	 * by FeedDBHelper.getFeed, and read by hasCachingTimeExpired.
	 */
	private static HashMap<String, String> hmpUrlTimeStamp = new HashMap<String, String>();
	private HttpManager mHttpManager = new HttpManager();
	/**
	 * Kept in insertion order so that re-inserting an entry marks it as most recently used; soft
	 * references let the garbage collector reclaim bitmaps, and all access locks on the map
	 * itself.
	 */
	private LinkedHashMap<String, SoftReference<Bitmap>> bitmapCache = new LinkedHashMap<String, SoftReference<Bitmap>>();
	private String mTrackDownloadPath = null;
	private static final String TAG = "FeedManager";
	/**
	 * Private so that instances come only from getInstance; the database helper is built with the
	 * application context.
	 */
	private FeedManager() {
		if (mFeedDBHelper == null)
			mFeedDBHelper = new FeedDBHelper(GaanaApplication.getContext());

	}

	/**
	 * Creates the instance on first use and fills the type-to-class table that retrieveFeed and
	 * the URL-based getFeedData need to pick a Gson class.
	 */
	public static FeedManager getInstance() {
		if (mInstance == null) {
			mInstance = new FeedManager();
			hmpBusinessObjectClassName.put(BusinessObjectType.Tracks, Tracks.class);
			hmpBusinessObjectClassName.put(BusinessObjectType.History, Tracks.class);
			hmpBusinessObjectClassName.put(BusinessObjectType.Albums, Albums.class);
			hmpBusinessObjectClassName.put(BusinessObjectType.Artists, Artists.class);
			hmpBusinessObjectClassName.put(BusinessObjectType.Geners, Genres.class);
			hmpBusinessObjectClassName.put(BusinessObjectType.Playlists, Playlists.class);
			hmpBusinessObjectClassName.put(BusinessObjectType.Charts, Playlists.class);
			hmpBusinessObjectClassName.put(BusinessObjectType.User, User.class);
			hmpBusinessObjectClassName.put(BusinessObjectType.Friends, Friends.class);
			hmpBusinessObjectClassName.put(BusinessObjectType.SocialInfo, SocialInfo.class);
			hmpBusinessObjectClassName.put(BusinessObjectType.Activities, UserActivities.class);
			hmpBusinessObjectClassName.put(BusinessObjectType.Discover, DiscoverTags.class);
			hmpBusinessObjectClassName.put(BusinessObjectType.Radios, Radios.class);
			hmpBusinessObjectClassName.put(BusinessObjectType.ProfileUsers, ProfileUsers.class);
			hmpBusinessObjectClassName.put(BusinessObjectType.Notifications, Notifications.class);
			hmpBusinessObjectClassName.put(BusinessObjectType.Products, Products.class);
			hmpBusinessObjectClassName.put(BusinessObjectType.Videos, Videos.class);

		}
		return mInstance;
	}

	/**
	 * Drops the singleton so the next getInstance builds a new one, and empties both static
	 * caches, the timestamps and the stored feed data.
	 */
	public void clearFeedManager() {
		mInstance = null;

		hmpCacheOthers.clear();
		hmpCacheMyZone.clear();
		hmpUrlTimeStamp.clear();
		mFeedDBHelper.clearData();
	}

	/**
	 * Returns the live map rather than a copy, so changes by the caller affect later lookups.
	 */
	public HashMap<String, BusinessObject> getCache(boolean isUserPrivate) {
		if (isUserPrivate)
			return hmpCacheMyZone;
		else
			return hmpCacheOthers;
	}

	/**
	 * Builds the URL the same way getUrl does but never stores it on the URLManager, and returns
	 * the token-free form used as the cache key. For example, a base ending in "?" with params a=1
	 * and b=2 gives "...?a=1&b=2", a logged-in user adds "&token=T", and removeTokenFromUrl strips
	 * that again.
	 */
	public String getUrlUsedForCaching(URLManager urlManager) {
		Boolean isUserPrivate = false;

		if (urlManager.getUserType() != null) {
			// If userType is Present
			if (urlManager.getUserType().ordinal() == UserType.PRIVATE.ordinal()) {
				isUserPrivate = true;
			}
		}

		String url = "";
		if (urlManager.getFinalUrl() != null) {
			// The Urlstring is already created for this object, so reuse it.
			url = urlManager.getFinalUrl();
		} else {
			// find url
			// Step1: BaseUrl
			if (isUserPrivate)
				url = urlManager.getBaseUrlPrivate();
			else
				url = urlManager.getBaseUrl();

			// Step2: Iterate All the Parameter and add to the base Url and make
			// up the finalUrlString
			Object[] keys = urlManager.getParams().keySet().toArray();
			// Pairs follow the key-set order of the parameter map; only the last pair omits the
			// trailing "&", and nothing is inserted after the base URL, so the base must already
			// end with a separator.
			for (int i = 0; i < urlManager.getParams().size(); i++) {
				if (i == urlManager.getParams().size() - 1) {
					url = url + keys[i] + "=" + urlManager.getParams().get(keys[i].toString());
				} else {
					url = url + keys[i] + "=" + urlManager.getParams().get(keys[i].toString()) + "&";
				}
			}
		}

		// If A User is Logged IN, Add the token Parameter
		User currentUser = UserManager.getInstance().getCurrentUser();
		if (currentUser != null && currentUser.getLoginStatus()) {
			// Append the AuthToken only if the Url is not already having a Token
			if (!url.contains("token")) {
				url = url + "&" + "token=" + currentUser.getAuthToken();
			}
		}

		// Spaces are the only characters escaped here; parameter values are otherwise used as
		// given.
		url = url.replace(" ", "%20");
		// removeTokenFromUrl returns null when there is no token parameter, so the built URL
		// itself becomes the key.
		String urlToBeUsedInCaching = removeTokenFromUrl(url);
		if (urlToBeUsedInCaching == null)
			urlToBeUsedInCaching = url;

		return urlToBeUsedInCaching;
	}

	/**
	 * Same construction as getUrlUsedForCaching, but the string built before the token is added is
	 * saved with setFinalUrl so that later calls reuse it; the token is added again on each call.
	 */
	private String getUrl(URLManager urlManager, boolean isUserPrivate) {
		String url = "";

		if (urlManager.getFinalUrl() != null) {
			// The Urlstring is already created for this object, so reuse it.
			url = urlManager.getFinalUrl();
		} else {
			// find url
			// Step1: BaseUrl
			if (isUserPrivate)
				url = urlManager.getBaseUrlPrivate();
			else
				url = urlManager.getBaseUrl();

			// Step2: Iterate All the Parameter and add to the base Url and make
			// up the finalUrlString
			Object[] keys = urlManager.getParams().keySet().toArray();
			for (int i = 0; i < urlManager.getParams().size(); i++) {
				if (i == urlManager.getParams().size() - 1) {
					url = url + keys[i] + "=" + urlManager.getParams().get(keys[i].toString());
				} else {
					url = url + keys[i] + "=" + urlManager.getParams().get(keys[i].toString()) + "&";
				}
			}

			urlManager.setFinalUrl(url);
		}

		// If A User is Logged IN, Add the token Parameter
		User currentUser = UserManager.getInstance().getCurrentUser();
		if (currentUser != null && currentUser.getLoginStatus()) {
			// Append the AuthToken only if the Url is not already having a Token
			if (!url.contains("token")) {
				url = url + "&" + "token=" + currentUser.getAuthToken();
			}
		}

		url = url.replace(" ", "%20");

		return url;
	}

	/**
	 * Only the in-memory map is consulted here, not the database. A cached object is served when
	 * haveToRefreshData says no, which includes offline mode; a missing, non-cacheable or stale
	 * entry goes to the server through retrieveFeed.
	 */
	public BusinessObject getFeedData(URLManager urlManager) throws IllegalArgumentException, IOException, AppException, ClassNotFoundException {

		Boolean isUserPrivate = false;

		if (urlManager.getUserType() != null) {
			// If userType is Present
			if (urlManager.getUserType().ordinal() == UserType.PRIVATE.ordinal()) {
				isUserPrivate = true;
			}
		}

		// ///////////////////FETCH URL FROM URLMANAGER////////////////////////////////
		String url = getUrl(urlManager, isUserPrivate);
		String urlToBeUsedInCaching = removeTokenFromUrl(url);
		if (urlToBeUsedInCaching == null)
			urlToBeUsedInCaching = url;

		// Get BusinessObj from the local Cache
		BusinessObject businessObject = null;

		if (urlManager.isCacheble()) {

			// STEP 1. SEE IF THE REQUIRED DATA IS PRESENT IN THE LOCAL CACHE
			businessObject = getDataFromInLocalCache(urlManager);
		}

		// STEP 2. IF DATA IS PRESENT, CHECK IF IT HAS TO BE REFRESHED
		if (businessObject != null && !haveToRefreshData(urlManager, urlToBeUsedInCaching)) {
			// If there is data present, then refresh is not required, then just
			// make sure that the url which is being
			// returned have a url present which is actually used in caching the
			// data
			businessObject.getUrlManager().setFinalUrl(urlToBeUsedInCaching);
		} else {

			// STEP 3. RETRIEVE DATA FROM MAIN SERVER
			businessObject = retrieveFeed(urlManager, isUserPrivate, url, urlToBeUsedInCaching);

		}
		// When a refresh was needed and retrieveFeed fails, this is null even if a cached copy
		// existed.
		return businessObject;
	}

	/**
	 * Tries the in-memory map first, then the database; a database hit also loads the object into
	 * the matching map.
	 */
	public BusinessObject getDataFromCache(URLManager urlManager) {
		BusinessObject businessObject = getDataFromInLocalCache(urlManager);

		if (businessObject == null) {
			businessObject = getDataFromDB(urlManager);
		}
		return businessObject;

	}

	private BusinessObject getDataFromInLocalCache(URLManager urlManager) {
		BusinessObject businessObject = null;

		Boolean isUserPrivate = false;

		if (urlManager.getUserType() != null) {
			// If userType is Present
			if (urlManager.getUserType().ordinal() == UserType.PRIVATE.ordinal()) {
				isUserPrivate = true;
			}
		}

		String url = getUrl(urlManager, isUserPrivate);
		String urlToBeUsedInCaching = removeTokenFromUrl(url);
		if (urlToBeUsedInCaching == null)
			urlToBeUsedInCaching = url;

		HashMap<String, BusinessObject> hmpCache;
		if (isUserPrivate)
			hmpCache = hmpCacheMyZone;
		else
			hmpCache = hmpCacheOthers;

		if (hmpCache.containsKey(urlToBeUsedInCaching)) {
			businessObject = hmpCache.get(urlToBeUsedInCaching);
		}
		return businessObject;

	}

	/**
	 * FeedDBHelper.getFeed is passed the cache and timestamp maps and returns true when it found
	 * the row, after which the object is read back from the map under the same key.
	 */
	private BusinessObject getDataFromDB(String url, Boolean isUserPrivate) {
		BusinessObject businessObject = null;

		HashMap<String, BusinessObject> hmpCache;
		if (isUserPrivate)
			hmpCache = hmpCacheMyZone;
		else
			hmpCache = hmpCacheOthers;

		if (mFeedDBHelper.getFeed(url, hmpCache, hmpUrlTimeStamp)) {
			businessObject = hmpCache.get(url);
		}
		return businessObject;
	}

	/**
	 * Derives the same token-free key as getFeedData so that database rows match what retrieveFeed
	 * stored.
	 */
	private BusinessObject getDataFromDB(URLManager urlManager) {
		Boolean isUserPrivate = false;

		if (urlManager.getUserType() != null) {
			// If userType is Present
			if (urlManager.getUserType().ordinal() == UserType.PRIVATE.ordinal()) {
				isUserPrivate = true;
			}
		}

		// ///////////////////FETCH URL FROM URLMANAGER////////////////////////////////
		String url = getUrl(urlManager, isUserPrivate);
		String urlToBeUsedInCaching = removeTokenFromUrl(url);
		if (urlToBeUsedInCaching == null)
			urlToBeUsedInCaching = url;

		return getDataFromDB(urlToBeUsedInCaching, isUserPrivate);

	}

	private BusinessObject retrieveFeed(URLManager urlManager, boolean isUserPrivate, String url, String urlToBeUsedInCaching) {
		// Static and protected fields are left out of deserialization, so only other fields are
		// filled from the JSON.
		Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC, Modifier.PROTECTED).create();
		HashMap<String, BusinessObject> cache;
		if (isUserPrivate)
			cache = hmpCacheMyZone;
		else
			cache = hmpCacheOthers;

		try {
			HTTPMessenger httpMessanger = mHttpManager.retrieveFeedsViaGet(url);

			if (httpMessanger.getSuccessStatus()) {
				// SUCCESSFULLY GOT THE JSON DATA, DESERIALIZING INTO OBJECTS
				String jsonData = httpMessanger.getResponseString();
				// An empty body counts as a failure: null is returned and nothing is cached.
				if(TextUtils.isEmpty(jsonData))
					return null;
				try {
					Class<?> className = hmpBusinessObjectClassName.get(urlManager.getBusinessObjectType());
					// A null result from Gson fails on the next call and ends in the
					// NullPointerException handler below, which leads to a null return.
					BusinessObject businessObject = (BusinessObject) gson.fromJson(jsonData, className);
					businessObject.setBusinessObjType(urlManager.getBusinessObjectType());
					
					String  auth_token_status=businessObject.getUsertokenstatus();
					GaanaApplication appState = (GaanaApplication)GaanaApplication.getContext();
					if( appState.getCurrentUser().getLoginStatus() )
					{
						// Only for a logged-in user: a token status of "0" marks the session
						// unauthenticated and swaps in the cached copy when there is one. Because
						// the flag is then false, the storing step below is skipped, so the cached
						// copy is not overwritten.
						if( auth_token_status!=null && auth_token_status.equals("0"))
						{
							appState.setAuthenticationStatus(false);
							
							//RETRIEVE OFFLINE DATA AND DONT CACHE
							BusinessObject bObjectInCache = cache.get(urlToBeUsedInCaching);
							if( bObjectInCache!= null )
							{
								businessObject = bObjectInCache;
								businessObject.setBusinessObjType(urlManager.getBusinessObjectType());
							}
						}else
							appState.setAuthenticationStatus(true);
					}

					// After JSon Data is Deserialized the each item present
					// should be tagged with its
					// respective BusinessObjectType
					if (businessObject.getArrListBusinessObj() != null) {
						// Each child must be a BusinessObject; it is tagged with the request's
						// type and, when one is set, its parent type.
						for (Object object : businessObject.getArrListBusinessObj()) {
							((BusinessObject) object).setBusinessObjType(urlManager.getBusinessObjectType());

							if(urlManager.getParentBusinessObjectType() != null)
								((BusinessObject) object).setParentBusinessObjType(urlManager.getParentBusinessObjectType());
						}
					}

					// Since we just did a successfull fetch of Data
					// reset the datatoRefresh Flag
					urlManager.setDataRefreshStatus(false);
					// Stores the URL as sent, with any token, so the next getUrl reuses it, and
					// because it then contains "token" no second token is appended.
					urlManager.setFinalUrl(url);
					businessObject.setUrlManager(urlManager);

					// Results are stored only when authenticated and cacheable; the timestamp
					// starts the ten-hour window checked by hasCachingTimeExpired.
					if (businessObject != null && appState.isAuthenticationStatus() && urlManager.isCacheble()) {
						// Also put the Object Which was Retrieved into HashMap
						// and Into Database
						cache.put(urlToBeUsedInCaching, businessObject);
						hmpUrlTimeStamp.put(urlToBeUsedInCaching, String.valueOf(new Date().getTime()));
						try {
							mFeedDBHelper.insertFeed(urlToBeUsedInCaching, Serializer.serialize(businessObject), isUserPrivate);
						} catch (Exception e) {
							// Failing to persist the feed is not fatal; the in-memory cache is still filled
						}
					}
					return businessObject;
				} catch (JsonSyntaxException ex) {

					// Parse failures are only printed, and the method falls through to return
					// null.
					ex.printStackTrace();
				} catch (JsonParseException ex) {

					ex.printStackTrace();
				} catch (NullPointerException ex) {
					ex.printStackTrace();
				}
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Variant keyed by the raw URL, with no token stripping: it always uses the non-private map,
	 * writes the database row without a timestamp, and skips the authentication check.
	 * getArtistArtwork relies on it.
	 */
	public BusinessObject getFeedData(String url, BusinessObjectType businessObjectType) {

		Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC, Modifier.PROTECTED).create();
		// get the json data through HttpManager
		try {
			HTTPMessenger httpMessanger = mHttpManager.retrieveFeedsViaGet(url);

			if (httpMessanger.getSuccessStatus()) {
				// SUCCESSFULLY GOT THE JSON DATA, DESERIALIZING INTO OBJECTS
				String jsonData = httpMessanger.getResponseString();
				Class<?> className = hmpBusinessObjectClassName.get(businessObjectType);
				BusinessObject businessObject = (BusinessObject) gson.fromJson(jsonData, className);
				if (businessObject == null)
					return null;
				businessObject.setBusinessObjType(businessObjectType);

				// After JSon Data is Deserialized the each item present should
				// be tagged with its
				// respective BusinessObjectType
				if (businessObject.getArrListBusinessObj() != null) {
					for (Object object : businessObject.getArrListBusinessObj()) {
						((BusinessObject) object).setBusinessObjType(businessObjectType);
					}
				}
				if (businessObject != null) {
					// Also put the Object Which was Retrieved into HashMap and
					// Into Database
					hmpCacheOthers.put(url, businessObject);
					// Stored with the private flag false, matching the non-private map used above.
					mFeedDBHelper.insertFeed(url, Serializer.serialize(businessObject), false);
				}

				return businessObject;
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Edits a cached private list in place: only the first cached object of the same type, in map
	 * iteration order, is changed. Removal depends on BusinessObject equality, and additions go to
	 * index 0 so the newest item comes first; the list must be an ArrayList for the cast.
	 */
	public void addRemoveFromMyZoneCache(BusinessObject businessObject, Boolean isToBeRemoved) {

		for (BusinessObject eachObject : hmpCacheMyZone.values()) {
			if (eachObject.getBusinessObjType() == businessObject.getBusinessObjType()) {
				ArrayList<BusinessObject> arrListBusinessObj = (ArrayList<BusinessObject>) eachObject.getArrListBusinessObj();
				if (isToBeRemoved) {
					if (arrListBusinessObj != null && arrListBusinessObj.size() != 0)
						arrListBusinessObj.remove(businessObject);
				} else {
					if (arrListBusinessObj == null) {
						arrListBusinessObj = new ArrayList<BusinessObject>();
						arrListBusinessObj.add(0, businessObject);
						eachObject.setArrListBusinessObj(arrListBusinessObj);
					} else {
						arrListBusinessObj.add(0, businessObject);
					}
				}
				break;
			}
		}
	}

	/**
	 * Works only when the social-info feed is already in the private cache under its fixed URL. An
	 * unfollow removes the first following whose id matches ignoring case; a follow appends the
	 * object, which must be a ProfileUser.
	 */
	public void addRemoveProfileUserFromMyCacheZone(BusinessObject businessObject, Boolean isUnfollowed) {

		BusinessObject socialInfo = hmpCacheMyZone.get("http://api.streaming.example/mytimes.php?type=get_social_info");
		if (socialInfo != null) {
			if (socialInfo.getBusinessObjType() == BusinessObjectType.SocialInfo) {
				ArrayList<ProfileUser> followings = ((SocialInfo) socialInfo).getFollowings();
				if (isUnfollowed) {
					if (followings != null)
					for (ProfileUser user : followings) {
						if (businessObject.getBusinessObjId().equalsIgnoreCase(user.getBusinessObjId())) {
							if (isUnfollowed)
								followings.remove(user);
							// Leaving the loop right after the removal keeps the for-each from
							// going on over the changed list.
							break;
						}
					}
				} else {
					if (followings != null) {
						followings.add((ProfileUser) businessObject);
					} else {
						followings = new ArrayList<ProfileUser>();
						followings.add((ProfileUser) businessObject);
						((SocialInfo) socialInfo).setFollowings(followings);
					}

				}
			}
		}
	}

	/**
	 * The details feed is fetched only when its URL is not cached yet; the artwork comes from the
	 * first artist in the result, and null is returned when there is none.
	 */
	public String getArtistArtwork(String artistId) {
		String artWork = null;
		String artistDetailsUrl = "http://api.streaming.example/index.php?type=artist&subtype=artist_details_info&artist_id=" + artistId;
		if (!hmpCacheOthers.containsKey(artistDetailsUrl))
			getFeedData(artistDetailsUrl, BusinessObjectType.Artists);
		if (hmpCacheOthers.get(artistDetailsUrl) != null && !hmpCacheOthers.get(artistDetailsUrl).getArrListBusinessObj().isEmpty()) {
			Artist artist = (Artist) hmpCacheOthers.get(artistDetailsUrl).getArrListBusinessObj().get(0);
			if (artist != null)
				artWork = artist.getArtwork();
		}
		return artWork;
	}

	// /////////////////////////////////////Generic FEED PULL FUNCTION THAT
	// RETURNS THE HTTP RESPONSE
	public HTTPMessenger getFeedData(String baseUrl, HashMap<String, String> hmpKeyValue) throws IllegalArgumentException, IOException, AppException {
		// Values are URL-encoded with the platform default charset but keys are not; the raw
		// HTTPMessenger is returned and nothing is cached.
		String url = baseUrl;

		Object[] keys = hmpKeyValue.keySet().toArray();
		for (int i = 0; i < hmpKeyValue.size(); i++) {
			if (i == hmpKeyValue.size() - 1) {
				url = url + keys[i] + "=" + URLEncoder.encode(hmpKeyValue.get(keys[i].toString()));

			} else {

				url = url + keys[i] + "=" + URLEncoder.encode(hmpKeyValue.get(keys[i].toString())) + "&";
			}
		}

		return mHttpManager.retrieveFeedsViaGet(url);

	}

	// /////////////////////////////////////Function to download a Bitmap
	public Bitmap downloadBitmap(String url) {
		// A cache hit avoids the network; on a failed download the fetch is tried once more inside
		// the catch, where a second failure is not caught.
		Bitmap bitMap = fetchBitmapFromCache(url);
		if (bitMap == null) {
			try {
				bitMap = mHttpManager.retrieveBitmap(url);
				if (bitMap != null)
					synchronized (bitmapCache) {
						bitmapCache.put(url, new SoftReference<Bitmap>(bitMap));
					}
			} catch (Exception e) {
				bitMap = mHttpManager.retrieveBitmap(url);
				if (bitMap != null)
					synchronized (bitmapCache) {
						bitmapCache.put(url, new SoftReference<Bitmap>(bitMap));
					}
				e.printStackTrace();
			}
		}

		return bitMap;
	}

	// /////////////////////////////////////Function to fetch Image from cache
	public Bitmap fetchBitmapFromCache(String url) {

		// The same lock as the writers in downloadBitmap, since the map is not thread-safe.
		synchronized (bitmapCache) {

			SoftReference<Bitmap> softref = bitmapCache.get(url);
			// An entry whose bitmap was reclaimed counts as a miss and stays in the map.
			if (softref != null && softref.get() != null) {
				Bitmap bmp = softref.get();
				// re-insert so the entry moves to the end of the insertion order
				bitmapCache.remove(url);
				bitmapCache.put(url, new SoftReference<Bitmap>(bmp));
				return bmp;
			}
		}
		return null;
	}

	/**
	 * Opens a GET connection and hands its input stream to SecurityUtil.encrypt, which writes the
	 * named file using KEY. Any exception is logged and reported as false.
	 */
	public Boolean downloadAndEncryptFile(String url, String downlodedFileName) {
		Boolean bResult = false;
		try {
			URL urlToBeDownloaded = new URL(url);

			// Open a connection to that URL.
			HttpURLConnection c = (HttpURLConnection) urlToBeDownloaded.openConnection();
			c.setRequestMethod("GET");
			c.setDoOutput(false);
			c.connect();

			SecurityUtil.encrypt(c.getInputStream(), downlodedFileName, KEY);
			bResult = true;
		} catch (Exception e) {
			Log.i("Download_File", "" + e.getMessage());

		}

		return bResult;

	}

	/**
	 * A URL with no recorded time is treated as fresh. The limit is 36000 seconds: stored
	 * 1,000,000 ms and now 37,001,000 ms gives 36000 s, which is not expired; one more second and
	 * it is.
	 */
	private Boolean hasCachingTimeExpired(String url) {
		Boolean hasTimeExpired;
		if (!hmpUrlTimeStamp.containsKey(url)) // NO SERVING TIME IS KNOWN FOR THIS URL
		{
			hasTimeExpired = false;
		} else {
			long lSecondsDifference;

			long secondThen = Long.parseLong(hmpUrlTimeStamp.get(url));
			long secondNow = (new Date()).getTime();
			lSecondsDifference = (secondNow - secondThen) / 1000;
			if ((int) lSecondsDifference > 10 * 60 * 60) // IF CURRENT SERVING
															// TIME - SERVING
															// TIME OF FETCHED
															// DATA > 10 HOURS
			{
				hasTimeExpired = true;
			} else {
				hasTimeExpired = false;
			}
		}
		return hasTimeExpired;
	}

	/**
	 * Offline mode or no internet always keeps the cached data. Otherwise data is refreshed when
	 * flagged, when its ten hours have passed, or when the URL is not cacheable.
	 */
	private Boolean haveToRefreshData(URLManager urlManager, String url) {
		Boolean refreshData = false;
		GaanaApplication mAppState = (GaanaApplication) GaanaApplication.getContext();
		// IF APPLICATION IS NOT DECLARED TO BE IN OFFLINE MODE AND IT ALSO
		// HAS/IN THE MIDST OF NETWORK CONNECTIVITY,
		// PROCEED WITH CHECKING IF EXISTING DATA NEED TO BE REFRESHED
		if (!mAppState.isAppInOfflineMode() && urlManager.hasInternetAccess()) {
			if (urlManager.isDataToBeRefreshed() || hasCachingTimeExpired(url) || !urlManager.isCacheble()) {
				refreshData = true;
			}
		}
		return refreshData;
	}

	/**
	 * Finds the first cached key containing every fragment and removes it. The "||" stops after a
	 * hit in the non-private map, and the database row is deleted only when a map removal hit; the
	 * timestamp entry stays.
	 */
	public void removeDataFromCacheBasedOnURL(String... partOrFullUrl) {
		// Scan through all Urls in Cache and find the Url which has this
		// particular string

		// Once Url found : remove it from hashmap and also from database
		String urlToBeRemoved = getUrlFromCacheBasedOnSubString(partOrFullUrl);
		if (hmpCacheOthers.remove(urlToBeRemoved) != null || hmpCacheMyZone.remove(urlToBeRemoved) != null)
			mFeedDBHelper.deleteFeed(urlToBeRemoved);

	}
	
	/**
	 * Exact-key form of the removal above, with the same short-circuit order.
	 */
	public void removeDataFromCacheBasedOnFullURL(String fullUrlWithoutToken) {
		if(hmpCacheOthers.remove(fullUrlWithoutToken) != null || hmpCacheMyZone.remove(fullUrlWithoutToken)!= null)
		  mFeedDBHelper.deleteFeed(fullUrlWithoutToken);
	}

	/**
	 * Private keys are searched first, then the others. For example, fragments "type=album" and
	 * "id=5" match only a key holding both; with no fragments the flag stays false and null is
	 * returned.
	 */
	private String getUrlFromCacheBasedOnSubString(String... partOrFullUrl) {
		Boolean hasUrlFound = false;
		String urlResult = null;
		for (String url : hmpCacheMyZone.keySet()) {
			for (String partUrl : partOrFullUrl) {
				if (url.contains(partUrl)) {
					hasUrlFound = true;
				} else {
					hasUrlFound = false;
					break;
				}
			}

			if (hasUrlFound) {
				urlResult = url;
				break;
			}
		}

		if (!hasUrlFound) {
			for (String url : hmpCacheOthers.keySet()) {
				for (String partUrl : partOrFullUrl) {
					if (url.contains(partUrl)) {
						hasUrlFound = true;
					} else {
						hasUrlFound = false;
						break;
					}
				}

				if (hasUrlFound) {
					urlResult = url;
					break;
				}
			}
		}
		return urlResult;
	}

	/**
	 * Example: "a?x=1&token=abc" splits into "a?x=1" and "token=abc"; the name matches ignoring
	 * case, "&token=abc" becomes a space, and trimming gives "a?x=1". A token right after "?" has
	 * a different name part and is not removed, and null means no token was found.
	 */
	private String removeTokenFromUrl(String url) {

		String[] params = url.split("&");
		String name;
		String value;
		String tokenRemovedUrl = null;

		for (String param : params) {
			name = param.split("=")[0];

			if (name.compareToIgnoreCase("token") == 0) {
				value = param.split("=")[1];
				// Each match is worked out from the original URL, so with several token parameters
				// only the last removal survives.
				tokenRemovedUrl = url.replace("&" + name + "=" + value, " ").trim();
			}
		}
		return tokenRemovedUrl;
	}
}
