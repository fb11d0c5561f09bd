/*
 * Builds and binds listing rows and handles their taps. The three-argument getPoplatedView
 * inflates or reuses a row and draws it, and the two-argument form stores the item as the row's
 * tag and wires the listeners, so onClick and onLongClick read the item back from the tag.
 * populatePlaylistListing uses mListingComponents, which must be assigned before the call, or it
 * throws NullPointerException.
 */
package com.quanemex.view.item;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.controls.CrossFadeImageView;
import com.models.ListingButton;
import com.models.ListingComponents;
import com.models.PlayerTrack;
import com.quanemex.application.GaanaApplication;
import com.quanemex.constants.Constants;
import com.quanemex.lovesongshindi.GaanaActivity;
import com.quanemex.lovesongshindi.R;
import com.quanemex.models.BusinessObject;
import com.quanemex.models.Playlists;
import com.quanemex.models.Tracks;
import com.syvitra.PlayerManager;
import com.syvitra.RadioManager;
import com.zalnevan.BaseGaanaFragment;
import com.zalnevan.NewItemListingFragment;

import java.util.ArrayList;

/**
 * A row of a listing. The base row shows an item's name; a track's row plays it when tapped
 * and offers its options when long-pressed.
 */
public class BaseItemView implements View.OnClickListener, View.OnLongClickListener {

	protected Context mContext;
	protected GaanaApplication mAppState;
	protected BaseGaanaFragment mFragment;
	protected BusinessObject mBusinessObject;
	protected ListingComponents mListingComponents;
	private LayoutInflater mInflater;

	public BaseItemView(Context context, BaseGaanaFragment fragment) {
		mContext = context;
		mFragment = fragment;
		// The context's application must be a GaanaApplication, or this cast throws.
		mAppState = (GaanaApplication) context.getApplicationContext();
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Inflating with no parent drops the root's layout parameters; the other two inflaters pass
	 * the parent without attaching, so their rows keep theirs.
	 */
	public View getView(int layoutId) {
		return mInflater.inflate(layoutId, null);
	}

	public View createNewBaseView(int layoutId, View convertView, ViewGroup parent) {
		return mInflater.inflate(layoutId, parent, false);
	}

	public View getNewView(int layoutId, ViewGroup parent, BusinessObject businessObject) {
		return mInflater.inflate(layoutId, parent, false);
	}

	public View getPoplatedView() {
		return getView(R.layout.view_item_playlist);
	}

	/**
	 * Binds the row to the item: tapping it comes here.
	 */
	public View getPoplatedView(View convertView, BusinessObject businessObject) {
		// The tag is how both listeners find the item again.
		convertView.setTag(businessObject);
		convertView.setOnClickListener(this);
		// Only tracks get a long-press handler, which protects the Track cast in onLongClick;
		// passing null also clears a handler left on a recycled row.
		convertView.setOnLongClickListener(businessObject instanceof Tracks.Track ? this : null);
		return convertView;
	}

	/**
	 * The base row: the item's name, marked when it is the track playing now, and a track's
	 * artwork. Taps are wired by the two-argument form.
	 */
	public View getPoplatedView(View convertView, BusinessObject businessObject, ViewGroup parent) {
		// A recycled row is used as is, so it must come from a layout with the same view ids.
		if (convertView == null)
			convertView = createNewBaseView(R.layout.view_item_playlist, convertView, parent);
		TextView name = (TextView) convertView.findViewById(R.id.tvItemName);
		if (name != null) {
			name.setText(businessObject.getName());
			PlayerTrack playing = mAppState.getCurrentTrack();
			// Matching is by id: an item whose id equals the current PlayerTrack's id is coloured
			// as playing, and an item with a null id never is.
			boolean isPlaying = playing != null && businessObject.getBusinessObjId() != null
					&& businessObject.getBusinessObjId().equals(playing.getBusinessObjId());
			name.setTextColor(mContext.getResources().getColor(isPlaying ? R.color.now_playing : R.color.item_text));
		}
		// The image view is not null-checked, so a track row's layout must contain imgProductIcon.
		if (businessObject instanceof Tracks.Track)
			((CrossFadeImageView) convertView.findViewById(R.id.imgProductIcon)).bindImage(
					((Tracks.Track) businessObject).getArtwork(), mAppState.isAppInOfflineMode());
		return convertView;
	}

	public View getPoplatedViewForGrid(View convertView, BusinessObject businessObject, ViewGroup parent, String name) {
		return getPoplatedView(convertView, businessObject, parent);
	}

	public View getPoplatedViewForGrid(View convertView, BusinessObject businessObject, ViewGroup parent, int layoutId) {
		if (convertView == null)
			convertView = getNewView(layoutId, parent, businessObject);
		return getPoplatedView(convertView, businessObject, parent);
	}

	@Override
	public void onClick(View view) {
		if (view.getTag() instanceof Tracks.Track)
			playTrack((Tracks.Track) view.getTag());
	}

	@Override
	public boolean onLongClick(View view) {
		// Returning true consumes the press, so no tap follows it.
		new MoreOptionsViewItem(mContext, mFragment).showOptions((Tracks.Track) view.getTag());
		return true;
	}

	/**
	 * Queues the tracks of the list on screen, even when the tapped one plays now, and plays it;
	 * live radio ends.
	 */
	protected void playTrack(Tracks.Track track) {
		PlayerManager playerManager = PlayerManager.getInstance(mContext);
		ArrayList<PlayerTrack> playerTracks = new ArrayList<PlayerTrack>();
		PlayerTrack tapped = playerManager.getPlayerTrack(track);
		ArrayList<?> listed = mAppState.getCurrentBusObjInListView();
		// Example: with listed tracks A, B and C and B tapped, the queue becomes PlayerTracks for
		// A, B and C, where B's entry is the same object stored as the current track. With no
		// list, or a track not in it, the queue holds only the tapped one.
		if (listed == null || !listed.contains(track))
			playerTracks.add(tapped);
		else
			for (Object item : listed)
				playerTracks.add(item == track ? tapped : playerManager.getPlayerTrack((Tracks.Track) item));
		mAppState.setCurrentPlayingTrackList(playerTracks);
		mAppState.setCurrentTrack(tapped);
		mAppState.setLiveRadio(false);
		RadioManager.getInstance(mContext).cancel_timer();
		// The queue and current track are set before the player type, and startUpdatePlayer comes
		// last, so the player starts from the new state.
		playerManager.setCurrentTrack(null);
		playerManager.setPlayerType(PlayerManager.PlayerType.GAANA, mContext);
		playerManager.startUpdatePlayer(mContext);
	}

	/**
	 * Opens the playlist's tracks, with the header tinted in the given colour.
	 */
	public void populatePlaylistListing(Playlists.Playlist playlist, int[] rgb) {
		mListingComponents.setTitle(playlist.getName());
		for (ListingButton button : mListingComponents.getArrListListingButton())
			button.getUrlManager().setFinalUrl(button.getUrlManager().getFinalUrl() + playlist.getBusinessObjId());
		mAppState.setListingComponents(mListingComponents);

		Bundle bundle = new Bundle();
		if (rgb != null)
			bundle.putIntArray("bgColor", rgb);
		bundle.putString(Constants.ITEM_LISTING_HEADING, playlist.getName());
		// The context must be a GaanaActivity for the display call that follows.
		NewItemListingFragment fragment = new NewItemListingFragment();
		fragment.setArguments(bundle);
		((GaanaActivity) mContext).displayFragment(fragment);
	}
}
