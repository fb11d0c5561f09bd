/*
 * Shows a three-item dialog for a track, using BaseItemView's context and fragment. The favourite
 * label is chosen from the state read when the dialog opens, and the same state decides whether
 * that choice adds or removes. The other two choices hand the track to PlayerManager, one to queue
 * it and one to switch to radio playback.
 */
package com.quanemex.view.item;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.models.PlayerTrack;
import com.quanemex.models.BusinessObject;
import com.quanemex.models.Tracks;
import com.syvitra.FavoriteManagerMini;
import com.syvitra.PlayerManager;
import com.zalnevan.BaseGaanaFragment;
import com.zalnevan.NewItemListingFragment;

/**
 * A track's options: favourite it or not, play it next (at once when nothing plays), or start a
 * radio from it.
 */
public class MoreOptionsViewItem extends BaseItemView {

	/**
	 * Fragments that implement this are told after a track's favourite state flips.
	 */
	public interface OnFavoriteClickListener {
		public void onFavoriteClicked(BusinessObject businessObject);
	}

	public MoreOptionsViewItem(Context context, BaseGaanaFragment fragment) {
		super(context, fragment);
	}

	public void showOptions(final Tracks.Track track) {
		final FavoriteManagerMini favoriteManager = FavoriteManagerMini.getInstance(mContext);
		// The state is read once, so a change made while the dialog is open does not alter what
		// the choice does.
		final boolean isFavorite = favoriteManager.isFavorite(track);
		String[] options = { isFavorite ? "Remove from favourites" : "Add to favourites", "Play next", "Radio" };
		new AlertDialog.Builder(mContext).setTitle(track.getTrackTitle())
				.setItems(options, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PlayerManager playerManager = PlayerManager.getInstance(mContext);
						// which is the index into options: 0 is favourite, 1 is play next, and any
						// other value means radio.
						if (which == 0) {
							if (isFavorite)
								favoriteManager.removeFromFavorite(track);
							else
								favoriteManager.addToFavorite(track);
							if (mFragment instanceof OnFavoriteClickListener)
								((OnFavoriteClickListener) mFragment).onFavoriteClicked(track);
							if (mFragment instanceof NewItemListingFragment)
								((NewItemListingFragment) mFragment).updateActionBar();
							// The state from before the change is passed, so true means the track
							// was just removed.
							mFragment.refreshListView(track, isFavorite);
						} else if (which == 1) {
							PlayerTrack queued = playerManager.getPlayerTrack(track);
							// When enqueueTrack returns false, the current track and the player
							// are left untouched.
							if (playerManager.enqueueTrack(queued)) {
								mAppState.setCurrentTrack(queued);
								playerManager.startUpdatePlayer(mContext);
							}
						} else {
							// Unlike play next, this path sets the player type and does not call
							// startUpdatePlayer.
							mAppState.setCurrentTrack(playerManager.getPlayerTrack(track));
							playerManager.setPlayerType(PlayerManager.PlayerType.GAANA_RADIO, mContext);
						}
					}
				}).show();
	}
}
