/*
 * onCreateView builds a vertical LinearLayout in code, hands the top strip to the overridable
 * addActionBar hook and returns the root. Subclasses then call setContentView to inflate their own
 * layout into the weighted content frame. showAd asks AdManager for a 320x50 banner only when a
 * subclass supplies an ad unit, and puts it in the slot; hideAd collapses the slot and removeTopAd
 * empties it. Many methods here are empty or return null, so a subclass overrides only what it
 * needs.
 */
package com.zalnevan;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.ads.AdSize;
import com.google.ads.doubleclick.DfpInterstitialAd;
import com.quanemex.application.GaanaApplication;
import com.quanemex.fragments.BaseFragment;
import com.quanemex.models.BusinessObject;
import com.utilities.AdManager;

/**
 * The frame of every screen: the action bar on top, a banner slot below it, then the content.
 */
public class BaseGaanaFragment extends BaseFragment {

	protected Context mContext;
	protected View containerView;
	protected LayoutInflater layoutInflater;
	protected DfpInterstitialAd dfpInterstitialAd;
	private LinearLayout mAdSlot;
	private FrameLayout mContent;
	private boolean isAdShown = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		// mAppState is inherited from BaseFragment. It is set here so that subclasses can use it
		// after calling super.
		mAppState = (GaanaApplication) mContext.getApplicationContext();
		layoutInflater = inflater;

		LinearLayout view = new LinearLayout(mContext);
		view.setOrientation(LinearLayout.VERTICAL);
		LinearLayout actionBarContainer = new LinearLayout(mContext);
		view.addView(actionBarContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mAdSlot = new LinearLayout(mContext);
		mAdSlot.setGravity(Gravity.CENTER_HORIZONTAL);
		view.addView(mAdSlot, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mContent = new FrameLayout(mContext);
		// Height 0 with weight 1 gives the content all the height left over after the action bar
		// and the banner, which only wrap their content.
		view.addView(mContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		// Called after all three children are attached, so an override can fill the top strip
		// without disturbing their order.
		addActionBar(actionBarContainer);
		return view;
	}

	public void addActionBar(LinearLayout view) {
	}

	/**
	 * Fills the content area of the frame with the layout and gives its root.
	 */
	public View setContentView(int layoutId, View view) {
		// Clearing first makes repeated calls replace the earlier layout instead of stacking a
		// second one.
		mContent.removeAllViews();
		// Inflating against the frame with attachToRoot false keeps the layout's own layout
		// params; addView then attaches it exactly once.
		View content = layoutInflater.inflate(layoutId, mContent, false);
		mContent.addView(content);
		return content;
	}

	public String getAdTopUnit() {
		return null;
	}

	public String getHeaderText() {
		return null;
	}

	/**
	 * Puts a banner for this screen's ad unit in the slot below the action bar.
	 */
	public void showAd() {
		// With the default null unit no request is made, so a screen opts into ads by overriding
		// getAdTopUnit.
		if (getAdTopUnit() == null)
			return;
		AdManager.getInstance().loadAd(mContext, getAdTopUnit(), null, new AdManager.AdManagerListener() {
			@Override
			public void AdLoaded(View adView) {
				// The old banner is removed first so a reload never shows two ads. Visibility is
				// restored in case hideAd collapsed the slot earlier.
				mAdSlot.removeAllViews();
				mAdSlot.addView(adView);
				mAdSlot.setVisibility(View.VISIBLE);
			}

			@Override
			public void AdFailed(int error) {
			}
		}, new AdSize(320, 50));
	}

	public void hideAd() {
		// GONE rather than INVISIBLE, so the slot takes no space and the content frame grows into
		// it.
		mAdSlot.setVisibility(View.GONE);
	}

	public void removeTopAd() {
		mAdSlot.removeAllViews();
	}

	public boolean isAdshown() {
		return isAdShown;
	}

	public void setAdShown(boolean isAdShown) {
		this.isAdShown = isAdShown;
	}

	public void refreshListView() {
	}

	public void refreshListView(BusinessObject businessObject, boolean isTobeRemoved) {
	}

	/**
	 * Tints the view from the colour, fading to black; no colour leaves it as it is.
	 */
	public void setGradientBackground(View view, int[] rgb) {
		// rgb needs at least three entries, used as red, green and blue in 0 to 255. For example,
		// {200, 40, 40} fades from a red at the top to black at the bottom.
		if (rgb == null)
			return;
		view.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { Color.rgb(rgb[0], rgb[1], rgb[2]), Color.BLACK }));
	}
}
