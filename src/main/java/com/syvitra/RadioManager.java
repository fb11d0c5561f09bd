/*
 * Starts and maintains three kinds of radio playback: a recommendation radio seeded from a track,
 * a "direct" radio loaded from a feed URL, and a live radio stream whose now-playing metadata is
 * polled on a timer. Each entry point cancels any polling timer, sets the application's radio mode
 * flags, shows a loading dialog and starts an asynchronous fetch whose callback converts the
 * returned tracks and hands them to PlayerManager and the application state. For live radio, a
 * stream lookup first fills the station id, name and artwork, then a metadata fetch starts
 * playback and schedules repeated metadata refreshes that replace the track list only when the
 * first track changes. State lives in one shared instance plus static context and timer fields.
 */
package com.syvitra;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanemex.application.GaanaApplication;
import com.quanemex.constants.Constants;
import com.quanemex.logging.GaanaLogger.SOURCE_TYPE;
import com.quanemex.lovesongshindi.BaseActivity;
import com.quanemex.lovesongshindi.R;
import com.quanemex.models.BusinessObject;
import com.quanemex.models.RadioLiveDetails;
import com.quanemex.models.RadioLiveDetails.Radio;
import com.quanemex.models.Tracks.Track;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.library.managers.TaskManager.TaskListner;
import com.syvitra.PlayerManager.PlayerType;
import com.syvitra.URLManager.BusinessObjectType;
import com.models.PlayerTrack;
import com.services.AsyncHandler;
import com.services.DeviceResourceManager;
import com.services.GaanaTaskManager;
import com.services.HTTPMessenger;
import com.services.HttpManager;
import com.services.Interfaces;
import com.utilities.Util;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RadioManager {
	/**
	 * Context used to build the loading dialog; getInstance replaces it on every call, even when
	 * the context is not a BaseActivity.
	 */
	private static Context uiContext;
	/**
	 * Static and refreshed by getInstance only for BaseActivity contexts, because many methods
	 * cast it to BaseActivity or Activity to start fetches, post to the UI thread or check
	 * isFinishing.
	 */
	private static Context mContext;
	private static RadioManager mInstance;
	private GaanaApplication mAppState;
	private LayoutInflater mInflater;
	private Dialog mDialog;
	/**
	 * Static, so a timer started through one instance is still cancelled by cancel_timer; a new
	 * Timer is created per schedule because a cancelled Timer cannot be scheduled again.
	 */
	private static Timer timer;
	private static TimerTask timer_task;

	/**
	 * Station id, artwork and name of the live radio; they stay empty until fetchLiveRadioStream
	 * succeeds, and the dummy track and metadata URLs are built from them.
	 */
	private String radioLiveID = "";
	private String radioLiveArtwork = "";
	private String radioLiveName = "";
	
	/**
	 * Track list most recently given to the player for live radio; the metadata refresh compares
	 * its first track id to decide whether anything changed.
	 */
	private ArrayList<PlayerTrack> mArrLstRadioLiveTrack;
	private ArrayList<PlayerTrack> mArrLstRadioTracks;
	
	/**
	 * Polling period for live radio metadata in milliseconds (10000), also subtracted from the
	 * track length when computing the first delay.
	 */
	private long liveRadioTrackUpdateDuration = 10 * 1000;

	private PlayerTrack mCurrentTrack;
    private boolean liveradiofetchSuccess = false;
	/**
	 * Source id and type recorded in every PlayerTrack created afterwards, so each entry point
	 * sets them before any tracks are converted.
	 */
	private String sourceId = null;
	private int sourceType = SOURCE_TYPE.OTHER.ordinal();
	
	public void setRadioLiveUpdateListener(NotifyPlayerLiveRadioUpdate ls) {
		mNotifyPlayerLiveRadioUpdate = ls;
	}
	NotifyPlayerLiveRadioUpdate mNotifyPlayerLiveRadioUpdate;
	public interface NotifyPlayerLiveRadioUpdate {
		void onLiveRadioUpdate();
    }

	private RadioManager(Context context) {
		mContext = context;
		
		mAppState = (GaanaApplication) mContext.getApplicationContext();
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Returns the single shared instance, creating it on the first call; later calls only update
	 * the static contexts, so the instance's inflater and application reference come from the
	 * first context.
	 */
	public static RadioManager getInstance(Context context) {
		uiContext = context;
		if(context instanceof BaseActivity)
			mContext = context;
		
		if (mInstance == null) {
			mInstance = new RadioManager(context);
		}
		return mInstance;
	}

	/**
	 * If direct or live radio is active this only clears the direct flag and returns without
	 * fetching, so a recommendation radio is never started over a running radio.
	 */
	public void fetchRadioTrack(Track track) {
		cancel_timer();
		if (mAppState.isDirectRadio() || mAppState.isLiveRadio()) {
			mAppState.setDirectRadio(false);
			return;
		}
		
		mAppState.setLiveRadiowithDummyTrack(false);
		mAppState.setLiveRadio(false);
		URLManager urlManager = new URLManager();
		urlManager.setBusinessObjectType(BusinessObjectType.Tracks);
		urlManager.setProgressDialog(false);
		String url = "http://api.melodia.example/index.php?type=song&subtype=recommendation&track_id=" + track.getBusinessObjId();
		urlManager.setFinalUrl(url);
		// Set before getPlayerTrack so the seed track and the fetched tracks carry the
		// recommendation source type and no source id.
		sourceType = SOURCE_TYPE.RECOMENDATION_RADIO.ordinal();
		sourceId = null;
		
		// Must precede createRadioLoadingView: with a null message and neither radio flag set, the
		// dialog text is read from mCurrentTrack.
		mCurrentTrack = getPlayerTrack(track);
		createRadioLoadingView(null);
		((BaseActivity) mContext).startFeedRetreival(onRadioTrackRetrived, urlManager);
	}

	public void initDirectRadio(String url, String radioId, int sourceTypeForLogging) {
		cancel_timer();
		// Restarts only when direct radio is not already on and the player is not in GAANA_RADIO
		// mode, when the requested URL (trimmed) differs from the stored one, or when live radio
		// is active; any other case just shows a toast.
		if( ( !mAppState.isDirectRadio() && PlayerManager.getInstance(mContext).getPlayerType()!=PlayerType.GAANA_RADIO ) || (mAppState.getDirectRadioUrl().compareTo(url.trim()) != 0) || mAppState.isLiveRadio()) {
			sourceType = sourceTypeForLogging;
			sourceId = radioId;
			mAppState.setLiveRadio(false);
			mAppState.setLiveRadiowithDummyTrack(false);
			mAppState.setDirectRadio(true);
			
			boolean isOneTouch = url.equals("http://api.melodia.example/radio.php?type=radio&subtype=oneTouch&track_id=<track_id>&limit=0,10");
			// The one-touch template gets the last played track id from shared preferences;
			// without one, the whole track_id parameter is dropped so the request has no empty
			// placeholder.
			if (isOneTouch) {
				DeviceResourceManager deviceResourceManager = new DeviceResourceManager(mContext);
				String lastPlayedId = deviceResourceManager.getDataFromSharedPref(
						"PREFERENCE_KEY_LAST_ONE_TOUCH_RADIO_TRACK_PLAYED", true);
				if (lastPlayedId != null) {
					url = url.replace("<track_id>", lastPlayedId);
				} else {
					url = url.replace("&track_id=<track_id>", "");
				}
			}
			
			// Stored after substitution, so the next comparison in the condition above is made
			// against the resolved URL.
			mAppState.setDirectRadioUrl(url);
			
			URLManager urlManager = new URLManager();
			urlManager.setBusinessObjectType(BusinessObjectType.Tracks);
			urlManager.setProgressDialog(false);
			urlManager.setFinalUrl(url);
			if (isOneTouch) {
				createRadioLoadingView(" Starting One Touch Radio...");
			} else {
				createRadioLoadingView(null);
			}
			((BaseActivity) mContext).startFeedRetreival(onDirectRadioTracksRetrived, urlManager);
		} else {
			Toast.makeText(mContext, "Radio is already playing.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Clearing the direct URL makes a later initDirectRadio call see a different URL and restart;
	 * the live flag is set before the dialog so it reads "Starting live radio...".
	 */
	public void initRadioLive(String url) {
		cancel_timer();
		sourceType = SOURCE_TYPE.RADIO_MIRCHI.ordinal();
		mAppState.setLiveRadio(true);
		mAppState.setDirectRadio(false);
		mAppState.setDirectRadioUrl("");
		createRadioLoadingView(null);

		fetchLiveStreamUrl(url);
	}
	/**
	 * Runs fetchLiveRadioStream as a queued job on Honeycomb and later or through AsyncHandler on
	 * older versions; both completion callbacks read liveradiofetchSuccess to choose between
	 * fetching metadata for radioLiveID and dismissing the dialog with an error message.
	 */
	public void fetchLiveStreamUrl(final String url) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			GaanaTaskManager.getInstanse().queueJob(new TaskListner() {
				
				@Override
				public void onBackGroundTaskCompleted() {
					if (liveradiofetchSuccess) {
						fetchLiveRadioMetaData(radioLiveID);
					} else {
						if(mDialog != null && mDialog.isShowing())
							mDialog.dismiss();
						
						UserManager.getInstance().displayErrorCrouton(mContext, "Unable to play live radio now. Please try again latter");
					}
					
				}
				
				@Override
				public void doBackGroundTask() {
					// Reset before each attempt so a failure, or no network (fetchLiveRadioStream
					// then does nothing), falls through to the error branch instead of reusing an
					// earlier success.
					liveradiofetchSuccess = false;
					fetchLiveRadioStream(url);
					
				}
			}, -1);
		} else {
			@SuppressWarnings("deprecation")
			AsyncHandler handlerOfURLManager = new AsyncHandler(new AsyncHandler.iBackgroundTask() {

				@Override
				public void onBackgroundTaskCompleted() {
					if (liveradiofetchSuccess) {
						fetchLiveRadioMetaData(radioLiveID);
					} else {
						if(mDialog != null && mDialog.isShowing())
							mDialog.dismiss();
						
						UserManager.getInstance().displayErrorCrouton(mContext, "Unable to play live radio now. Please try again latter");
					}
				}

				@Override
				public void doBackgroundTask(String... params) {
					liveradiofetchSuccess = false;
					fetchLiveRadioStream(url);
				}
			});

			handlerOfURLManager.execute("");
		}
	
		
	}
	/**
	 * Success requires an HTTP success, a non-null body, a status of "true" and at least one radio
	 * entry; only the first entry is used, and only that path sets liveradiofetchSuccess.
	 */
	private void fetchLiveRadioStream(String url) {
		if(Util.hasInternetAccess(mContext)) {
			HTTPMessenger httpMessenger;
			HttpManager mHttpManager = new HttpManager();
			try {
				httpMessenger = mHttpManager.retrieveFeedsViaGet(url);
				if (httpMessenger.getSuccessStatus()) {
					String responseStr = httpMessenger.getResponseString();
					if (responseStr != null) {
						Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC, Modifier.PROTECTED).create();
						RadioLiveDetails mRadioResponse =  gson.fromJson(responseStr, RadioLiveDetails.class);
						// For a logged-in user, a token status of "0" marks authentication as
						// failed; any other value, including a missing one, marks it valid.
						if(mAppState.getCurrentUser().getLoginStatus()) {
							if(null != mRadioResponse.getUserTokenStatus() &&
									mRadioResponse.getUserTokenStatus().equalsIgnoreCase("0")) {
								mAppState.setAuthenticationStatus(false);
							}else {
								mAppState.setAuthenticationStatus(true);	
							}
						}
						
						if (mRadioResponse.getStatus().equalsIgnoreCase("true")) {
							ArrayList<Radio> radioRes = mRadioResponse.getArrListRadioObj();
							if (radioRes != null &&	radioRes.size() > 0) {
								String radioStream = radioRes.get(0).getRadioStream();
								radioLiveID = radioRes.get(0).getRadioId();
								radioLiveArtwork = radioRes.get(0).getArtwork();
								radioLiveName = radioRes.get(0).getName();
								mAppState.setLiveRadioStreamUrl(radioStream);
								sourceId = radioLiveID;
								liveradiofetchSuccess=true;
							}	
						}
						
					}
				}
			} catch (Exception e) {
				// Any exception, for example in parsing or a missing status field, turns live mode
				// off and closes the loading dialog.
				e.printStackTrace();
				
				mAppState.setLiveRadio(false);
				if(mDialog != null && mDialog.isShowing())
					mDialog.dismiss();
			}
		}
	}

	/**
	 * Builds the metadata URL for the station id, appending the auth token for a logged-in user
	 * who has one; the result goes to the initial-start callback.
	 */
	public void fetchLiveRadioMetaData(String id) {
		URLManager urlManager = new URLManager();
		urlManager.setBusinessObjectType(BusinessObjectType.Tracks);
		urlManager.setProgressDialog(false);
		urlManager.setDataRefreshStatus(true);
		String url = "https://api.melodia.example/index.php?type=radio&subtype=metadata&id=<id>";
		url = url.replace("<id>", id);
		final GaanaApplication myAppContext = ((GaanaApplication) mContext.getApplicationContext());
		if (myAppContext.getCurrentUser().getLoginStatus() && myAppContext.getCurrentUser().getAuthToken() != null){
			url = url.concat("&token=" + myAppContext.getCurrentUser().getAuthToken());
		}
		urlManager.setFinalUrl(url);
		((BaseActivity) mContext).startFeedRetreival(onLiveRadioTrackMetaRetrived, urlManager);
	}
	/**
	 * Same request as fetchLiveRadioMetaData but delivered to the refresh callback, which updates
	 * a playing stream rather than starting it; the timer task calls this one.
	 */
	public void fetchLiveRadioMetaDataforUpdate(String id) {
		URLManager urlManager = new URLManager();
		urlManager.setBusinessObjectType(BusinessObjectType.Tracks);
		urlManager.setProgressDialog(false);
		urlManager.setDataRefreshStatus(true);
		String url = "https://api.melodia.example/index.php?type=radio&subtype=metadata&id=<id>";
		url = url.replace("<id>", id);
		final GaanaApplication myAppContext = ((GaanaApplication) mContext.getApplicationContext());
		if (myAppContext.getCurrentUser().getLoginStatus() && myAppContext.getCurrentUser().getAuthToken() != null){
			url = url.concat("&token=" + myAppContext.getCurrentUser().getAuthToken());
		}
		urlManager.setFinalUrl(url);
		((BaseActivity)mContext).startFeedRetreival(onLiveRadioTrackMetaUpdated, urlManager);
	}
	/**
	 * Handles each timer-driven refresh; with no tracks it swaps in a dummy station track and
	 * polls every 10000 ms from now, otherwise it replaces the list only when the first track id
	 * differs from the current one.
	 */
	Interfaces.OnBusinessObjectRetrieved onLiveRadioTrackMetaUpdated = new Interfaces.OnBusinessObjectRetrieved() {

		@Override
		public void onRetreivalComplete(BusinessObject businessObj) {
			
			if( businessObj == null || businessObj.getArrListBusinessObj() == null || businessObj.getArrListBusinessObj().size() == 0){
				ArrayList<PlayerTrack> mArrLstPlayerTrack  = createDummyTrackList();
				// Comparing ids keeps the dummy path from restarting when the station is already
				// showing its dummy track.
				if(!mArrLstPlayerTrack.get(0).getBusinessObjId().equals(mArrLstRadioLiveTrack.get(0).getBusinessObjId())){
					mArrLstRadioLiveTrack =  mArrLstPlayerTrack;
					
					mAppState.setLiveRadiowithDummyTrack(true);
					mAppState.setCurrentTrack(mArrLstRadioLiveTrack.get(0));
			        
					startLiveRadio(mArrLstRadioLiveTrack,true);
					if(mNotifyPlayerLiveRadioUpdate != null){
						mNotifyPlayerLiveRadioUpdate.onLiveRadioUpdate();
					}
				
					create_live_radio_timer(liveRadioTrackUpdateDuration,0);
					
				}
			}else{
				ArrayList<Track> mArrLst = (ArrayList<Track>) businessObj.getArrListBusinessObj();	
				
				if(!mArrLst.get(0).getBusinessObjId().equalsIgnoreCase(mArrLstRadioLiveTrack.get(0).getBusinessObjId())){
					
					mArrLstRadioLiveTrack =  getPlayerTracks(mArrLst);
					mAppState.setLiveRadiowithDummyTrack(false);
					mAppState.setCurrentTrack(mArrLstRadioLiveTrack.get(0));
					startLiveRadio(mArrLstRadioLiveTrack,true);
					if(mNotifyPlayerLiveRadioUpdate != null){
						mNotifyPlayerLiveRadioUpdate.onLiveRadioUpdate();
					}
					// The next poll is timed by the new track's length. For "240" the first delay
					// is 240 * 1000 - 10000 = 230000 ms; for "4:05" the colon becomes a dot, only
					// "4" is kept, and 4 * 1000 - 10000 = -6000 is passed on, which Timer.schedule
					// rejects, so create_live_radio_timer cancels polling.
					String trackDuration = mArrLstRadioLiveTrack.get(0).getTrack().getDuration().trim();
					try{
						if(trackDuration.contains(":"))
							trackDuration = trackDuration.replace(":", ".");
						if(trackDuration.contains(".")){
							String str_date[] = trackDuration.split("\\."); 
							create_live_radio_timer(liveRadioTrackUpdateDuration,Long.parseLong(str_date[0]) * 1000L-liveRadioTrackUpdateDuration);
						}else{
							create_live_radio_timer(liveRadioTrackUpdateDuration,Long.parseLong(trackDuration) * 1000L-liveRadioTrackUpdateDuration);
						}							
					}catch(Exception e){
					}
					
				}
			}
			
		}
	};
	/**
	 * First metadata result after the stream lookup: closes the dialog, starts playback with the
	 * real tracks or a dummy station track, and begins polling every 10000 ms with no delay.
	 */
	Interfaces.OnBusinessObjectRetrieved onLiveRadioTrackMetaRetrived = new Interfaces.OnBusinessObjectRetrieved() {

		@Override
		public void onRetreivalComplete(BusinessObject businessObj) {
			try {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			} catch (Exception exception) {
			}
			
            if( businessObj == null || businessObj.getArrListBusinessObj() == null || businessObj.getArrListBusinessObj().size() == 0){
    			mArrLstRadioLiveTrack =  createDummyTrackList();
    			
    			mAppState.setLiveRadiowithDummyTrack(true);
				startLiveRadio(mArrLstRadioLiveTrack,false);
		        
				create_live_radio_timer(liveRadioTrackUpdateDuration,0);
			}else{
				ArrayList<Track> mArrLst = (ArrayList<Track>) businessObj.getArrListBusinessObj();		
				mArrLstRadioLiveTrack =  getPlayerTracks(mArrLst);
				mAppState.setLiveRadiowithDummyTrack(false);
				startLiveRadio(mArrLstRadioLiveTrack,false);
		        
				create_live_radio_timer(liveRadioTrackUpdateDuration,0);
			}
		}
	};
	/**
	 * Recommendation result: closes the dialog and passes non-empty results to PlayerManager; an
	 * empty or null result leaves the player unchanged.
	 */
	Interfaces.OnBusinessObjectRetrieved onRadioTrackRetrived = new Interfaces.OnBusinessObjectRetrieved() {

		@Override
		public void onRetreivalComplete(BusinessObject businessObj) {
			try {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			} catch (Exception exception) {
			}
			if (businessObj != null && businessObj.getArrListBusinessObj() != null && businessObj.getArrListBusinessObj().size() != 0) {
				ArrayList<Track> mArrLst = (ArrayList<Track>) businessObj.getArrListBusinessObj();
				mArrLstRadioTracks = getPlayerTracks(mArrLst);
				PlayerManager.getInstance(mContext).setRadioTracks(mArrLstRadioTracks, mAppState.isDirectRadio(), true);
			}
		}
	};
	/**
	 * Direct radio result: if the activity is finishing only the timer is cancelled; otherwise the
	 * player is switched to GAANA_RADIO, given the tracks with the first as current, and told to
	 * refresh.
	 */
	Interfaces.OnBusinessObjectRetrieved onDirectRadioTracksRetrived = new Interfaces.OnBusinessObjectRetrieved() {

		@Override
		public void onRetreivalComplete(BusinessObject businessObj) {
			try {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			} catch (Exception exception) {
			}
			if (businessObj != null	&& businessObj.getArrListBusinessObj() != null && businessObj.getArrListBusinessObj().size() != 0) {
				if(((Activity) mContext).isFinishing()) {
					cancel_timer();
				}else {
					ArrayList<Track> mArrLst = (ArrayList<Track>) businessObj.getArrListBusinessObj();
					mArrLstRadioTracks = getPlayerTracks(mArrLst);
					PlayerManager.getInstance(mContext).setHasRadioTracksUpdated(true);
					PlayerManager.getInstance(mContext).setPlayerType(PlayerType.GAANA_RADIO);
					PlayerManager.getInstance(mContext).setPlayerToBeRefreshed(true);
					PlayerManager.getInstance(mContext).setRadioTracks(mArrLstRadioTracks, mAppState.isDirectRadio(), true);
					if(mArrLstRadioTracks!=null){
				        mAppState.setCurrentTrack(mArrLstRadioTracks.get(0));
				        mAppState.setCurrentPlayingTrackList(mArrLstRadioTracks);
					}
					PlayerManager.getInstance(mContext).startUpdatePlayer(mContext);
				}
			}
		}
	};

	/**
	 * Shows the loading dialog only when online and not in offline mode; the text is chosen in
	 * order from the explicit message, direct radio, live radio, then the current track's title
	 * and album.
	 */
	private void createRadioLoadingView(String msg) {
		try {
				if(!mAppState.isAppInOfflineMode() && Util.hasInternetAccess(mContext)) {
					LinearLayout mEmptyView = new LinearLayout(uiContext);
					LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					mEmptyView.setLayoutParams(mLayoutParams);
					mInflater.inflate(R.layout.view_loading_radio, mEmptyView,true);
					if (msg != null) {
						((TextView)mEmptyView.findViewById(R.id.tvTrackName)).setText(msg);
					}else if (mAppState.isDirectRadio()) {
						((TextView)mEmptyView.findViewById(R.id.tvTrackName)).setText("Starting Melodia radio...");
					} else if (mAppState.isLiveRadio()) {
						((TextView)mEmptyView.findViewById(R.id.tvTrackName)).setText("Starting live radio...");
					} else {
						((TextView)mEmptyView.findViewById(R.id.tvTrackName)).setText(mCurrentTrack.getTrack().getTrackTitle());
						((TextView)mEmptyView.findViewById(R.id.tvAlbumName)).setText(mCurrentTrack.getTrack().getAlbumTitle());
					}
					
					// Any dialog still showing is dismissed first so only one loading dialog stays
					// referenced in mDialog.
					if(mDialog != null && mDialog.isShowing())
						mDialog.dismiss();
					
					mDialog = new Dialog(uiContext, R.style.dialog_transparent_bg);
					mDialog.setContentView(mEmptyView);
					mDialog.setCancelable(true);
					mDialog.show();
				}else {
					// Offline, the only feedback is a purchase toast, and only for users not
					// eligible for the paid tier.
					if(!UserManager.getInstance().isEligibleGaanaPlusUserOnApp(mContext)){
						Toast.makeText(mContext, Constants.PURCHASE_GANAAPLUS_TOAST, Toast.LENGTH_SHORT).show();
					}
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With updateTrack false this is a fresh start: player type set to GAANA_RADIO, player refresh
	 * requested and player update started; with true it only swaps the track list and current
	 * track in place.
	 */
	private void startLiveRadio(ArrayList<PlayerTrack> mArrLstRadioLiveTrack, Boolean updateTrack) {
		if(((Activity) mContext).isFinishing()) {
			cancel_timer();
		}else {
			PlayerManager.getInstance(mContext).setHasRadioTracksUpdated(false);
			if(!updateTrack)
				PlayerManager.getInstance(mContext).setPlayerType(PlayerType.GAANA_RADIO);
			PlayerManager.getInstance(mContext).setPlayerToBeRefreshed(!updateTrack);
			PlayerManager.getInstance(mContext).setArrayListTracks(mArrLstRadioLiveTrack);
			PlayerManager.getInstance(mContext).setCurrentTrack(mArrLstRadioLiveTrack.get(0));
			mAppState.setCurrentTrack(mArrLstRadioLiveTrack.get(0));
			mAppState.setCurrentPlayingTrackList(mArrLstRadioLiveTrack);
			PlayerManager.getInstance(mContext).setRadioTracks(mArrLstRadioLiveTrack, mAppState.isLiveRadio(), updateTrack?false:true);
			if(!updateTrack)
				PlayerManager.getInstance(mContext).startUpdatePlayer(mContext);
		}
	}

	/**
	 * Builds a one-item list from the station name and artwork, used when metadata has no tracks
	 * so the player still shows something.
	 */
	private ArrayList<PlayerTrack> createDummyTrackList() {
		Track track = new Track();
		track.setArtwork(radioLiveArtwork);
		track.setTracktitle(radioLiveName);
		ArrayList<PlayerTrack> mDummyArrLstRadioLiveTrack = new ArrayList<PlayerTrack>();
		mDummyArrLstRadioLiveTrack.add(getPlayerTrack(track));
		return mDummyArrLstRadioLiveTrack;
	}
	/**
	 * Replaces any existing schedule; each run posts fetchLiveRadioMetaDataforUpdate to the UI
	 * thread of mContext, first after delay ms and then every period ms.
	 */
	private void create_live_radio_timer(long period, long delay) {
		cancel_timer();
		
		timer_task = new TimerTask() {
			@Override
			public void run() {
				((BaseActivity) mContext).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						fetchLiveRadioMetaDataforUpdate(radioLiveID);
					}
				});
			}
		};
		timer = new Timer();
		try {
			timer.schedule(timer_task, delay, period);
		} catch (Exception e) {
			cancel_timer();
		}
	}
	/**
	 * Cancels the timer and task but keeps the references, so calling it again, or before any
	 * timer exists, does nothing harmful.
	 */
	public void cancel_timer()
	{
		if(timer != null)
			timer.cancel();
		if(timer_task != null)
			timer_task.cancel();
	}
	/**
	 * Returns null for a null list; otherwise wraps each track with the current sourceId and
	 * sourceType, so those fields must already match the radio being started.
	 */
	private ArrayList<PlayerTrack> getPlayerTracks(ArrayList<Track> arrListTrack) {
		ArrayList<PlayerTrack> arrListPlayerTrack = null;
		if (arrListTrack != null) {
			arrListPlayerTrack = new ArrayList<PlayerTrack>();
			for (Track track : arrListTrack) {
				PlayerTrack playerTrack = new PlayerTrack(track, sourceId, sourceType);
				arrListPlayerTrack.add(playerTrack);
			} 
		}
		return arrListPlayerTrack;
	}
	/**
	 * Returns null for a null track, otherwise one PlayerTrack tagged with the current source id
	 * and type.
	 */
	private PlayerTrack getPlayerTrack(Track track) {
		PlayerTrack playerTrack = null;
		if (track != null) {
			playerTrack = new PlayerTrack(track, sourceId, sourceType);
		}
		return playerTrack;
	}								

}
