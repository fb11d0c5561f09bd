/*
 * Shows a listing screen of one or more tabbed lists inside a pager, built from the
 * ListingComponents held in the app state. onCreateView reads that state and the arguments, then
 * updateListView builds the pager and its adapter. The adapter calls back into addItem once per
 * tab, and each created CustomListView is kept in mListViews in the order of those calls.
 * onPageSelected and getVisibleListView look lists up by pager position, onResume updates every
 * list's song queue and sets the title, and the refresh methods notify every list adapter,
 * reloading bookmarks first in favorite-track mode.
 */
package com.zalnevan;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanemex.actionbar.ItemListActionBar;
import com.quanemex.adapter.ListAdapter;
import com.quanemex.adapter.ViewPagerAdapter;
import com.quanemex.constants.Constants;
import com.quanemex.lovesongshindi.GaanaActivity;
import com.quanemex.lovesongshindi.R;
import com.quanemex.models.BusinessObject;
import com.quanemex.models.Playlists;
import com.quanemex.models.Tracks;
import com.quanemex.models.User;
import com.quanemex.view.CustomListView;
import com.library.controls.CrossFadeImageView;
import com.syvitra.BookmarkManager;
import com.models.ListingButton;
import com.models.ListingComponents;
import com.services.Dialogs;
import com.utilities.Util;
import com.views.CustomViewPager;

import java.util.ArrayList;
import java.util.Locale;

/**
 * @category ListView Fragment
 */
public class ItemListingFragment extends BaseGaanaFragment implements ViewPager.OnPageChangeListener,
        View.OnClickListener, ViewPagerAdapter.AddItemListner {
    ListAdapter adapter = null;
    private ListingComponents mListingComponents = null;
    /**
     * Lists created by addItem, in creation order; pager positions index into it, so it must be
     * emptied whenever the pager gets a new adapter.
     */
    private ArrayList<CustomListView> mListViews = null;
    /**
     * Read from the is_private argument only on first creation; when true, updateListView adds the
     * current user's auth token to every button's request parameters.
     */
    private boolean isUserPrivate = false;
    private LinearLayout mParentListing;
    private LinearLayout mParentHeaderOfList;
    private User mCurrentUser;
    public CustomListView mCustomListView;
    private ViewPagerAdapter mViewPagerAdapter;
    private CustomViewPager mCustomViewPager;
    private Dialogs mDialogs;
    View itemListActionBar;

    String headerText;
    private Boolean asyncResult = false;
    int PLAYLIST_STATE = 0;
    View actionBar;
    boolean isFromHeader=false;
    ArrayList<Tracks.Track> arrListTrack;
    ArrayList<Playlists.Playlist> arrListPlaylist;
    /**
     * Set from the arguments on each view creation; when true, refreshListView reloads the first
     * tab from the bookmark list.
     */
    boolean GAANAMINI_FAVORITE_TRACK_LISTING = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        /**
         * Method to set the content view, configure settings and initialize
         * components.
         */
        containerView = setContentView(R.layout.item_listing, view);

        mParentListing = (LinearLayout) containerView
                .findViewById(R.id.llParentListing);

        mParentHeaderOfList = (LinearLayout) layoutInflater.inflate(
                R.layout.home_notification_listing, null);
        // The header container is added first so it is the listing's first child; addListView
        // later appends the pager only while the child count is exactly 1.
        mParentListing.addView(mParentHeaderOfList);
        actionBar = layoutInflater.inflate(R.layout.actionbar_layout, null);

        // A tap on the action bar background is routed to the hosting activity's back handling.
        actionBar.findViewById(R.id.backGroundView).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ((GaanaActivity) mContext).onBackPressedHandling();
            }
        });
        if (getArguments() != null) {
            GAANAMINI_FAVORITE_TRACK_LISTING = getArguments().getBoolean("GAANAMINI_FAVORITE_TRACK_LISTING", false);
        }
        // Components and the private flag are read only while the field is empty, so a reused
        // instance keeps the components it already had.
        if (mListingComponents == null) {
            mListingComponents = mAppState.getListingComponents();
            isUserPrivate = getArguments() != null && getArguments().getBoolean("is_private", false);
        }
        if (mListingComponents != null) {
            ((GaanaActivity) mContext).title = mListingComponents.getTitle();
        }
        // Recreated on every view creation; the adapter's addItem calls refill it.
        mListViews = new ArrayList<>();

        // In testing mode the check runs but its result is ignored; otherwise null or untitled
        // components show a toast, and the screen is still built afterwards.
        if (Constants.isTesting) {
            isListingComponentValid(mListingComponents);
        } else {
            if (!isListingComponentValid(mListingComponents)) {
                Toast.makeText(mContext,
                        "We are unable to process your request. Please try later",
                        Toast.LENGTH_SHORT).show();

            }
        }
        updateListView();

        return view;
    }

    @Override
    public String getAdTopUnit() {
        return "YOUR_DFP_ATF_AD_UNIT_ID";
    }

    @Override
    public void addActionBar(LinearLayout view) {
        ItemListActionBar ibar = new ItemListActionBar(mContext);
        itemListActionBar = ibar.getPopulatedView();
        view.addView(itemListActionBar);

        super.addActionBar(view);
    }

    /**
     * To get the listview of the current ViewPager item
     *
     * @return the visible list, or null if there is none
     */
    public ListView getVisibleListView() {
        // Returns null before the pager exists or when the current position has no created list
        // yet, e.g. position 2 while only two lists exist.
        if (mCustomViewPager != null) {
            int position = mCustomViewPager.getCurrentItem();
            if (mListViews.size() > position)
                return mListViews.get(position).getCustomListView();
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every created list updates its song queue on each resume, not only the visible one.
        for (int i = 0; i < mListViews.size(); i++) {
            CustomListView listview = mListViews.get(i);
            listview.updateSongQueue();
        }
        // The heading argument is lowercased with the English locale, so "Top Songs" becomes "top
        // songs" whatever the device locale, and is also stored as the activity title.
        if (getArguments() != null) {
            headerText = getArguments().getString(
                    Constants.ITEM_LISTING_HEADING);
            ((TextView) itemListActionBar.findViewById(R.id.actionBar_title))
                    .setText(Util.getHtmlTitle(headerText.toLowerCase(Locale.ENGLISH)));
            ((TextView) itemListActionBar.findViewById(R.id.actionBar_title))
                    .setSelected(true);
            ((CrossFadeImageView) itemListActionBar
                    .findViewById(R.id.actionBar_image))
                    .setImageResource(R.drawable.gaana_logo);
            itemListActionBar.findViewById(R.id.ic_action_unfavorite)
                    .setVisibility(View.INVISIBLE);
            ((GaanaActivity) mContext).title = headerText.toLowerCase(Locale.ENGLISH);
        }

        // The unfavorite icon is hidden on every resume, with or without arguments.
        itemListActionBar.findViewById(R.id.ic_action_unfavorite)
                .setVisibility(View.INVISIBLE);
        showAd();

    }

    @Override
    public String getHeaderText() {
        return headerText;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Method to set the number of ListViews required based on the number of tabs needed for the nested listview.
     * If there are more than 1 tabs between which we have to switch and load different liststyles, the ArrListListingButton will have more objects.
     * For a case in which only a single ListView is present, the ArrListListingButton will have only one object.
     */
    protected void updateListView() {


        // Each call builds a fresh pager and adapter; the new pager reaches the screen only
        // through addListView.
        mCustomViewPager = new CustomViewPager(getActivity());
        mCustomViewPager.setOnPageChangeListener(this);
        mViewPagerAdapter = new ViewPagerAdapter();
        mCurrentUser = mAppState.getCurrentUser();

        // For private listings, every button's request params get a "token" entry holding the
        // current user's auth token. The loop is skipped without the components or a current user.
        if (isUserPrivate && mListingComponents != null && mCurrentUser != null) {
            for (int i = 0; i < mListingComponents.getArrListListingButton()
                    .size(); i++)
                mListingComponents.getArrListListingButton().get(i)
                        .getUrlManager().getParams()
                        .put("token", mCurrentUser.getAuthToken());
        }

        // With a header view class the header container is emptied and kept; without one, or
        // without components, it is hidden.
        if (mListingComponents != null
                && mListingComponents.getHeaderViewClassName() != null)
            /**
             * Clears the header of the list.
             */
            mParentHeaderOfList.removeAllViews();
        else
            mParentHeaderOfList.setVisibility(View.GONE);

        // Without buttons no pages are created and the pager is never added.
        if (mListingComponents != null
                && mListingComponents.getArrListListingButton() != null) {
            /**
             * Adds all the different Tabs for the ViewPager.
             */
            addListViewTabs();
            // The adapter receives its page count and callback before it is attached to the pager.
            mCustomViewPager.setAdapter(mViewPagerAdapter);
            addListView();
        }
    }

    private void addListView() {
        /**
         * Clears the listing if it holds more than two children.
         * Adds the ViewPager when only the header is present.
         */
        if (mParentListing.getChildCount() > 2) {
            mParentListing.removeAllViews();
        }
        // With only the header present (count 1) the pager is appended; with two children nothing
        // changes; with three or more everything is removed, the count drops to 0 and the pager is
        // not added.
        if (mParentListing.getChildCount() == 1) {
            mParentListing.addView(mCustomViewPager);
        }
    }

    /**
     * Adds the different tabs in a ViewPager .
     */
    private void addListViewTabs() {
        /**
         * For a single ListView no pager strip is needed.
         */
        if (mListingComponents.getArrListListingButton().size() < 2) {
            // Zero or one button gives a pager without a tab strip.
            mCustomViewPager.removePagerStrip();
        }
        // The button count becomes the page count, and this fragment is the callback that builds
        // each page through addItem.
        mViewPagerAdapter.setAdapterParams(mListingComponents
                .getArrListListingButton().size(), this, mListingComponents);
    }

    /**
     * Returns false for null components or a null title and true otherwise, so true means the
     * components can be shown.
     */
    private Boolean isListingComponentValid(ListingComponents listingComponent) {

        Boolean hasErrorOccured = true;

        if (listingComponent == null)
            hasErrorOccured = false;

        else if (listingComponent.getTitle() == null)
            hasErrorOccured = false;

        return hasErrorOccured;

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {

        // Positions with no created list leave mCustomListView unchanged.
        if (mListViews.size() > position) {
            mCustomListView = mListViews.get(position);
        }
    }

    @Override
    public Object addItem(ViewGroup parentView, int extras) {
        // Builds the page for tab index extras from the button at that index.
        CustomListView customListView = new CustomListView(getActivity(), this);
        LinearLayout ll = new LinearLayout(getActivity());
        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 30));
        ll.setBackgroundColor(Color.BLACK);
        mListViews.add(customListView);
        // Only the first tab keeps its header state; every later tab is marked as not
        // header-initialized before its data is set.
        if (extras == 0) {

            customListView.setUpdateListView(mListingComponents.getArrListListingButton()
                    .get(extras));
        } else {
            customListView.setHasHeaderInitialized(false);
            customListView.setUpdateListView(mListingComponents.getArrListListingButton()
                    .get(extras));
        }
        // The list view is inserted at index 0 of the page container and returned as the pager's
        // object for that page.
        parentView.addView(customListView.getListView(), 0);
        return customListView.getListView();
    }

    @Override
    public Object addItem(ViewGroup parentView, ListingButton listingComponent) {
        // Single-button variant of the page builder, with no header-state handling.
        CustomListView customListView = new CustomListView(getActivity(), this);
        mListViews.add(customListView);
        customListView.setUpdateListView(listingComponent);
        parentView.addView(customListView.getListView(), 0);
        return customListView.getListView();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Sets up the whole listview.
     *
     * @param listingButton
     */
    public void setUpdateListViewData(ListingButton listingButton) {
        // Replaces the pager content with a one-button adapter; mListViews is cleared before the
        // adapter is attached so the new addItem calls start again at position 0.
        mViewPagerAdapter = new ViewPagerAdapter();

        mViewPagerAdapter.setAdapterParams(listingButton, this);
        mListViews.clear();
        mCustomViewPager.setAdapter(mViewPagerAdapter);

    }

    @Override
    public void refreshListView() {

        // In favorite-track mode the first button's objects are replaced by the current bookmark
        // list and the first list is reloaded; this needs at least one button and one created
        // list.
        if (GAANAMINI_FAVORITE_TRACK_LISTING) {
            ArrayList<BusinessObject> trackList = BookmarkManager.getInstance(mContext).getBookmarksList();
            mListingComponents.getArrListListingButton()
                    .get(0).setArrListBusinessObj(trackList);
            mListViews.get(0).setUpdateListView(mListingComponents.getArrListListingButton()
                    .get(0));
        }

        // Lists that have no adapter yet are skipped.
        for (CustomListView custLvItem : mListViews) {
            if (custLvItem.getListAdapter() != null)
                custLvItem.getListAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void refreshListView(BusinessObject businessObject,
                                boolean isTobeRemoved) {
        // The base class handles the object first, then every local list is refreshed.
        super.refreshListView(businessObject, isTobeRemoved);
        refreshListView();
    }


}
