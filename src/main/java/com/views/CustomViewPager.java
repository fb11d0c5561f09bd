/*
 * A ViewPager that can stop responding to touch and can optionally show a PagerTabStrip at the top
 * when UrlConstants.IS_CUSTOM_PAGER_STRIP_ENABLED is set. Only the code constructor adds the
 * strip. removePagerStrip and addPagerStrip let callers take the strip out or put it back.
 */
package com.views;

import android.content.Context;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import com.quanemex.constants.UrlConstants;
import com.quanemex.lovesongshindi.R;

public class CustomViewPager extends ViewPager {

	/**
	 * True by default; when false, both touch hooks return false, so user swipes do not change
	 * pages.
	 */
	private Boolean isSwipeEnabled = true;
	private PagerTabStrip mPagerStrip = null;
	private Context mContext;
	
	

	/**
	 * The XML constructor does not add the strip.
	 */
	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
	}
	
	public CustomViewPager(Context context) {
		super(context);
		mContext = context;
		addPagerStrip();
	}

	/**
	 * Does nothing if no strip was ever created. The reference is kept, and the next addPagerStrip
	 * call replaces it with a new strip.
	 */
	public void removePagerStrip(){
		if(mPagerStrip!=null){
			removeView(mPagerStrip);
		}
	}
	
	public void addPagerStrip(){
		if(UrlConstants.IS_CUSTOM_PAGER_STRIP_ENABLED){
			mPagerStrip = new PagerTabStrip(mContext);
			mPagerStrip.setTextColor(getResources().getColor(R.color.pager_strip_color));
			mPagerStrip.setNonPrimaryAlpha((float) 0.4);
	
			mPagerStrip.setTabIndicatorColor(getResources().getColor(R.color.pager_strip_color));
			mPagerStrip.setBackgroundDrawable( getResources().getDrawable(R.drawable.layer_pager_strip));
			// Gravity TOP makes ViewPager lay out the strip as a decor view docked at the top, not
			// as a page.
			LayoutParams layoutParams = new LayoutParams();
			layoutParams.height =  LayoutParams.WRAP_CONTENT;
			layoutParams.width =  LayoutParams.MATCH_PARENT;
			layoutParams.gravity = Gravity.TOP;
			mPagerStrip.setPadding(0, 20, 0, 20); 
			this.addView(mPagerStrip, layoutParams);
		}
	}
	
	public void setSwipeEnabled(Boolean isSwipeEnabled) {
		this.isSwipeEnabled = isSwipeEnabled;
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
			// Returning false leaves the event unconsumed, so the pager ignores the drag.
			return this.isSwipeEnabled ? super.onTouchEvent(event) : false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		
		return this.isSwipeEnabled ? super.onInterceptTouchEvent(event) : false;
	}

}
