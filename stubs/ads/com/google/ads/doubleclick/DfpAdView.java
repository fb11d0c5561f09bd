/*
 * Stand-in for the old Google ads SDK (com.google.ads.doubleclick): a banner that is an empty
 * grey view of the first asked size; loading it reports it received at once.
 */
package com.google.ads.doubleclick;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;

public class DfpAdView extends RelativeLayout implements Ad {

	private final AdSize[] adSizes;
	private AdListener adListener;

	public DfpAdView(Activity activity, AdSize[] adSizes, String adUnitId) {
		super(activity);
		this.adSizes = adSizes;
		setBackgroundColor(Color.LTGRAY);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		float density = getResources().getDisplayMetrics().density;
		setLayoutParams(new ViewGroup.LayoutParams((int) (adSizes[0].getWidth() * density),
				(int) (adSizes[0].getHeight() * density)));
		if (adListener != null)
			adListener.onReceiveAd(this);
	}
}
