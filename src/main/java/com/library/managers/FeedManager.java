/*
 * Runs GET and POST feed requests as queued background jobs, answering GET requests from an
 * in-memory map, the feed database or the network, in that order of preference. Two static maps,
 * shared by every instance, hold each URL's cached result and the millisecond time it was stored,
 * and a list ties caller task ids to their URLs so removeCallBacks can suppress late callbacks.
 * Call checkSetCache or initDBHelper before caching requests, because both the database lookup and
 * the database write need the helper. Work happens in doBackGroundTask, and results reach the
 * caller through onBackGroundTaskCompleted.
 */
package com.library.managers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.library.basemodels.BusinessObject;
import com.library.basemodels.Response;
import com.library.db.helper.FeedDBHelper;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.helpers.TaskURLMap;
import com.library.parsers.JSONParser;
import com.library.util.Serializer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class FeedManager {
	/**
	 * Besides logging, this flag decides whether checkForMendatoryParams throws; checkSetCache
	 * overwrites it with the app's debuggable flag.
	 */
	private Boolean mEnableDebugging = true;
	/**
	 * Values are a BusinessObject when the request named a model class and a String otherwise,
	 * keyed by URL.
	 */
	private static HashMap<String, Object> hmpCache = new HashMap<String, Object>();
	/**
	 * Stores the result of Date.getTime() as a string; hasCachingTimeExpired parses it back with
	 * Long.parseLong.
	 */
	private static HashMap<String, String> hmpUrlTimeStamp = new HashMap<String, String>();
	private AppErrorListner mErrorListner;
	private String mDebugTag = "FeedManager";
	private FeedDBHelper mFeedDBHelper;
	private HttpManager mHttpManager = new HttpManager();
	/**
	 * Holds at most one entry per task id, because addTaskUrlMapping appends to an existing entry
	 * instead of adding a second one.
	 */
	private ArrayList<TaskURLMap> arrListTaskUrlMap = new ArrayList<TaskURLMap>();
	private static FeedManager mInstance = null;

	// Global cache time in minutes, used when cacheTimeInMins of the
	// request is not greater than 0.
	private int FEED_CACHED_TIME_THRESHOLD_MINS = 4*60;
	
	/**
	 * Receives the filled FeedResponse for every request whose callback was not removed, whether
	 * it succeeded or failed.
	 */
	public static interface OnDataProcessed {
		void onDataProcessed(Response response);
	}

	private FeedManager() {}

	public static FeedManager getInstance() {
		if (mInstance == null) {		
			mInstance = new FeedManager();
		}
		return mInstance;
	}

	/**
	 * This only runs while the memory cache is empty, so a later call does not re-read the
	 * debuggable flag after a setDebugingEnable call once data has been cached.
	 */
	public void checkSetCache(Context context) {
		if (hmpCache.size() == 0) {
			// check for debugging
			mEnableDebugging = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
			// init db here
			this.initDBHelper(context);
		}
	}
	
	/**
	 * The global time is set before the empty-cache check, so it applies even when the rest is
	 * skipped; for example, 30 makes entries older than 1800 seconds expire.
	 */
	public void checkSetCache(Context context,int globalCachingTime) {
		this.FEED_CACHED_TIME_THRESHOLD_MINS = globalCachingTime;
		checkSetCache(context);
	}

	/**
	 * Creates the helper once, from the application context.
	 */
	public void initDBHelper(Context context) {
		if (mFeedDBHelper == null) {
			mFeedDBHelper = new FeedDBHelper(context.getApplicationContext());
		}
	}
	
	public void initDBHelper(Context context, AppErrorListner errListner) {
		this.mErrorListner = errListner;
		initDBHelper(context);
	}

	
	/**
	 * Resetting mInstance makes the next getInstance build a new object, but the static maps are
	 * shared, so they are cleared here; the DB helper must already exist.
	 */
	public void clearFeedManager() {
		mInstance = null;
		arrListTaskUrlMap.clear();
		hmpCache.clear();
		hmpUrlTimeStamp.clear();
		mFeedDBHelper.clearData();
	}
	
	public void setDebugingEnable(Boolean enableDebuging, String tag) {
		mEnableDebugging = enableDebuging;
		mDebugTag = tag;
	}

	/**
	 * Any other FeedParam subtype is ignored without a callback.
	 */
	public void executeRequest(FeedParams.FeedParam feedParam) {
		if (feedParam instanceof FeedParams.GetReqFeedParam) {
			executeGetRequest((FeedParams.GetReqFeedParam) feedParam);
		} else if (feedParam instanceof FeedParams.PostReqFeedParam) {
			executePostRequest((FeedParams.PostReqFeedParam) feedParam);
		} else if (feedParam instanceof FeedParams.PutReqFeedParam) {
			executePutRequest((FeedParams.PutReqFeedParam) feedParam);
		}
	}

	/**
	 * Once the mapping is gone, hasCallbackRemoved returns true for that id and queued jobs skip
	 * their completion callback.
	 */
	public void removeCallBacks(int activityHashId) {
		int indexToBeremoved = -1;
		for (TaskURLMap map : arrListTaskUrlMap) {
			if (map.getTaskId() == activityHashId) {
				indexToBeremoved = arrListTaskUrlMap.indexOf(map);
			}
		}
		if (indexToBeremoved != -1) {
			arrListTaskUrlMap.remove(indexToBeremoved);
		}
	}

	protected void executeGetRequest(final FeedParams.GetReqFeedParam getFeedParam) {
		checkForMendatoryParams(getFeedParam);
		final String url = getFeedParam.url;
		final FeedResponse feedResponse = new FeedResponse();
		// The conditions short-circuit, so with isToBeRefresh set the memory cache is never read;
		// a memory hit fills feedResponse as a side effect, and that response is used at the else
		// branch below.
		if (getFeedParam.isToBeRefresh
				|| hasCachingTimeExpired(getFeedParam)
				|| (!hasDataFoundInLocalCache(url, feedResponse,
						getFeedParam.modelClassName != null))) {
			final int activtyTaskId = getFeedParam.activityTaskId;
			addTaskUrlMapping(activtyTaskId, url);
			TaskManager.getInstanse().queueJob(new TaskManager.TaskListner() {
				@Override
				public void onBackGroundTaskCompleted() {
					// Returns silently when the caller's task mapping was removed while the job
					// ran.
					if (hasCallbackRemoved(activtyTaskId))
						return;
					// Controller have to do something when Http is not
					// succeeded & cache has been expired, but he can refresh
					// from DB,server,cache sequene so we can't let him to wait
					// for UI
					else if (!feedResponse.hasSucceeded()
							&& (!getFeedParam.isToBeRefresh)
							&& (hasDataFoundInLocalCache(url, feedResponse,
									getFeedParam.modelClassName != null))) {
						if (mEnableDebugging) {
							Log.i(mDebugTag,
									url
											+ " Refresh false,caching time expired,server failed,from cache.");
						}
						// When the server failed and refresh was not forced, the memory lookup in
						// the condition refills feedResponse with cached data marked successful,
						// so the caller gets stale data and the error listener is not told.
						getFeedParam.onDataProcessed.onDataProcessed(feedResponse);
					} else {
						// The error listener is told only of failures that had no cached fallback.
						if (!feedResponse.hasSucceeded()) {
							if (mErrorListner != null) {
								mErrorListner.onErrorListner(feedResponse);
							}
							if (mEnableDebugging) {
								Log.i(mDebugTag, url + " FAILURE.");
							}
						}
						getFeedParam.onDataProcessed.onDataProcessed(feedResponse);
					}
				}

				@Override
				public void doBackGroundTask() {
					HttpHelper.clearCookies(getFeedParam.isToClearCookies);
					// hasDataFoundInDB runs first and passes both static maps to getFeed before
					// reading the value back from hmpCache, so the expiry check then judges that
					// database entry's timestamp.
					if (!getFeedParam.isToBeRefresh
							&& (hasDataFoundInDB(url, feedResponse, getFeedParam.modelClassName != null))
							&& (!hasCachingTimeExpired(getFeedParam))) {
						if (mEnableDebugging) {
							Log.i(mDebugTag, url + " From DB");
						}
						/**
						 * From DB
						 */
					} else {
						// The cache flag is reset because a database hit that had expired may
						// already have marked the response as coming from cache.
						mHttpManager.executeGetRequest(url,
								getFeedParam.httpHeaderParams, feedResponse);
						feedResponse.setDataFromCache(false);
						if (feedResponse.hasSucceeded()) {
							if (mEnableDebugging) {
								Log.i(mDebugTag, url + " From Server");
							}
							if (getFeedParam.modelClassName != null) {
								// from model class parsing and cached as
								// model and then from model to string
								BusinessObject outObject = JSONParser
										.getBusinessObject(
												feedResponse
														.getResonseString(),
												getFeedParam.modelClassName);
								// A parse failure turns a successful HTTP result into a failure
								// with status -1201, the same code used for an empty raw response.
								if (outObject == null) {
									if (mEnableDebugging) {
										Log.e(mDebugTag,
												url
														+ " PARSING :  failed for Url : ");
									}
									feedResponse.setSucessStatus(false);
									feedResponse.setStatusCode(-1201);
								} else {
									// caching here
									hmpUrlTimeStamp.put(url, String
											.valueOf((new Date()).getTime()));
									String parsedString = Serializer
											.serialize(outObject);
									// Only the database write depends on isToBeCached; the memory
									// cache below is updated either way.
									if (getFeedParam.isToBeCached) {
										if (mFeedDBHelper == null) {
											throw new NullPointerException(
													"Please initialize DB helper first. Please call initDBHelper from Your splash screen or Home.");
										}
										if (parsedString != null) {
											mFeedDBHelper.insertFeed(
													url,
													Serializer
															.serialize(outObject),
													false);
										}
									}
									// The parsed object is stored in memory by reference.
									feedResponse.setBusinessObj(outObject);
									hmpCache.put(url, outObject);
								}
							} else {
								// from server to string directly
								String responseString = feedResponse
										.getResonseString();
								if (TextUtils.isEmpty(responseString)) {
									if (mEnableDebugging) {
										Log.e(mDebugTag,
												url
														+ " MODEL NAME Not Passed: failed for Url : ");
									}
									feedResponse.setSucessStatus(false);
									feedResponse.setStatusCode(-1201);
								} else {
									// caching here
									hmpUrlTimeStamp.put(url, String
											.valueOf((new Date()).getTime()));
									if (getFeedParam.isToBeCached) {
										if (mFeedDBHelper == null) {
											throw new NullPointerException(
													"Please initialize DB helper first. Please call initDBHelper from Your splash screen or Home.");
										}
										mFeedDBHelper.insertFeed(url,
												responseString, false);
									}
									// Raw strings are cached as-is, so later lookups without a
									// model class return them through toString.
									hmpCache.put(url, responseString);
								}
							}
						}
					}
				}
			});

		} else {
			if (mEnableDebugging) {
				Log.i(mDebugTag, url + " CACHE : Refresh false,caching time not expired,from cache.");
			}
			// On a memory hit the callback runs at once on the calling thread, without queuing a
			// job.
			getFeedParam.onDataProcessed.onDataProcessed(feedResponse);
		}
	}
	
	protected void executePutRequest(FeedParams.PutReqFeedParam putFeedParam) {
		
	}
	
	

	/**
	 * POST always goes to the network; its results are not written to either cache and never come
	 * from one.
	 */
	protected void executePostRequest(final FeedParams.PostReqFeedParam postFeedParam) {
		checkForMendatoryParams(postFeedParam);
		final String url = postFeedParam.url;
		final FeedResponse feedResponse = new FeedResponse();
		final int activtyTaskId = postFeedParam.activityTaskId;
		addTaskUrlMapping(activtyTaskId, url);
		TaskManager.getInstanse().queueJob(new TaskManager.TaskListner() {
			@Override
			public void onBackGroundTaskCompleted() {
				if (hasCallbackRemoved(activtyTaskId) == true)
					return;
				if (feedResponse.hasSucceeded()) {
					if (mEnableDebugging) {
						Log.i(mDebugTag, url + " SERVER: success.");
					}
				} else {
					if (mErrorListner != null) {
						mErrorListner.onErrorListner(feedResponse);
					}
					if (mEnableDebugging) {
						Log.i(mDebugTag, url + " FAILURE.");
					}
				}
				postFeedParam.onDataProcessed.onDataProcessed(feedResponse);
			}

			@Override
			public void doBackGroundTask() {
				if (mEnableDebugging) {
					Log.i(mDebugTag, url + " SERVER call");
				}
				HttpHelper.clearCookies(postFeedParam.isToClearCookies);
				// Only the URL and the response holder are handed to HttpManager here.
				mHttpManager.executePostRequest(url, feedResponse);

				if (feedResponse.hasSucceeded()) {
					if (postFeedParam.modelClassName != null) {
						BusinessObject outObject = JSONParser
								.getBusinessObject(feedResponse
										.getResonseString(),
										postFeedParam.modelClassName);
						if (outObject == null) {
							if (mEnableDebugging) {
								Log.e(mDebugTag, url
										+ " PARSING :  failed for Url : ");
							}
							feedResponse.setSucessStatus(false);
							feedResponse.setStatusCode(-1201);
						} else {
							feedResponse.setBusinessObj(outObject);
						}
					} else {
						// from server to string directly
						String responseString = feedResponse.getResonseString();
						if (TextUtils.isEmpty(responseString)) {
							if (mEnableDebugging) {
								Log.e(mDebugTag,
										url
												+ " MODEL NAME Not Passed: failed for Url : ");
							}
							feedResponse.setSucessStatus(false);
							feedResponse.setStatusCode(-1201);
						}
					}
				}
			}
		});
	}

	/**
	 * With debugging off, a missing URL or callback passes silently and fails later.
	 */
	private void checkForMendatoryParams(FeedParams.FeedParam getFeedParam) {
		String url = getFeedParam.url;
		OnDataProcessed dataProcessor = getFeedParam.onDataProcessed;

		if (url == null || url.length() == 0) {
			if (mEnableDebugging) {
				throw new NullPointerException("URL is null or url length is 0.");
			}
		}
		if (dataProcessor == null) {
			if (mEnableDebugging) {
				throw new NullPointerException("Callbackhandler can't be null.");
			}
		}
	}

	/**
	 * Task id -1 is never tracked, so its callbacks always run; any other id counts as removed
	 * once no mapping for it exists.
	 */
	private Boolean hasCallbackRemoved(int activityTaskId) {
		if (activityTaskId == -1) {
			return false;
		} else {
			if (activityTaskId != -1) {
				for (TaskURLMap map : arrListTaskUrlMap) {
					if (map.getTaskId() == activityTaskId) {
						return false;
					}
				}
			}
			return true;
		}
	}

	/**
	 * Id -1 opts out of tracking; repeat URLs for a known id are appended, duplicates included.
	 */
	private void addTaskUrlMapping(int taskId, String url) {
		if (taskId != -1) {
			Boolean isMapExist = false;
			for (TaskURLMap map : arrListTaskUrlMap) {
				if (map.getTaskId() == taskId) {
					map.getArrLstUrl().add(url);
					isMapExist = true;
					break;
				}
			}
			// now create new map
			if (isMapExist == false) {
				TaskURLMap taskUrlMap = new TaskURLMap();
				taskUrlMap.setTaskId(taskId);
				taskUrlMap.getArrLstUrl().add(url);
				arrListTaskUrlMap.add(taskUrlMap);
			}
		}
	}

	/**
	 * When isModelAvailable is true, the cached value must be a BusinessObject, since it is cast.
	 */
	private Boolean hasDataFoundInLocalCache(String url,
			FeedResponse baseResponse, Boolean isModelAvailable) {
		if (hmpCache.containsKey(url)) {
			baseResponse.setSucessStatus(true);
			baseResponse.setDataFromCache(true);
			if (isModelAvailable) {
				baseResponse.setBusinessObj((BusinessObject) hmpCache.get(url));
			} else {
				baseResponse.setResonseString(hmpCache.get(url).toString());
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Example: cacheTimeInMins 0 uses the global 240 minutes; an entry stored 14,460,000 ms ago
	 * gives 14460 s, which exceeds 14400, so it is expired. A URL with no timestamp never counts
	 * as expired.
	 */
	private Boolean hasCachingTimeExpired(FeedParams.GetReqFeedParam getFeedParam) {
		String url = getFeedParam.url;
		int cachetime = 0;
		if(getFeedParam.cacheTimeInMins > 0) {
			cachetime = getFeedParam.cacheTimeInMins;
		}
		else {
			cachetime = FEED_CACHED_TIME_THRESHOLD_MINS;
		}
		if (hmpUrlTimeStamp.containsKey(url)) {
			long secondThen = Long.parseLong(hmpUrlTimeStamp.get(url));
			long secondNow = (new Date()).getTime();
			// Integer division drops milliseconds, so an entry exactly at the limit plus under one
			// second is still fresh.
			long diff = (secondNow - secondThen) / 1000;
			int diff_int = (int) diff;
			if (diff_int > cachetime * 60) {
				if (mEnableDebugging) {
					Log.i(mDebugTag, url + "CACHE:Expired");
				}
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Requires mFeedDBHelper to be initialized, since getFeed is called on it directly.
	 */
	private Boolean hasDataFoundInDB(String url, FeedResponse baseResponse,
			Boolean isModelAvailable) {
		if (mFeedDBHelper.getFeed(url, hmpCache, hmpUrlTimeStamp,
				isModelAvailable)) {
			baseResponse.setSucessStatus(true);
			baseResponse.setDataFromCache(true);
			if (isModelAvailable) {
				baseResponse.setBusinessObj((BusinessObject) hmpCache.get(url));
			} else {
				baseResponse.setResonseString(hmpCache.get(url).toString());
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Set through initDBHelper; called on the completion path for failed GET and POST requests.
	 */
	public interface AppErrorListner {
		void onErrorListner(FeedResponse feedResponse);
	}

}
