/*
 * Loads an ad configuration feed and hands the matching native ad URL and size list to AdManager.
 * Each public load method stores the context, section id, keyword and a numeric ad type in fields,
 * then calls loadToiAd, which sends the feed request through FeedManager. On a successful response
 * the callback rebuilds the portrait and landscape size lists, picks the section URL and reads the
 * current orientation before calling addTOICommonAdd. The callback reads these fields when the
 * response arrives, so a second load call made before then changes what the first request uses.
 */
package com.utilities;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.quanemex.constants.Constants;
import com.quanemex.models.AdSizeItems;
import com.google.ads.AdSize;
import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;

import java.util.ArrayList;

public class ToiAdManager {

    private Context mContext;
    private String id;
    /**
     * Native ad URL chosen by InitAdUrls; null until a feed response contains a matching section.
     */
    private String adNativeUrl = null;
    private String lodingStatus = "Loaded";
	private boolean isInterstitialOpened = false;
	private String keyWord;
	private AdManager.AdManagerListener adManagerListener;
	/**
	 * Set to 3 by loadInListAd, 1 by loadFooterAd and 2 by loadInterstitialAd; only 3 leads to an
	 * AdManager call.
	 */
	private int adType;
	private boolean mEnableDebugging;
	/**
	 * Portrait and landscape size lists; null until the first successful response creates them.
	 */
	private ArrayList<AdSize> nativeAdsizeArray;
	private ArrayList<AdSize> nativeAdsizeArrayLand;
	

	private void loadToiAd(){ 
		
			
			// Taken from the FLAG_DEBUGGABLE bit of the app's ApplicationInfo; when true, each
			// guard below runs its step even if the value it checks is null.
			mEnableDebugging = (0 != ( mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ) );
			FeedParams.FeedParamBuilder feedparam = new FeedParams.GetParamBuilder(Constants.SECTION_AD_URL, new FeedManager.OnDataProcessed() {

				@Override
				public void onDataProcessed(Response response) {
					
						final FeedResponse feedRepo = (FeedResponse) response;
						if (feedRepo.hasSucceeded()) {
							// The lists are recreated on every successful response, so sizes from
							// an earlier response are not kept.
							initializeAdSiseArray();
							AdSizeItems adItems = (AdSizeItems) feedRepo.getBusinessObj();
							if (adItems == null && !mEnableDebugging) {
								return;
							}
							if (adItems.getAdSections() != null || mEnableDebugging)
							InitAdUrls(adItems.getAdSections());
							if (adItems.getAdSizeItem() != null || mEnableDebugging)
							InitArray(adItems.getAdSizeItem().getNative(),nativeAdsizeArray);
							if (adItems.getAdSizeItemLand() != null || mEnableDebugging)
							InitArray(adItems.getAdSizeItemLand().getNative(),nativeAdsizeArrayLand);
							
							// Orientation is read when the response arrives, not when the request
							// was made; anything other than portrait uses the landscape list.
							Configuration config = mContext.getResources().getConfiguration();
							if(config.orientation == Configuration.ORIENTATION_PORTRAIT)
								addTOICommonAdd(false);
							else
								addTOICommonAdd(true);
					}	
				}
			});
			
			// The response JSON is parsed into AdSizeItems, which is why the callback can cast
			// getBusinessObj() to that type.
			feedparam.setActivityTaskId(hashCode()).setModelClassForJson(AdSizeItems.class).isToBeRefreshed(false);
			FeedManager.getInstance().executeRequest(feedparam.build());
		}

	private void initializeAdSiseArray() {
		nativeAdsizeArray = new ArrayList<AdSize>();
		nativeAdsizeArrayLand = new ArrayList<AdSize>();
	}
	
	/**
	 * Passes whatever URL InitAdUrls last set, so adNativeUrl stays null, or keeps an earlier
	 * value, when no section matched.
	 */
	private void addTOICommonAdd(boolean isLandScape) {
		// Only in-list ads (type 3) are loaded with the native sizes
		if(adType == 3)
			AdManager.getInstance().loadAd(mContext, adNativeUrl,keyWord, adManagerListener,(isLandScape ? nativeAdsizeArrayLand : nativeAdsizeArray).toArray(new AdSize[0]));
	}

	public void loadInListAd(Context context,String id, String keyWord, final AdManager.AdManagerListener adManagerListener){	
		// Runs only on API levels above FROYO; on older devices the call does nothing.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO){
			this.mContext = context;	
			this.adManagerListener = adManagerListener;	
			this.id = id;
			this.keyWord = keyWord;			
			this.adType = 3;		
			loadToiAd();
		}
	}
	
	public void loadFooterAd(Context context,String id, String keyWord, final AdManager.AdManagerListener adManagerListener){	
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO){
			this.mContext = context;	
			this.adManagerListener = adManagerListener;	
			this.id = id;
			this.keyWord = keyWord;			
			this.adType = 1;		
			loadToiAd();
		}
	}
	

	/**
	 * The listener is not set here, so adManagerListener keeps whatever an earlier call stored.
	 */
	public void loadInterstitialAd(Context context, String keyword, final String id) {		
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO){
			this.mContext = context;	
			this.id = id;
			this.adType = 2;
			this.keyWord = keyword;
			loadToiAd();
		}
	}
	
	/**
	 * Appends one AdSize per entry, in feed order, parsing the width and height strings; for
	 * example "300" and "250" give AdSize(300, 250), and a non-numeric string throws
	 * NumberFormatException.
	 */
	private void InitArray(ArrayList<AdSizeItems.AdDimen> adDimenItems,ArrayList<AdSize> adsizeArray) {
		for (int j = 0; j < adDimenItems.size(); j++) {
			AdSize adSizeObject = new AdSize(Integer.parseInt(adDimenItems.get(j).getWidth()), Integer.parseInt(adDimenItems.get(j).getHeight()));
			adsizeArray.add(adSizeObject);
		}
	}
	
	/**
	 * Makes one pass that keeps the last section whose id is "Home-01" and the last whose id
	 * equals this.id, both ignoring case. With sections Home-01 and Sports, an id of "sports"
	 * selects the Sports URL and "news" selects the Home-01 URL. An empty or null id skips the id
	 * match.
	 */
	private void InitAdUrls(ArrayList<AdSizeItems.AdSections> sectionItems) {
		AdSizeItems.AdSections adSectionItem = null;
		String sectionUrl = null;
		for (int i = 0; i < sectionItems.size(); i++) {
			if (sectionItems.get(i).getID().equalsIgnoreCase("Home-01")) {
				adSectionItem = sectionItems.get(i);
			}

			if (!TextUtils.isEmpty(id)) {
				if (sectionItems.get(i).getID().equalsIgnoreCase(id)) {
					sectionUrl = sectionItems.get(i).getNative();
				}
			}
		}
		// Fall back to the "Home-01" section when no section matches the id
		if (sectionUrl != null) {
			adNativeUrl = sectionUrl;
		} else if (adSectionItem != null) {
			adNativeUrl = adSectionItem.getNative();
		}
	}

}
