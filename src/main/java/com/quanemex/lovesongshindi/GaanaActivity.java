package com.quanemex.lovesongshindi;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.quanemex.application.GaanaApplication;
import com.quanemex.constants.Constants;
import com.quanemex.player_framework.GaanaMediaPlayer;
import com.quanemex.player_framework.GaanaMusicService;
import com.services.Interfaces;
import com.syvitra.ErrorManager;
import com.syvitra.PlayerManager;
import com.views.AppRater;
import com.zalnevan.BaseGaanaFragment;
import com.zalnevan.ItemListingFragment;

/**
 * The app's one screen: it shows the home listing and every fragment opened from it, and plays
 * the current track.
 */
public class GaanaActivity extends BaseActivity implements Interfaces.OnPlayerStateChangeListner,
		Interfaces.OnRadioTracksFetchedListner {

	public String title;
	private GaanaApplication mAppState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gaana);
		mAppState = (GaanaApplication) getApplicationContext();
		com.library.managers.FeedManager.getInstance().initDBHelper(this);
		startService(new Intent(this, GaanaMusicService.class));
		AppRater.app_launched(this);
		PlayerManager.getInstance(this).setOnPlayerStateChangeListner(this);
		PlayerManager.getInstance(this).setOnRadioTrackFetchedListner(this);
		if (savedInstanceState == null) {
			mAppState.setListingComponents(Constants.getHomeListingComp());
			displayFragment(new ItemListingFragment());
		}
	}

	/**
	 * Shows the fragment; the one it replaces is kept for the way back.
	 */
	public void displayFragment(BaseGaanaFragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragmentContainer, fragment);
		if (getCurrentFragment() != null)
			transaction.addToBackStack(null);
		transaction.commit();
		getSupportFragmentManager().executePendingTransactions();
	}

	public Fragment getCurrentFragment() {
		return getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
	}

	/**
	 * Back to the screen before; from home, the app closes.
	 */
	public void onBackPressedHandling() {
		if (getSupportFragmentManager().getBackStackEntryCount() > 0)
			getSupportFragmentManager().popBackStackImmediate();
		else
			finish();
	}

	@Override
	public void onBackPressed() {
		onBackPressedHandling();
	}

	/**
	 * Plays the current track, or the live station's stream in live radio.
	 */
	public void setUpdatePlayerFragment() {
		PlayerManager playerManager = PlayerManager.getInstance(this);
		if (playerManager.isPlayerToBeRefreshed()) {
			if (playerManager.getPlayerType() == PlayerManager.PlayerType.GAANA_RADIO)
				playerManager.refreshRadioList();
			else
				playerManager.refreshPlayerManager();
			playerManager.setPlayerToBeRefreshed(false);
		}
		String streamUrl = mAppState.isLiveRadio() ? mAppState.getLiveRadioStreamUrl()
				: mAppState.getCurrentTrack().getTrack().getStreamUrl();
		GaanaMediaPlayer player = GaanaMusicService.getCurrentMediaPlayer();
		try {
			player.reset();
			player.setDataSource(streamUrl);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					mediaPlayer.start();
				}
			});
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					playNextTrack();
				}
			});
			player.prepareAsync();
			mAppState.setPlayerStatus(true);
			onPlayerStateChanged(playerManager.getPlayerType());
		} catch (Exception e) {
			new ErrorManager(this).showErrorMsg(ErrorManager.ErrorCodes.TRACK_UNABLE_TO_PLAY);
		}
	}

	/**
	 * A finished track is followed by the next one in the queue, until the queue ends: at its
	 * last track in plain order or radio, never with shuffle or repeat.
	 */
	private void playNextTrack() {
		PlayerManager playerManager = PlayerManager.getInstance(this);
		if (playerManager.areEndConditionsApplicable() && playerManager.isLastTrack())
			return;
		mAppState.setCurrentTrack(playerManager.getTrack(PlayerManager.PlaySequenceType.NEXT));
		setUpdatePlayerFragment();
	}

	public void pausePlayer() {
		GaanaMediaPlayer player = GaanaMusicService.getCurrentMediaPlayer();
		if (player.isPlaying())
			player.pause();
	}

	/**
	 * The listing marks the track that plays now.
	 */
	@Override
	public void onPlayerStateChanged(PlayerManager.PlayerType playerType) {
		((BaseGaanaFragment) getCurrentFragment()).refreshListView();
	}

	/**
	 * A track's radio plays once its tracks arrive; direct and live radio start the player
	 * themselves.
	 */
	@Override
	public void onRadioTracksFetched(Boolean isDirectRadio) {
		if (isDirectRadio)
			return;
		PlayerManager playerManager = PlayerManager.getInstance(this);
		playerManager.refreshRadioList();
		mAppState.setCurrentTrack(playerManager.getArrayListTracks().get(0));
		setUpdatePlayerFragment();
	}
}
