/*
 * Stand-in for the old Google ads SDK (com.google.ads.doubleclick): an interstitial that is
 * received as soon as it is loaded and shows as an empty full-screen dialog.
 */
package com.google.ads.doubleclick;

import android.app.Activity;
import android.app.Dialog;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

public class DfpInterstitialAd implements Ad {

	private final Activity activity;
	private final String adUnitId;
	private AdListener adListener;
	private boolean isReady = false;

	public DfpInterstitialAd(Activity activity, String adUnitId) {
		this.activity = activity;
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		isReady = true;
		if (adListener != null)
			adListener.onReceiveAd(this);
	}

	public void show() {
		if (!isReady)
			return;
		isReady = false;
		Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setTitle(adUnitId);
		dialog.show();
		if (adListener != null)
			adListener.onPresentScreen(this);
	}
}
