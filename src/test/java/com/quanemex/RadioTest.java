/*
 * Covers the radio paths of RadioManager: radio started from a track's long-press menu, one-touch
 * direct radio with and without a stored last-played track, and live stations with and without
 * song metadata. Each test launches the activity with every media source lasting 200 s and starts
 * a radio. It then waits until the service's current player streams the expected URL and reads the
 * queue titles from the PlayerManager singleton. Radio state lives in the app object and in
 * statics such as RadioManager's timer, so steps inside a test depend on what earlier steps set.
 */
package com.quanemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.quanemex.application.GaanaApplication;
import com.quanemex.constants.Constants;
import com.quanemex.lovesongshindi.GaanaActivity;
import com.quanemex.player_framework.GaanaMusicService;
import com.services.DeviceResourceManager;
import com.syvitra.PlayerManager;
import com.syvitra.RadioManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RadioTest extends AppTestCase {

	/**
	 * The <track_id> placeholder is later filled from the last-played one-touch track, as the
	 * direct-radio URL check shows.
	 */
	private static final String ONE_TOUCH = "http://api.melodia.example/radio.php?type=radio&subtype=oneTouch&track_id=<track_id>&limit=0,10";
	/**
	 * The station id is appended to this prefix.
	 */
	private static final String LIVE = "http://api.melodia.example/index.php?type=radio&subtype=live&id=";

	private GaanaActivity activity;

	@Before
	public void startApp() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200000, 0));
		activity = launch();
	}

	private GaanaApplication appState() {
		return (GaanaApplication) activity.getApplication();
	}

	private List<String> queue() {
		List<String> titles = new ArrayList<>();
		for (com.models.PlayerTrack track : PlayerManager.getInstance(activity).getArrayListTracks())
			titles.add(track.getTrack().getTrackTitle());
		return titles;
	}

	private boolean playingStream(String url) {
		// True only when the current player is running and its source is exactly the given URL.
		return GaanaMusicService.getCurrentMediaPlayer().isPlaying()
				&& DataSource.toDataSource(url).equals(shadowOf(GaanaMusicService.getCurrentMediaPlayer()).getDataSource());
	}

	@Test
	public void radioFromATrackPlaysItsRecommendations() throws Exception {
		tapRow("Romantic Classics");
		assertTrue(waitFor(() -> text("Tere Bina") != null));
		rowOf("Tere Bina").performLongClick();
		// Item 2 of the long-press menu starts radio from the track. It plays t1 and queues three
		// recommendations, not the tapped track.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertTrue(waitFor(() -> playingStream("http://api.melodia.example/stream/t1.mp3")));
		assertEquals(PlayerManager.PlayerType.GAANA_RADIO, PlayerManager.getInstance(activity).getPlayerType());
		assertEquals(List.of("Dil Ki Raah", "Chandni Raat", "Pal Do Pal"), queue());
	}

	@Test
	public void oneTouchRadioWithAndWithoutLastPlayedTrackAndNoRepeat() throws Exception {
		// Without a stored last track, one-touch radio starts on t1 and queues seven tracks.
		RadioManager.getInstance(activity).initDirectRadio(ONE_TOUCH, null, 0);
		assertTrue(waitFor(() -> playingStream("http://api.melodia.example/stream/t1.mp3")));
		assertEquals(7, queue().size());

		// A stored last track of t4, a cleared direct-radio flag and the normal player type let a
		// second start go ahead, which now opens on t3 with six tracks.
		new DeviceResourceManager(activity).addToSharedPref("PREFERENCE_KEY_LAST_ONE_TOUCH_RADIO_TRACK_PLAYED", "t4", true);
		appState().setDirectRadio(false);
		PlayerManager.getInstance(activity).setPlayerType(PlayerManager.PlayerType.GAANA);
		RadioManager.getInstance(activity).initDirectRadio(ONE_TOUCH, null, 0);
		assertTrue(waitFor(() -> playingStream("http://api.melodia.example/stream/t3.mp3")));
		assertEquals(List.of("Tere Bina", "Yaadon Ka Shehar", "Dil Ki Raah", "Baarish Mein", "Safar Mera", "Pal Do Pal"), queue());
		String direct = appState().getDirectRadioUrl();
		assertEquals(ONE_TOUCH.replace("<track_id>", "t4"), direct);
		// Starting again with the URL already in use is refused with a toast.
		RadioManager.getInstance(activity).initDirectRadio(direct, null, 0);
		assertEquals("Radio is already playing.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void liveRadioPlaysTheStationAndItsCurrentTrackThenFollowsIt() throws Exception {
		RadioManager.getInstance(activity).initRadioLive(LIVE + "s3");
		assertTrue(waitFor(() -> playingStream("http://api.melodia.example/live/s3.mp3")));
		assertTrue(appState().isLiveRadio());
		String first = appState().getCurrentTrack().getBusinessObjId();
		// The live station's current song is one of these three ids.
		assertTrue(List.of("t1", "t2", "t5").contains(first));

		// Waits past a second before asking for fresh metadata, after which the current track is
		// expected to change.
		Thread.sleep(1100);
		RadioManager.getInstance(activity).fetchLiveRadioMetaDataforUpdate("s3");
		assertTrue(waitFor(() -> !first.equals(appState().getCurrentTrack().getBusinessObjId())));
		assertNotEquals(first, queue().isEmpty() ? first : PlayerManager.getInstance(activity).getArrayListTracks().get(0).getBusinessObjId());

		tapRow("Romantic Classics");
		assertTrue(waitFor(() -> text("Tere Bina") != null));
		tapRow("Tere Bina");
		assertTrue(playingStream("http://api.melodia.example/stream/t3.mp3"));
		// Playing a normal track ends live radio and cancels RadioManager's static timer.
		// Scheduling on a cancelled java.util.Timer throws IllegalStateException.
		assertFalse(appState().isLiveRadio());
		Field poll = RadioManager.class.getDeclaredField("timer");
		poll.setAccessible(true);
		assertThrows(IllegalStateException.class, () -> ((Timer) poll.get(null)).schedule(new TimerTask() {
			public void run() {
			}
		}, 0));
		// Radio started from a track still works afterwards.
		rowOf("Tere Bina").performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertTrue(waitFor(() -> playingStream("http://api.melodia.example/stream/t1.mp3")));
	}

	@Test
	public void liveStationWithoutSongsPlaysUnderItsNameAndUnknownStationShowsError() throws Exception {
		RadioManager.getInstance(activity).initRadioLive(LIVE + "s2");
		assertTrue(waitFor(() -> playingStream("http://api.melodia.example/live/s2.mp3")));
		// Station s2 has no songs, so a dummy track named after the station stands in.
		assertTrue(appState().isLiveRadiowithDummyTrack());
		assertEquals("Quiet Hours", appState().getCurrentTrack().getTrack().getTrackTitle());

		// In offline mode, live radio is refused with the purchase toast.
		appState().setAppInOfflineMode(true);
		RadioManager.getInstance(activity).initRadioLive(LIVE + "s2");
		assertEquals(Constants.PURCHASE_GANAAPLUS_TOAST, ShadowToast.getTextOfLatestToast());
		appState().setAppInOfflineMode(false);
		// An unknown station shows the error toast and does not leave s9 playing as a dummy track.
		RadioManager.getInstance(activity).initRadioLive(LIVE + "s9");
		assertTrue(waitFor(() -> "Unable to play live radio now. Please try again latter".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(appState().isLiveRadiowithDummyTrack() && appState().getLiveRadioStreamUrl().contains("s9"));
	}
}
