/*
 * Loads one DFP banner per call and reports the outcome through a callback. loadAd builds a
 * DfpAdView for the given unit and sizes, registers a listener that passes the view to AdLoaded
 * when an ad arrives or the error's ordinal to AdFailed, then starts the request with an optional
 * keyword. getInstance lazily creates one shared instance.
 */
package com.utilities;

import android.content.Context;
import android.view.View;

import com.quanemex.lovesongshindi.GaanaActivity;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.doubleclick.DfpAdView;

public class AdManager {

	AdManagerListener mAdManagerListener;
	private static AdManager mAdManager;

	public static interface AdManagerListener {
		public void AdLoaded(View view);

		public void AdFailed(int error);
	}

	public void setAdManagerListener(final AdManagerListener adManagerListener) {
		mAdManagerListener = adManagerListener;
	}
	
	public static AdManager getInstance() {
		if (mAdManager == null) {
			mAdManager = new AdManager();
		}
		return mAdManager;
	}

	public void loadAd(final Context context, String adUnitId, String keyWord,
			final AdManagerListener adManagerListener, AdSize... adSize) {

		setAdManagerListener(adManagerListener);
		// The context is cast to the app's activity class, so passing any other Context throws
		// ClassCastException.
		final DfpAdView dfpAdView = new DfpAdView((GaanaActivity)context, adSize, adUnitId);
		dfpAdView.setAdListener(new AdListener() {

			@Override
			public void onReceiveAd(Ad arg0) {
				if (adManagerListener != null) {
					adManagerListener.AdLoaded(dfpAdView);
				}
			}

			@Override
			public void onPresentScreen(Ad arg0) {

			}

			@Override
			public void onLeaveApplication(Ad arg0) {

			}

			@Override
			public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
				if (adManagerListener != null) {
					// Only the enum position of the error code is passed on; receivers can map it
					// back through AdRequest.ErrorCode.values().
					adManagerListener.AdFailed(arg1.ordinal());
				}
			}

			@Override
			public void onDismissScreen(Ad arg0) {

			}
		});

		AdRequest adRequest;

		// A null keyword sends a plain request with no targeting keyword.
		if (keyWord != null) {
			adRequest = new AdRequest().addKeyword(keyWord);
		} else {
			adRequest = new AdRequest();
		}
		dfpAdView.loadAd(adRequest);

	}
}
