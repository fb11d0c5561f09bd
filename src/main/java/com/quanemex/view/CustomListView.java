/*
 * Wraps a PullToRefreshListView and fills it from one ListingButton. setUpdateListView shows the
 * button's cached items at once, or asks the hosting BaseActivity to fetch the feed named by the
 * button's URL manager and, when a list comes back, caches it on the button and shows it. Each
 * showing builds a fresh ListAdapter, while updateSongQueue only redraws the current one.
 */
package com.quanemex.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.models.ListingButton;
import com.quanemex.adapter.ListAdapter;
import com.quanemex.application.GaanaApplication;
import com.quanemex.lovesongshindi.BaseActivity;
import com.quanemex.models.BusinessObject;
import com.quanemex.models.Tracks;
import com.services.Interfaces;
import com.zalnevan.BaseGaanaFragment;

import java.util.ArrayList;

/**
 * A pull-to-refresh list showing the items of one listing button, fetched from its feed when
 * the button holds none yet.
 */
public class CustomListView {

	public PullToRefreshListView pullToRefreshlistView;
	private Context mContext;
	private BaseGaanaFragment mFragment;
	private ListingButton mListingButton;
	private ListAdapter mListAdapter;
	private boolean hasHeaderInitialized = true;

	public CustomListView(Context context, BaseGaanaFragment fragment) {
		mContext = context;
		mFragment = fragment;
		pullToRefreshlistView = new PullToRefreshListView(context);
	}

	public ListView getCustomListView() {
		return pullToRefreshlistView.getRefreshableView();
	}

	public View getListView() {
		return pullToRefreshlistView;
	}

	public ListAdapter getListAdapter() {
		return mListAdapter;
	}

	public ListingButton getListingButton() {
		return mListingButton;
	}

	public void setHasHeaderInitialized(boolean hasHeaderInitialized) {
		this.hasHeaderInitialized = hasHeaderInitialized;
	}

	public void setUpdateListView(final ListingButton listingButton) {
		mListingButton = listingButton;
		// A cached list, even an empty one, is shown without a fetch; only a null list triggers a
		// request.
		if (listingButton.getArrListBusinessObj() != null) {
			showItems(listingButton.getArrListBusinessObj());
			return;
		}
		((BaseActivity) mContext).startFeedRetreival(new Interfaces.OnBusinessObjectRetrieved() {
			@Override
			public void onRetreivalComplete(BusinessObject businessObj) {
				// A null result or a feed with no list leaves the current adapter in place, so the
				// old rows stay on screen.
				if (businessObj != null && businessObj.getArrListBusinessObj() != null) {
					// Caching the list on the button lets the next call for this button skip the
					// fetch.
					listingButton.setArrListBusinessObj(businessObj.getArrListBusinessObj());
					showItems(businessObj.getArrListBusinessObj());
				}
			}
		}, listingButton.getUrlManager());
	}

	/**
	 * A list of tracks becomes the one the player queues from.
	 */
	private void showItems(ArrayList<?> items) {
		// Only the first element is checked, so an empty list never replaces the list the player
		// queues from.
		if (!items.isEmpty() && items.get(0) instanceof Tracks.Track)
			((GaanaApplication) mContext.getApplicationContext()).setCurrentBusObjInListView(items);
		mListAdapter = new ListAdapter(mFragment, items);
		getCustomListView().setAdapter(mListAdapter);
	}

	/**
	 * Redraws the rows, so that the one playing now shows as such.
	 */
	public void updateSongQueue() {
		if (mListAdapter != null)
			mListAdapter.notifyDataSetChanged();
	}
}
