/*
 * Shows one list of the children of a parent object such as an album, playlist or artist, taken
 * from the ListingComponents in the app state. onCreateView takes the parent from those components
 * unless this instance already holds one, writes the components back to the app state, and builds
 * a single CustomListView with a gradient header through addItem and setHeader. While the fragment
 * is resumed the whole window is kept on, and an interstitial ad may be shown once per view
 * creation; onPause clears the keep-on flag. populateListing opens a child screen of the same
 * class by placing copied components in the app state before displaying it.
 */
package com.zalnevan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanemex.actionbar.ItemListActionBar;
import com.quanemex.constants.Constants;
import com.quanemex.lovesongshindi.BaseActivity;
import com.quanemex.lovesongshindi.GaanaActivity;
import com.quanemex.lovesongshindi.R;
import com.quanemex.models.Albums;
import com.quanemex.models.Artists;
import com.quanemex.models.BusinessObject;
import com.quanemex.models.Playlists;
import com.quanemex.models.Tracks;
import com.quanemex.view.CustomListView;
import com.quanemex.view.item.MoreOptionsViewItem;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.doubleclick.DfpInterstitialAd;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.library.controls.CrossFadeImageView;
import com.syvitra.BookmarkManager;
import com.syvitra.URLManager;
import com.models.ListingButton;
import com.models.ListingComponents;
import com.services.Interfaces;
import com.services.Serializer;
import com.utilities.Util;

import java.util.ArrayList;

/**
 * Lists the items of a parent business object such as an album, playlist or artist.
 */
public class NewItemListingFragment extends BaseGaanaFragment implements AbsListView.OnScrollListener, MoreOptionsViewItem.OnFavoriteClickListener  {
	private ListingComponents mListingComponents;
	private LinearLayout mItemListingLayout;
	private LinearLayout finalheaderView;
	View actionBar;
	View itemListActionBar;
	private FrameLayout frameLayout;
	/**
	 * Gradient colours from the bgColor argument, null when the argument is absent; setHeader
	 * applies them to the list header.
	 */
	public int[] mBackgroundColor = null;
	ImageView imageView = null;
	private LinearLayout optionLayout;
	/**
	 * When true, the next scroll event hides optionLayout and resets the flag.
	 */
	private boolean optionLayoutCheck = false;
	public CustomListView mCustomListView;
	/**
	 * Bottom edge, in pixels, of the first visible row or of the header, as computed by onScroll.
	 */
	int changingPosition = 0;
	BusinessObject mBusinessObject;
	/**
	 * Parent object of the listing; it outlives view recreation, so a retained instance skips
	 * reading the components from the app state.
	 */
	BusinessObject xBussinesObject=null;
	boolean isListInEditMode = false;


	@Override
	public void addActionBar(LinearLayout view) {
		ItemListActionBar ibar = new ItemListActionBar(mContext);
		itemListActionBar = ibar.getPopulatedView();
		view.addView(itemListActionBar);
		updateActionBar();
		super.addActionBar(view);
	}

	public void updateActionBar(){

		// The icon reflects whether the bookmark list has any entry at all, not whether this
		// listing's parent is bookmarked.
		if(!BookmarkManager.getInstance(mContext).getBookmarksList().isEmpty()){
			((ImageView) itemListActionBar.findViewById(R.id.ic_action_unfavorite))
					.setImageResource(R.drawable.ic_action_favorite);
		}else{
			((ImageView) itemListActionBar.findViewById(R.id.ic_action_unfavorite))
					.setImageResource(R.drawable.ic_action_unfavorite);
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		containerView = setContentView(R.layout.new_item_listing, view);
		// The flag applies to the whole activity window, not just this fragment's view. It is
		// cleared in onPause and set again in onResume.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The frame fills the listing layout and later receives the list from addItem.
		mItemListingLayout = (LinearLayout) containerView.findViewById(R.id.newItemListing);
		frameLayout = new FrameLayout(getActivity()); 
		actionBar = layoutInflater.inflate(R.layout.actionbar_layout, null);

		actionBar.findViewById(R.id.backGroundView).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				((GaanaActivity) mContext).onBackPressedHandling();
			}
		});
		frameLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT));
		// Arguments may be absent, leaving mBackgroundColor null.
		if (getArguments() != null) {
			mBackgroundColor = getArguments().getIntArray("bgColor");
		}

		mItemListingLayout.addView(frameLayout);


		/**
		 * If the xBusinessObject is null.
		 * This is done to check if the Object has come from BackStack or from any other Fragment or from a notification.
		 * If nothing has valued the class variable, this will hold nothing. Hence we need to probe into the ListingComponent Object, which is been previously set by the AppState variable.
		 * This variable mListingComponents holds the ListingComponent it has received from the previous Fragment.
		 */
		if(xBussinesObject == null)
		{
		mListingComponents = mAppState.getListingComponents();


		/**
		 * If the listingComponent is not null.
		 * xBussinesObject(Business Object is extracted from this ListingComponent).
		 */
		if (mListingComponents != null) {

			xBussinesObject = mAppState.getListingComponents().getParentBusinessObj();


		}
		}


		// The components are written back so the app state matches this screen even when they came
		// from a retained instance.
		if(xBussinesObject != null)
		{
			/**
			 * Sets the AppState variable with the updated ListingComponent .
			 */
			mAppState.setListingComponents(mListingComponents);
		
			// The edit-mode flag and the artwork are read only when arguments exist; artwork is
			// bound for albums and playlists, and other parent types keep the default image.
			if(getArguments() != null)
			{
				isListInEditMode = getArguments().getBoolean(Constants.ITEM_LISTING_IS_IN_EDIT_MODE, false);
				if(xBussinesObject.getBusinessObjType() == URLManager.BusinessObjectType.Albums)
				{
					Albums.Album album = (Albums.Album) xBussinesObject;
					((CrossFadeImageView)itemListActionBar.findViewById(R.id.actionBar_image)).bindImage(album.getArtwork());
				}
				else if(xBussinesObject.getBusinessObjType() == URLManager.BusinessObjectType.Playlists)
				{
					Playlists.Playlist playlist = (Playlists.Playlist) xBussinesObject;
					((CrossFadeImageView)itemListActionBar.findViewById(R.id.actionBar_image)).bindImage(playlist.getArtwork());
				}

			
			}
		}
		
		/**
		 * Whenever a BusinessObject is received. 
		 */
		if(mListingComponents != null && xBussinesObject != null)
		{
			// The list is always built from the first button; registering its objects as the
			// current list is skipped when that button's URL type is Artists.
			addItem(frameLayout, 0);

			if(mListingComponents.getArrListListingButton().get(0).getUrlManager().getBusinessObjectType() != URLManager.BusinessObjectType.Artists)
			{
			mAppState.setCurrentBusObjInListView(mCustomListView.getListingButton().getArrListBusinessObj());
			}
		}

		// Reset on each view creation so one received interstitial can be shown for this view.
		setAdShown(false);
        return view;
	}



	public boolean getIsInEditMode()
	{
		return isListInEditMode;
	}

	@Override
	public void onResume() {
	
		// In edit mode the titles are left as they are; otherwise the parent name goes to both
		// action bars and to the activity title.
		if(!isListInEditMode)
		{
			if(xBussinesObject != null )
			{
				((TextView) actionBar.findViewById(R.id.actionBar_title)).setText(Util.getHtmlTitle(xBussinesObject.getName()));
				((TextView) actionBar.findViewById(R.id.actionBar_title)).setSelected(true);
				((GaanaActivity) mContext).title = xBussinesObject.getName();
			}

		}

		if(!isListInEditMode )
		{
			if(xBussinesObject != null){
					((TextView) itemListActionBar.findViewById(R.id.actionBar_title)).setText(Util.getHtmlTitle(xBussinesObject.getName()));
					((TextView) itemListActionBar.findViewById(R.id.actionBar_title)).setSelected(true);
			}
		}



		// The flag is set again here because onPause clears it.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		showAd();
		showInterstitialAd();
		// The base onResume runs only after the titles and ads are handled.
		super.onResume();
	}

	@Override
	public String getAdTopUnit() {
		return "YOUR_DFP_ATF_AD_UNIT_ID";
	}
	

	
	void showInterstitialAd() {
		// A new interstitial is created and loaded on every call, which happens on every resume.
		dfpInterstitialAd = new DfpInterstitialAd(this.getActivity(), "YOUR_DFP_INTERSTITIAL_AD_UNIT_ID");
		dfpInterstitialAd.setAdListener(new AdListener() {
			
			@Override
			public void onReceiveAd(Ad arg0) {
				 // The ad is shown only if none was shown since view creation and the activity's
				 // current fragment is of this class, so an ad arriving after the user moved
				 // elsewhere is not shown.
				 if(!isAdshown()&&((GaanaActivity)mContext).getCurrentFragment() instanceof NewItemListingFragment){
					 dfpInterstitialAd.show();
					 setAdShown(true);
				 }
				
			}
			
			@Override
			public void onPresentScreen(Ad arg0) {
				
			}
			
			@Override
			public void onLeaveApplication(Ad arg0) {
				
			}
			
			@Override
			public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
				
			}
			
			@Override
			public void onDismissScreen(Ad arg0) {
				
			}
		});
		dfpInterstitialAd.loadAd(new AdRequest());
		
	}
	
	@Override
	public void removeTopAd() {
		
		super.removeTopAd();
	}
	

	
	

	
	@Override
	public void onPause() {
		super.onPause();
		// Clearing the flag on pause stops the window from staying on after this screen is left.
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	
	}

	@Override
	public void refreshListView() {
	
		// Nothing happens before the list or its adapter exists.
		if ( mCustomListView != null && mCustomListView.getListAdapter() != null)
			mCustomListView.getListAdapter().notifyDataSetChanged();
	}

	@Override
	public void refreshListView(BusinessObject businessObject,
			boolean isTobeRemoved) {
		super.refreshListView(businessObject, isTobeRemoved);
		refreshListView();
	}
	
	/**
	 * This method will set the customListView with its header and put the first listing button's data in it.
	 * @param container
	 * @param extras
	 * @return the list view added to the container
	 */
	public Object addItem(FrameLayout container, int extras) {
		// Each call replaces mCustomListView; setHeader must follow its creation because it adds
		// the header to that list.
		mCustomListView = new CustomListView(mContext, this);
		setHeader();
		// For an artist parent, an artist-details request with load-more enabled is started
		// through the activity, using current connectivity and the parent's id appended to the
		// URL.
		if(mListingComponents.getParentBusinessObj().getBusinessObjType() ==URLManager.BusinessObjectType.Artists )
		{
			URLManager mUrlManager = new URLManager();
			mUrlManager.setInternetAccess(Util.hasInternetAccess(mContext));
			mUrlManager.setBusinessObjectType(URLManager.BusinessObjectType.Artists);
			mUrlManager.setLoadMoreOption(true);
			
			String url = "http://api.music.example/index.php?type=artist&subtype=artist_details_info&genre_id=&artist_id="+mListingComponents.getParentBusinessObj().getBusinessObjId();
			mUrlManager.setFinalUrl(url);
			mUrlManager.setModelClassName(Artists.class.getName());
			((BaseActivity)mContext).startFeedRetreival(new Interfaces.OnBusinessObjectRetrieved() {

				@Override
				public void onRetreivalComplete(BusinessObject businessObj) {
					
					
				}
			}, mUrlManager);
		}
		// Only the first listing button feeds this screen.
		ListingButton btn = mListingComponents.getArrListListingButton().get(0);
		if(btn.getArrListBusinessObj()!=null){
			Tracks arrListTrack = new Tracks();
			arrListTrack.setArrListBusinessObj(btn.getArrListBusinessObj());
			arrListTrack.setCount(""+btn.getArrListBusinessObj().size());
			BusinessObject mBusinessObj = mListingComponents.getParentBusinessObj();
			if(mBusinessObj != null)
			{
				if(mBusinessObj instanceof Playlists.Playlist)
					arrListTrack.setFavoriteCount(((Playlists.Playlist)mBusinessObj).getFavoriteCount());
				else if (mBusinessObj instanceof Albums.Album)
					arrListTrack.setFavoriteCount(((Albums.Album)mBusinessObj).getFavoriteCount());
			}
		}
		// The list is filled from the first button and inserted below the frame's other children
		// at index 0.
		mCustomListView.setUpdateListView(btn);
		container.addView(mCustomListView.getListView(),0);

		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));

		// This fragment receives the list's scroll events to track the header's position.
		mCustomListView.getCustomListView().setOnScrollListener(this);

		
		return mCustomListView.getListView();

	}


	/**
	 * 
	 * This method adds the header view to the listView and disables pull to refresh.
	 */

	public void setHeader()
	{


		// The header is a full-width vertical layout whose height follows its content.
		finalheaderView = new LinearLayout(mContext);
		 finalheaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));

			finalheaderView.setOrientation(LinearLayout.VERTICAL);			

		// The gradient comes from the bgColor argument.
		setBackgroundColor(mBackgroundColor);




			// Added with no data and as non-selectable, so taps on the header do not count as item
			// clicks.
			mCustomListView.getCustomListView().addHeaderView(finalheaderView,null,false);
 
		// Pull-to-refresh is turned off for this list.
		mCustomListView.pullToRefreshlistView.setMode(PullToRefreshBase.Mode.DISABLED);

	}
	/**
	 * This method will set the background color in the category page 
	 * @param backGroundRGB
	 */
	public void setBackgroundColor(int[] backGroundRGB){
		// The gradient is drawn from the mBackgroundColor field onto the header built in
		// setHeader.
		setGradientBackground(finalheaderView, mBackgroundColor);
	}
	
	@Override
	public void onFavoriteClicked(BusinessObject businessObject) {
		
	}
	
	
	@Override
	public void onScroll(AbsListView listview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		// The options layout is hidden on the first scroll after it was flagged.
		if(optionLayoutCheck){
			optionLayout.setVisibility(View.GONE);
			optionLayoutCheck=false;
		}

		// With no visible row or no header there is no position to measure.
		if (mCustomListView.getCustomListView().getChildAt(0) == null || finalheaderView == null)
		{
			return;
		}

		changingPosition = mCustomListView.getCustomListView().getChildAt(0).getBottom();
		// A first row with bottom 0 falls back to the header's bottom; e.g. a first row with
		// bottom 120 gives 120, and a bottom of 0 with header bottom 300 gives 300.
		if (mCustomListView.getCustomListView().getChildAt(0).getBottom() == 0) {
					changingPosition = finalheaderView.getBottom();
		} else {
				changingPosition = mCustomListView.getCustomListView().getChildAt(0).getBottom();
		}
	}

	
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {	
	}

	
	/**
	 * This method will be triggered from category fragment to detail fragment.
	 * @param bObj
	 */
	protected void populateListing(
			BusinessObject bObj,int[] rgb) {
		// Kept so the child listing takes its title, heading and URL ids from the chosen object.
		mBusinessObject=bObj;
		// The child gets copies of this listing's components, so these keep their own title,
		// parent object and button URLs.
		ListingComponents listingComponents = new ListingComponents();
		listingComponents.setTitle(mBusinessObject.getName());
		listingComponents.setParentBusinessObj(bObj);
		// The parent id is appended to every button URL. A base ending in "id=" with id 42 becomes
		// "id=42".
		for(ListingButton button : mListingComponents.getArrListListingButton()){
			String originalUrl = button.getUrlManager().getFinalUrl();
			String updatedUrl = originalUrl + mBusinessObject.getBusinessObjId();
			// The serialize and deserialize round trip gives the child its own URLManager, so
			// changing its final URL leaves this screen's URL untouched.
			URLManager urlManager = (URLManager) Serializer.deserialize(Serializer.serialize(button.getUrlManager()));
			urlManager.setFinalUrl(updatedUrl);
			listingComponents.getArrListListingButton().add(new ListingButton(button.getLabel(), urlManager));
		}
		// The app state must hold the new components before the fragment is displayed, because its
		// onCreateView reads them from there.
		mAppState.setListingComponents(listingComponents);

		Bundle bundle = new Bundle();
		// Without rgb the child gets no bgColor argument and its mBackgroundColor stays null.
		if(rgb!=null)
		bundle.putIntArray("bgColor", rgb);
		bundle.putString(Constants.ITEM_LISTING_HEADING, mBusinessObject.getName());
		NewItemListingFragment mNewItemListingFragment = new NewItemListingFragment();
		mNewItemListingFragment.setArguments(bundle);
		((GaanaActivity)mContext).displayFragment(mNewItemListingFragment);
	}
	

}
