/*
 * Feeds a ViewPager in one of two modes set by setAdapterParams: many pages whose count is given
 * and whose titles come from a ListingComponents, or one page for a single ListingButton. The
 * AddItemListner builds each page from either the position or the button. The object it returns
 * must be the page's View, because destroyItem removes it from the container and isViewFromObject
 * compares by identity.
 */
package com.quanemex.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.models.ListingButton;
import com.models.ListingComponents;

/**
 * A page for each listing button, made by the listener and titled with the button's label.
 */
public class ViewPagerAdapter extends PagerAdapter {

	public interface AddItemListner {
		public Object addItem(ViewGroup parentView, int extras);

		public Object addItem(ViewGroup parentView, ListingButton listingComponent);
	}

	private int mCount;
	private AddItemListner mAddItemListner;
	private ListingComponents mListingComponents;
	private ListingButton mListingButton;

	public void setAdapterParams(int count, AddItemListner addItemListner, ListingComponents listingComponents) {
		mCount = count;
		mAddItemListner = addItemListner;
		mListingComponents = listingComponents;
	}

	/**
	 * A single page showing this one button.
	 */
	public void setAdapterParams(ListingButton listingButton, AddItemListner addItemListner) {
		mCount = 1;
		mAddItemListner = addItemListner;
		mListingButton = listingButton;
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A set button wins over list mode, and neither setter clears the other's field, so once
		// the single-button form has been used the adapter stays in that mode.
		if (mListingButton != null)
			return mAddItemListner.addItem(container, mListingButton);
		return mAddItemListner.addItem(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (mListingButton != null)
			return mListingButton.getLabel();
		return mListingComponents.getArrListListingButton().get(position).getLabel();
	}
}
