/*
 * Drives playback end to end. @Before makes every media source last 200 s, launches the activity
 * and opens the Romantic Classics list. Each test then taps or long-presses rows and checks the
 * queue held by the PlayerManager singleton and the stream on the service's current player. A
 * track end is produced by idling the main looper past the 200 s duration, which moves to the next
 * track or stops. Queue order and the current index are the state most assertions read, so later
 * steps in a test build on the queue left by earlier ones.
 */
package com.quanemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;

import com.models.PlayerTrack;
import com.quanemex.application.GaanaApplication;
import com.quanemex.lovesongshindi.GaanaActivity;
import com.quanemex.lovesongshindi.R;
import com.quanemex.models.Tracks;
import com.quanemex.player_framework.GaanaMediaPlayer;
import com.quanemex.player_framework.GaanaMusicService;
import com.syvitra.PlayerManager;
import com.syvitra.PlayerManager.PlaySequenceType;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;

public class PlayerTest extends AppTestCase {

	private GaanaActivity activity;
	private PlayerManager playerManager;

	@Before
	public void playablePlaylist() throws Exception {
		// Every data source reports a duration of 200000 ms, so the 201 s idle in playToEnd always
		// passes a track's end.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200000, 0));
		activity = launch();
		playerManager = PlayerManager.getInstance(activity);
		tapRow("Romantic Classics");
		// Waits for the list rows to load before any test taps a track.
		assertTrue(waitFor(() -> text("Tere Bina") != null));
	}

	private GaanaApplication appState() {
		return (GaanaApplication) activity.getApplication();
	}

	/**
	 * Title of the track the app state holds as current. After the last track ends it stays set
	 * even though playback has stopped.
	 */
	private String playing() {
		return appState().getCurrentTrack().getTrack().getTrackTitle();
	}

	private void assertStreaming(String trackId) {
		GaanaMediaPlayer player = GaanaMusicService.getCurrentMediaPlayer();
		// Checks both that the player is running and that its source is the stream URL built from
		// the track id.
		assertTrue(player.isPlaying());
		assertEquals(DataSource.toDataSource("http://api.melodia.example/stream/" + trackId + ".mp3"),
				shadowOf(player).getDataSource());
	}

	private void playToEnd() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(201));
	}

	@Test
	public void tappedTrackPlaysWithItsListQueuedAndNextFollowsUntilTheListEnds() throws Exception {
		// Tapping the second row queues all four tracks with the index at 1, and colours only that
		// row as now playing.
		tapRow("Tere Bina");
		assertStreaming("t3");
		assertEquals(4, playerManager.getArrayListTracks().size());
		assertEquals(1, playerManager.getCurrentTrackIndex());
		assertTrue(appState().getPlayerStatus());
		assertEquals(activity.getColor(R.color.now_playing), text("Tere Bina").getCurrentTextColor());
		assertEquals(activity.getColor(R.color.item_text), text("Dil Ki Raah").getCurrentTextColor());

		// When t3 ends, playback moves to the next row, Chandni Raat (t4).
		playToEnd();
		assertEquals("Chandni Raat", playing());
		assertStreaming("t4");

		activity.onBackPressed();
		assertTrue(waitFor(() -> text("Late Night Melodies") != null));
		tapRow("Late Night Melodies");
		assertTrue(waitFor(() -> text("Yaadon Ka Shehar") != null));
		// Tapping a track in another list replaces the queue with that list's three tracks.
		tapRow("Chandni Raat");
		assertEquals(3, playerManager.getArrayListTracks().size());
		assertEquals(1, playerManager.getCurrentTrackIndex());
		playToEnd();
		assertStreaming("t3");
		// When the last track ends it stays current but playback stops. Without repeat, the queue
		// does not wrap.
		playToEnd();
		assertEquals("Tere Bina", playing());
		assertFalse(GaanaMusicService.getCurrentMediaPlayer().isPlaying());
	}

	@Test
	public void playNextWithNothingPlayingPlaysItAndShuffleOrRepeatAllReplayAOneTrackQueue() throws Exception {
		// Item 1 of the long-press menu is play next. With nothing playing it starts the track,
		// and the queue holds only that track.
		rowOf("Tere Bina").performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		settle();
		assertEquals("Track has been added to queue.", ShadowToast.getTextOfLatestToast());
		assertStreaming("t3");
		assertEquals(1, playerManager.getArrayListTracks().size());

		// With a one-track queue, both repeat-all and shuffle replay the same track when it ends.
		playerManager.setRepeatAllStatus(true);
		playToEnd();
		assertStreaming("t3");
		playerManager.setRepeatAllStatus(false);
		playerManager.setShuffleStatus(true);
		playToEnd();
		assertStreaming("t3");
	}

	@Test
	public void nextAndPreviousInOrderWrapWithRepeatAllAndPickFromQueueWithShuffle() throws Exception {
		tapRow("Dil Ki Raah");
		// At index 0, PREV stays on the first track. NEXT then PREV walks forward and back again.
		assertEquals("Dil Ki Raah", playerManager.getTrack(PlaySequenceType.PREV).getTrack().getTrackTitle());
		assertEquals("Tere Bina", playerManager.getTrack(PlaySequenceType.NEXT).getTrack().getTrackTitle());
		assertEquals("Dil Ki Raah", playerManager.getTrack(PlaySequenceType.PREV).getTrack().getTrackTitle());

		// Repeat-all lets PREV wrap from index 0 to the last track, at index 3, and lets NEXT wrap
		// back to index 0.
		playerManager.setRepeatAllStatus(true);
		assertEquals("Pal Do Pal", playerManager.getTrack(PlaySequenceType.PREV).getTrack().getTrackTitle());
		assertEquals(3, playerManager.getCurrentTrackIndex());
		assertEquals("Dil Ki Raah", playerManager.getTrack(PlaySequenceType.NEXT).getTrack().getTrackTitle());

		playerManager.setRepeatAllStatus(false);
		playerManager.setShuffleStatus(true);
		// Under shuffle each pick also becomes the current index, so the returned track equals the
		// one the index points at.
		for (int i = 0; i < 10; i++) {
			PlayerTrack next = playerManager.getTrack(PlaySequenceType.NEXT);
			assertSame(next, playerManager.getArrayListTracks().get(playerManager.getCurrentTrackIndex()));
		}

		playerManager.setShuffleStatus(false);
		tapRow("Tere Bina");
		// Cutting the queue to two leaves Tere Bina last, so NEXT without repeat stays on it.
		playerManager.setArrayListTracks(new ArrayList<>(playerManager.getArrayListTracks().subList(0, 2)));
		assertEquals("Tere Bina", playerManager.getTrack(PlaySequenceType.NEXT).getTrack().getTrackTitle());
	}

	@Test
	public void playNextQueuesAfterCurrentOnceAndNotInRadio() throws Exception {
		tapRow("Dil Ki Raah");
		Tracks.Track palDoPal = (Tracks.Track) appState().getCurrentBusObjInListView().get(3);
		// A serialized round trip gives an equal but separate Track. Its rejection shows that
		// duplicates are found by content, not by reference.
		PlayerTrack copy = playerManager.getPlayerTrack((Tracks.Track) com.library.util.Serializer
				.deserialize(com.library.util.Serializer.serialize(palDoPal)));
		assertFalse(playerManager.enqueueTrack(copy));
		assertEquals("Track already in queue.", ShadowToast.getTextOfLatestToast());
		assertEquals(4, playerManager.getArrayListTracks().size());

		activity.onBackPressed();
		assertTrue(waitFor(() -> text("Monsoon Love") != null));
		tapRow("Monsoon Love");
		assertTrue(waitFor(() -> text("Safar Mera") != null));
		// Play next inserts right after the current track, at index 1. A second play next goes
		// after it, at index 2, for six tracks in all.
		rowOf("Safar Mera").performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Track has been added to queue.", ShadowToast.getTextOfLatestToast());
		assertEquals("Safar Mera", playerManager.getArrayListTracks().get(1).getTrack().getTrackTitle());
		assertEquals("Safar Mera", playerManager.getTrack(PlaySequenceType.NEXT).getTrack().getTrackTitle());
		rowOf("Baarish Mein").performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(6, playerManager.getArrayListTracks().size());
		assertEquals("Baarish Mein", playerManager.getArrayListTracks().get(2).getTrack().getTrackTitle());

		// In radio mode, enqueueing is refused with its own toast.
		playerManager.setPlayerType(PlayerManager.PlayerType.GAANA_RADIO);
		assertFalse(playerManager.enqueueTrack(copy));
		assertEquals("This feature is not available in Radio.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shufflePlayStartsARandomTrackOfTheList() throws Exception {
		@SuppressWarnings("unchecked")
		ArrayList<Tracks.Track> tracks = (ArrayList<Tracks.Track>) appState().getCurrentBusObjInListView();
		// Shuffle play queues the whole list of four and starts one of them. The current track
		// must match the queue entry at the current index.
		playerManager.shufflePlay("p1", 3, tracks, activity);
		settle();
		assertEquals(4, playerManager.getArrayListTracks().size());
		assertTrue(GaanaMusicService.getCurrentMediaPlayer().isPlaying());
		assertEquals(appState().getCurrentTrack().getBusinessObjId(),
				playerManager.getArrayListTracks().get(playerManager.getCurrentTrackIndex()).getBusinessObjId());
	}

	@Test
	public void unplayableTracksStayOutOfTheQueue() throws Exception {
		Tracks.Track playable = (Tracks.Track) appState().getCurrentBusObjInListView().get(0);
		// Parsed with only an id and a title, this track is expected to be dropped when the player
		// type is set, leaving one track.
		Tracks.Track unplayable = new Gson().fromJson("{\"id\":\"t9\",\"trackTitle\":\"Unreleased\"}", Tracks.Track.class);
		ArrayList<PlayerTrack> list = new ArrayList<>();
		list.add(playerManager.getPlayerTrack(playable));
		list.add(playerManager.getPlayerTrack(unplayable));
		appState().setCurrentPlayingTrackList(list);
		appState().setCurrentTrack(list.get(0));
		playerManager.setPlayerType(PlayerManager.PlayerType.GAANA, activity);
		assertEquals(1, playerManager.getArrayListTracks().size());
		assertEquals("Dil Ki Raah", playerManager.getArrayListTracks().get(0).getTrack().getTrackTitle());

		// With no list and no current track, refreshing in radio mode is expected to keep the
		// existing queue.
		appState().setCurrentPlayingTrackList(null);
		playerManager.setCurrentTrack(null);
		playerManager.setPlayerType(PlayerManager.PlayerType.GAANA_RADIO);
		playerManager.refreshPlayerManager();
		assertEquals("Dil Ki Raah", playerManager.getArrayListTracks().get(0).getTrack().getTrackTitle());
	}

	@Test
	public void callPausesMusicAndItsEndResumesOnlyWhatTheCallPaused() throws Exception {
		tapRow("Tere Bina");
		GaanaMediaPlayer player = GaanaMusicService.getCurrentMediaPlayer();
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing call pauses playback and flags the pause as caused by the call. Going idle
		// resumes only that kind of pause.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(player.isPlaying());
		assertTrue(player.isPausedByCall);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(player.isPlaying());

		// A pause made by the user is not undone when a later call ends.
		activity.pausePlayer();
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(player.isPlaying());
	}
}
