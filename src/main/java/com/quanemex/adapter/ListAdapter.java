/*
 * Backs a list of mixed items with three row types, chosen from each item's class:
 * Playlists.Playlist, Videos.Video, or anything else. The list is held by reference. A single
 * PlaylistItemView builds the playlist and video rows and a single BaseItemView builds all other
 * rows, both made once from the fragment and its activity.
 */
package com.quanemex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanemex.models.BusinessObject;
import com.quanemex.models.Playlists;
import com.quanemex.models.Videos;
import com.quanemex.view.item.BaseItemView;
import com.quanemex.view.item.PlaylistItemView;
import com.zalnevan.BaseGaanaFragment;

import java.util.ArrayList;

/**
 * The rows of a listing: playlists and videos through PlaylistItemView, other items in the base
 * row with their name.
 */
public class ListAdapter extends BaseAdapter {

	private static final int TYPE_PLAYLIST = 0;
	private static final int TYPE_VIDEO = 1;
	private static final int TYPE_OTHER = 2;

	private ArrayList<?> mItems;
	private PlaylistItemView mPlaylistItemView;
	private BaseItemView mBaseItemView;

	public ListAdapter(BaseGaanaFragment fragment, ArrayList<?> items) {
		mItems = items;
		mPlaylistItemView = new PlaylistItemView(fragment.getActivity(), fragment);
		mBaseItemView = new BaseItemView(fragment.getActivity(), fragment);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the three values getItemViewType can return (0, 1, 2), so that the list hands
		// a recycled row only to an item of the same type.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		Object item = mItems.get(position);
		if (item instanceof Playlists.Playlist)
			return TYPE_PLAYLIST;
		return item instanceof Videos.Video ? TYPE_VIDEO : TYPE_OTHER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every item must be a BusinessObject, or this cast throws, whichever row type it gets.
		BusinessObject item = (BusinessObject) mItems.get(position);
		switch (getItemViewType(position)) {
		case TYPE_PLAYLIST:
			return mPlaylistItemView.getPoplatedView(convertView, item, parent);
		case TYPE_VIDEO:
			return mPlaylistItemView.getPoplatedViewForVideo(convertView, item, parent, null);
		default:
			// The three-argument call yields the row view, which the two-argument call then
			// receives together with the item.
			return mBaseItemView.getPoplatedView(mBaseItemView.getPoplatedView(convertView, item, parent), item);
		}
	}
}
