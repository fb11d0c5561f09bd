/*
 * Builds the settings screen as a fragment whose view tree is made once and then cached. The first
 * onCreateView call fills a vertical container with section headers, divider lines, a three-option
 * streaming quality group, tappable link rows and an app version line. Later calls reuse the
 * cached root after detaching it from its old parent. Each tappable row carries a String tag and
 * goes to the single onClick handler, which dispatches on that tag. Quality rows update the radio
 * buttons and the stored preference, and that preference is read back to pick the checked option
 * when the group is built.
 */
package com.zalnevan;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanemex.actionbar.ItemListActionBar;
import com.quanemex.lovesongshindi.GaanaActivity;
import com.quanemex.lovesongshindi.R;
import com.library.controls.CrossFadeImageView;
import com.services.DeviceResourceManager;
import com.utilities.Util;

/**
 * Acts as its own click listener, so every row routes to one dispatcher keyed on the row's tag
 * instead of each row having its own listener.
 */
public class SettingFragment extends BaseGaanaFragment implements View.OnClickListener{
	
	
	LinearLayout mParentListing;
	/**
	 * Set by createPlaybackSettingsRadioBtns and used later by onClick to move the check mark, so
	 * they stay null until the quality group has been built.
	 */
	RelativeLayout rl_radioItem_high;
	RelativeLayout rl_radioItem_low;
	RelativeLayout rl_radioItem_medium;
	private View mRadioButtonGroup;
	/**
	 * Inflated in onCreateView and read again in onResume, so onResume relies on onCreateView
	 * having run first.
	 */
	View actionBar;
	/**
	 * Cached root view: null until the first onCreateView, and a non-null value means the whole
	 * tree is already built.
	 */
	private View parentView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The screen is built only on the first call; later calls take the else branch and return
		// the same view.
		if (parentView == null) {
			parentView = super.onCreateView(inflater, container,savedInstanceState);
			containerView = setContentView(R.layout.settings, parentView);
			// Inflated without a parent, so it is not attached here; only its background view gets
			// a touch listener.
			actionBar =  layoutInflater.inflate(R.layout.actionbar_layout, null);
			// header
			actionBar.findViewById(R.id.backGroundView).setOnTouchListener(
					new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {

							// Back navigation fires on press-down, not on release, and returning
							// true consumes every event of the gesture, so no click follows it.
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								actionBar.findViewById(R.id.backGroundView).setPressed(true);
								((GaanaActivity) mContext).onBackPressedHandling();
							}

							return true;
						}
					});
			mParentListing = (LinearLayout) containerView.findViewById(R.id.settingsContainer);
			mParentListing.addView(createHeaderView("STREAMING QUALITY"));
			mParentListing.addView(getRedLine());
			// Passing true gives the rows String tags, which onClick casts and compares against
			// the streaming keys.
			mRadioButtonGroup = createPlaybackSettingsRadioBtns("High (128 Kbps)",
					"Medium (64 Kbps)", "Low (32 Kbps)", true);
			mParentListing.addView(mRadioButtonGroup);

			mParentListing.addView(createHeaderView("GENERAL"));
			mParentListing.addView(getRedLine());

			
			// The second argument becomes the row's tag and is the key that onClick matches to
			// choose the action.
			mParentListing.addView( createListItem("Rate app", "GAANAMINI_SETTINGS_RATE_APP"));
			mParentListing.addView(getGreyLine());
            mParentListing.addView( createListItem("Share app", "GAANAMINI_SETTINGS_SHARE_APP"));
            mParentListing.addView( getGreyLine());
            mParentListing.addView( createListItem("Privacy Policy", "GAANAMINI_SETTINGS_PRIVACY_POLICY_APP"));
            mParentListing.addView(getGreyLine());
            mParentListing.addView( createListItem("Terms & Conditions ", "GAANAMINI_SETTINGS_TERMS_CONDITIONS_APP"));
            mParentListing.addView(getGreyLine());
            mParentListing.addView( createListItem("About Example Media", "GAANAMINI_SETTINGS_ABOUT_TIMES_INTERNET_APP"));
            mParentListing.addView(getGreyLine());
			// If the package lookup throws NameNotFoundException, the version row is silently left
			// out and the rest of the screen is unaffected.
			try {
			    String app_ver = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
				  View versionText = createTextItem("App Version: " + app_ver);
			        mParentListing.addView(versionText);
			} catch (PackageManager.NameNotFoundException e) {
			}
			
		} else {
			// A view can have only one parent, so the cached root is removed from its old
			// container before the framework attaches it again.
			if (parentView.getParent() != null)
				((ViewGroup) parentView.getParent()).removeView(parentView);
		}
		return parentView;
	}
	/**
	 * Adds an action bar showing the settings title and logo, hides the favorite and settings
	 * icons, and then lets the base class add its own part.
	 */
	@Override
    public void addActionBar(LinearLayout containerLayout) {

		// Gaana Logo
			ItemListActionBar actionBar = new ItemListActionBar(mContext);
			View appLogoView = actionBar.getPopulatedView();
		
			//Update Action bar
			((TextView)appLogoView.findViewById(R.id.actionBar_title)).setText(Util.getHtmlTitle("settings"));
			((TextView)appLogoView.findViewById(R.id.actionBar_title)).setSelected(true);
			// INVISIBLE keeps the icon's space in the layout, unlike GONE, so the other action bar
			// items stay in place.
			appLogoView.findViewById(R.id.ic_action_unfavorite).setVisibility(View.INVISIBLE);
			((CrossFadeImageView)appLogoView.findViewById(R.id.actionBar_image)).setImageResource(R.drawable.gaana_logo);
			appLogoView.findViewById(R.id.ic_action_setting).setVisibility(View.INVISIBLE);
			containerLayout.addView(appLogoView);
		
		
		super.addActionBar(containerLayout);
	}
	
	
	
	/**
	 * Inflated with attachToRoot false so the container's layout params apply, but the caller adds
	 * the view itself.
	 */
	private View createListItem(String headerText, String onclickHandler) {
		View view = layoutInflater.inflate(
				R.layout.view_settings_listitem_simple, mParentListing, false);
		((TextView) view.findViewById(R.id.headerText)).setText(headerText);
		view.setTag(onclickHandler);
		view.setOnClickListener(this);
		return view;
	}

	/**
	 * Builds a non-clickable text row; a null argument hides the subheader with GONE instead of
	 * showing empty text.
	 */
	private View createTextItem(String subheaderText) {
		View view = layoutInflater.inflate(R.layout.view_settings_listitem_text,
				mParentListing, false);
		if (subheaderText != null) {
			view.findViewById(R.id.subheaderText).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.subheaderText)).setText(subheaderText);
		} else {
			view.findViewById(R.id.subheaderText).setVisibility(View.GONE);
		}
		return view;
	}


	/**
	 * Reapplies the title and logo to the cached action bar and sets the activity's title field on
	 * every resume, then hides the ad before the base class runs.
	 */
	@Override
	public void onResume() {
		((TextView)actionBar.findViewById(R.id.actionBar_title)).setText(Util.getHtmlTitle("settings"));
		((TextView)actionBar.findViewById(R.id.actionBar_title)).setSelected(true);
		((CrossFadeImageView)actionBar.findViewById(R.id.actionBar_image)).setImageResource(R.drawable.gaana_logo);
		((GaanaActivity)mContext).title="settings";
		hideAd();
		super.onResume();
	}
	
	
	/**
	 * Full-width divider whose height comes from a dimension resource, so it scales with screen
	 * density.
	 */
	private View getGreyLine() {
		View greyLine = new View(mContext);
		ViewGroup.LayoutParams layoutPara = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				mContext.getResources().getDimensionPixelSize(R.dimen.setting_grey_line_height));
		greyLine.setLayoutParams(layoutPara);
		greyLine.setBackgroundColor(Color.parseColor("#d2d2d2"));
		return greyLine;

	}
	
	private View createHeaderView(String titleText) {   
		View view = layoutInflater
				.inflate(R.layout.view_settings_listitem_titlestrip,
						mParentListing, false);
		((TextView) view.findViewById(R.id.titleText)).setText(titleText);
		return view;
	}
	/**
	 * isStream selects the tag type: String keys for the streaming rows, or Integer tags 2, 1 and
	 * 0 for high, medium and low.
	 */
	private View createPlaybackSettingsRadioBtns(String headerHigh,
			String headerMedium, String headerLow, boolean isStream) {

		View view = layoutInflater.inflate(
				R.layout.view_settings_listitem_radiobutton, mParentListing,
				false);
		((TextView) view.findViewById(R.id.headerTextHigh)).setText(headerHigh);
		((TextView) view.findViewById(R.id.headerTextMedium))
				.setText(headerMedium);
		((TextView) view.findViewById(R.id.headerTextLow)).setText(headerLow);
		rl_radioItem_high = ((RelativeLayout) view
				.findViewById(R.id.rl_radioItem_high));
		rl_radioItem_medium = ((RelativeLayout) view
				.findViewById(R.id.rl_radioItem_medium));
		rl_radioItem_low = ((RelativeLayout) view
				.findViewById(R.id.rl_radioItem_low));
		if (isStream) {
			rl_radioItem_high.setTag("GAANAMINI_STREAMING_HIGH");
			rl_radioItem_medium.setTag("GAANAMINI_STREAMING_MEDIUM");
			rl_radioItem_low.setTag("GAANAMINI_STREAMING_LOW");

		} else {
			rl_radioItem_high.setTag(Integer.valueOf(2));
			rl_radioItem_medium.setTag(Integer.valueOf(1));
			rl_radioItem_low.setTag(Integer.valueOf(0));
		}
		DeviceResourceManager deviceResourceManager=new DeviceResourceManager(mContext);
		// The stored value picks the checked option: LOW checks low and HIGH checks high. Anything
		// else, including a missing (null) value or MEDIUM, checks medium. Matching ignores case,
		// so a stored lower-case key still counts.
		if(deviceResourceManager != null && deviceResourceManager.getDataFromSharedPref("GAANAMINI_STREAMING_QUALITY", true) != null && 
				deviceResourceManager.getDataFromSharedPref("GAANAMINI_STREAMING_QUALITY", true).equalsIgnoreCase("GAANAMINI_STREAMING_LOW")){
			
			((RadioButton) rl_radioItem_medium.findViewById(R.id.radioItemMedium))
			.setChecked(false);
			((RadioButton) rl_radioItem_low.findViewById(R.id.radioItemLow))
			.setChecked(true);
			((RadioButton) rl_radioItem_high.findViewById(R.id.radioItemHigh))
			.setChecked(false);
			
		}else if(deviceResourceManager != null && deviceResourceManager.getDataFromSharedPref("GAANAMINI_STREAMING_QUALITY", true) != null && 
				deviceResourceManager.getDataFromSharedPref("GAANAMINI_STREAMING_QUALITY", true).equalsIgnoreCase("GAANAMINI_STREAMING_HIGH")){
			
			((RadioButton) rl_radioItem_medium.findViewById(R.id.radioItemMedium))
			.setChecked(false);
			((RadioButton) rl_radioItem_low.findViewById(R.id.radioItemLow))
			.setChecked(false);
			((RadioButton) rl_radioItem_high.findViewById(R.id.radioItemHigh))
			.setChecked(true);
			
		}else{
			((RadioButton) rl_radioItem_medium.findViewById(R.id.radioItemMedium))
			.setChecked(true);
			((RadioButton) rl_radioItem_low.findViewById(R.id.radioItemLow))
			.setChecked(false);
			((RadioButton) rl_radioItem_high.findViewById(R.id.radioItemHigh))
			.setChecked(false);	
		}
		
		
		// The listener is on the whole row layout, so a tap anywhere on the row triggers onClick,
		// not only a tap on the radio button.
		rl_radioItem_high.setOnClickListener(this);
		rl_radioItem_medium.setOnClickListener(this);
		rl_radioItem_low.setOnClickListener(this);

		return view;
	}
	/**
	 * Same as getGreyLine but with its own height dimension and color, used under section headers.
	 */
	View getRedLine() {
		View redLine = new View(mContext);
		ViewGroup.LayoutParams layoutPara = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				mContext.getResources().getDimensionPixelSize(R.dimen.setting_red_line_height));
		redLine.setLayoutParams(layoutPara);
		redLine.setBackgroundColor(Color.parseColor("#ff3c38"));
		return redLine;

	}
	@Override
	public void onClick(View v) {
		    
		         // Each view given this listener in this class has a String tag, either a
		         // streaming key or a settings action key.
		         String tag = (String) v.getTag();
		         DeviceResourceManager deviceResourceManager=new DeviceResourceManager(mContext);
		         if(tag.equalsIgnoreCase("GAANAMINI_STREAMING_MEDIUM")){
          	     ((RadioButton) rl_radioItem_high.findViewById(R.id.radioItemHigh))
   					.setChecked(false);
   					((RadioButton) rl_radioItem_medium.findViewById(R.id.radioItemMedium))
   					.setChecked(true);
   					((RadioButton) rl_radioItem_low.findViewById(R.id.radioItemLow))
   					.setChecked(false);
   					// The old value is cleared before the new one is written; the stored string is
   					// the same key that createPlaybackSettingsRadioBtns compares when rebuilding.
   					deviceResourceManager.clearSharedPref("GAANAMINI_STREAMING_QUALITY",true);
   					deviceResourceManager.addToSharedPref("GAANAMINI_STREAMING_QUALITY", "GAANAMINI_STREAMING_MEDIUM", true);
			}else if(tag.equalsIgnoreCase("GAANAMINI_STREAMING_HIGH")){
				 ((RadioButton) rl_radioItem_high.findViewById(R.id.radioItemHigh))
						.setChecked(true);
						((RadioButton) rl_radioItem_medium.findViewById(R.id.radioItemMedium)).setChecked(false);
						((RadioButton) rl_radioItem_low.findViewById(R.id.radioItemLow)).setChecked(false);
				deviceResourceManager.clearSharedPref("GAANAMINI_STREAMING_QUALITY",true);
    		    deviceResourceManager.addToSharedPref("GAANAMINI_STREAMING_QUALITY", "GAANAMINI_STREAMING_HIGH", true);
			}
		         
		         // This starts a second if chain instead of continuing the first. The medium and
		         // high keys match nothing below, so each tag still leads to exactly one action.
		         if(tag.equalsIgnoreCase("GAANAMINI_STREAMING_LOW")){
		        	 ((RadioButton) rl_radioItem_high.findViewById(R.id.radioItemHigh))
						.setChecked(false);
						((RadioButton) rl_radioItem_low.findViewById(R.id.radioItemLow))
						.setChecked(true);
						((RadioButton) rl_radioItem_medium.findViewById(R.id.radioItemMedium)).setChecked(false);
				     deviceResourceManager.clearSharedPref("GAANAMINI_STREAMING_QUALITY",true);
				     deviceResourceManager.addToSharedPref("GAANAMINI_STREAMING_QUALITY", "GAANAMINI_STREAMING_LOW", true);
		         }else if(tag.equalsIgnoreCase("GAANAMINI_SETTINGS_RATE_APP")){
				    // Opens the app's store page via the market scheme; when no activity can
				    // handle it, the ActivityNotFoundException is caught and a toast is shown.
				    Uri uri = Uri.parse("market://details?id=com.quanemex.lovesongshindi");
				    try {
					    mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
				    } catch (ActivityNotFoundException ex) {
					    Toast.makeText(mContext, "There is no app store installed.", Toast.LENGTH_SHORT).show();
				    }
			}else if(tag.equalsIgnoreCase("GAANAMINI_SETTINGS_SHARE_APP")){
				 // The message/rfc822 type asks for apps that handle email-style messages, and the
				 // chooser lets the user pick one. The store link goes in as the body text.
				 Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				 emailIntent.setType("message/rfc822");
				 emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Download Love Songs Hindi");
				 emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						 "https://play.google.com/store/apps/details?id=com.quanemex.lovesongshindi");

				  try {
					  mContext.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
				         
				      } catch (ActivityNotFoundException ex) {
				         Toast.makeText(mContext, 
				         "There are no email clients installed.", Toast.LENGTH_SHORT).show();
				 }
			}else if(tag.equalsIgnoreCase("GAANAMINI_SETTINGS_PRIVACY_POLICY_APP")){
				// Opens a web content fragment whose argument names the page to show as the enum
				// constant's string form.
				BaseGaanaFragment fragment = new WebViewsFragment();
				Bundle bundle = new Bundle();
				bundle.putString("WebViewContent", WebViewsFragment.WebViewContent.PRIVACY_POLICY.toString());
				fragment.setArguments(bundle);
				((GaanaActivity) mContext).displayFragment(fragment);
			}else if(tag.equalsIgnoreCase("GAANAMINI_SETTINGS_ABOUT_TIMES_INTERNET_APP")){
				BaseGaanaFragment fragment = new WebViewsFragment();
				Bundle bundle = new Bundle();
				// Same pattern as the privacy policy row; only the enum constant passed in the
				// bundle differs.
				bundle.putString("WebViewContent", WebViewsFragment.WebViewContent.ABOUT_TIL.toString());
				fragment.setArguments(bundle);
				((GaanaActivity) mContext).displayFragment(fragment);
				
			}else if(tag.equalsIgnoreCase("GAANAMINI_SETTINGS_TERMS_CONDITIONS_APP")){
				BaseGaanaFragment fragment = new WebViewsFragment();
				Bundle bundle = new Bundle();
				// Same pattern again, showing the terms page through the activity's fragment
				// display.
				bundle.putString("WebViewContent", WebViewsFragment.WebViewContent.TERMS_CONDITIONS.toString());
				fragment.setArguments(bundle);
				((GaanaActivity) mContext).displayFragment(fragment);
				
			}
	}

}
