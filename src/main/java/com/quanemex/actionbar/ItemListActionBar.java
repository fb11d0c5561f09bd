package com.quanemex.actionbar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.models.ListingButton;
import com.models.ListingComponents;
import com.quanemex.application.GaanaApplication;
import com.quanemex.constants.Constants;
import com.quanemex.lovesongshindi.GaanaActivity;
import com.quanemex.lovesongshindi.R;
import com.syvitra.BookmarkManager;
import com.syvitra.URLManager;
import com.zalnevan.ItemListingFragment;
import com.zalnevan.SettingFragment;

/**
 * The bar on top of a listing: its title and image, the favourites icon and the settings icon.
 */
public class ItemListActionBar implements View.OnClickListener {

	private Context mContext;

	public ItemListActionBar(Context context) {
		mContext = context;
	}

	public View getPopulatedView() {
		// Inflated against a row so that the bar keeps its full width and height in the frame.
		View view = LayoutInflater.from(mContext).inflate(R.layout.actionbar_layout, new LinearLayout(mContext), false);
		view.findViewById(R.id.ic_action_setting).setOnClickListener(this);
		view.findViewById(R.id.ic_action_unfavorite).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.ic_action_setting) {
			((GaanaActivity) mContext).displayFragment(new SettingFragment());
			return;
		}
		// The favourites: one tab holding the bookmarked tracks.
		URLManager urlManager = new URLManager();
		urlManager.setBusinessObjectType(URLManager.BusinessObjectType.Tracks);
		ListingButton listingButton = new ListingButton("FAVORITES", urlManager);
		listingButton.setArrListBusinessObj(BookmarkManager.getInstance(mContext).getBookmarksList());
		ListingComponents listingComponents = new ListingComponents();
		listingComponents.setTitle("favorites");
		listingComponents.getArrListListingButton().add(listingButton);
		((GaanaApplication) mContext.getApplicationContext()).setListingComponents(listingComponents);

		Bundle bundle = new Bundle();
		bundle.putBoolean("GAANAMINI_FAVORITE_TRACK_LISTING", true);
		bundle.putString(Constants.ITEM_LISTING_HEADING, "favorites");
		ItemListingFragment fragment = new ItemListingFragment();
		fragment.setArguments(bundle);
		((GaanaActivity) mContext).displayFragment(fragment);
	}
}
