/*
 * Robolectric tests for a mix of app pieces: the rating prompt, the offline reminder and error
 * toasts, the connectivity receiver, image caching and colour helpers, file encryption, timestamp
 * text, the async handler, the custom pager and view animation, and several helpers and app-state
 * flags. Most tests launch the activity with launch() and read results through Robolectric shadows
 * for dialogs, toasts and started activities. Several checks reach private static or instance
 * fields by reflection, so renaming those fields breaks the tests. Shared preferences, static maps
 * and singletons keep their values across the steps of a test, and later steps rely on what
 * earlier ones left.
 */
package com.quanemex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerTabStrip;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.library.manager.cache.CacheResult;
import com.library.util.TimestampUtil;
import com.models.ListingComponents;
import com.quanemex.application.GaanaApplication;
import com.quanemex.db.helper.ImageDBHelper;
import com.quanemex.lovesongshindi.GaanaActivity;
import com.quanemex.lovesongshindi.R;
import com.quanemex.models.Playlists;
import com.quanemex.models.Tracks;
import com.quanemex.player_framework.OfflineMediaUriProvider;
import com.quanemex.services.NetworkChangeBroadcastReceiver;
import com.services.AsyncHandler;
import com.syvitra.ErrorManager;
import com.syvitra.GaanaHelper;
import com.syvitra.URLManager;
import com.utilities.AnimationHelper;
import com.utilities.ImageProcessing;
import com.utilities.SecurityUtil;
import com.views.CustomViewPager;
import com.views.OfflineModeReminder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MiscTest extends AppTestCase {

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Backdates the first-launch time by whole days of 86400000 ms, launches, and returns the
	 * newest dialog only if launching added one. A null result means the prompt stayed hidden.
	 */
	private Dialog appRaterAfter(long daysSinceFirstLaunch) throws Exception {
		app().getSharedPreferences("apprater", 0).edit()
				.putLong("date_firstlaunch", System.currentTimeMillis() - daysSinceFirstLaunch * 86400000L).commit();
		int shown = ShadowDialog.getShownDialogs().size();
		launch();
		return ShadowDialog.getShownDialogs().size() > shown ? ShadowDialog.getLatestDialog() : null;
	}

	@Test
	public void appRaterShowsOnceTheWaitHasPassedAndKeepsTheChoice() throws Exception {
		SharedPreferences prefs = app().getSharedPreferences("apprater", 0);
		// One day is too soon and three days is enough for the first prompt. The first button
		// opens the store page and pushes the next prompt out to 30 days.
		assertNull(appRaterAfter(1));
		Dialog dialog = appRaterAfter(3);
		assertTrue(((TextView) dialog.findViewById(R.id.textView1)).getText().toString().contains("Love Songs Hindi"));
		dialog.findViewById(R.id.button1).performClick();
		assertEquals("market://details?id=com.quanemex.lovesongshindi",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		assertEquals(30, prefs.getInt("days_to_prompt", 0));

		// checkActivities(true) makes Robolectric fail startActivity when nothing resolves the
		// intent, so the same button now ends in the not-available toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// Thirty-one days is past the 30-day wait, so the prompt shows again.
		appRaterAfter(31).findViewById(R.id.button1).performClick();
		assertEquals("Android Market is not available on device to rate the application.", ShadowToast.getTextOfLatestToast());
		// The second button sets the wait to 2 days, so a launch at 3 days prompts again. The
		// third button then keeps the prompt hidden even at 400 days.
		appRaterAfter(31).findViewById(R.id.button2).performClick();
		assertEquals(2, prefs.getInt("days_to_prompt", 0));
		appRaterAfter(3).findViewById(R.id.button3).performClick();
		assertNull(appRaterAfter(400));
	}

	@Test
	public void offlineReminderAndErrorMessages() throws Exception {
		GaanaActivity activity = launch();
		// The day count passed in appears in the dialog text, and the OK button dismisses the
		// dialog.
		OfflineModeReminder.showReminderDialog(activity, 12);
		Dialog reminder = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) reminder.findViewById(R.id.textView1)).getText().toString().contains("since 12 days"));
		reminder.findViewById(R.id.buttonOk).performClick();
		assertFalse(reminder.isShowing());

		// Without the second argument the activity stays open. Passing true also finishes it after
		// the toast.
		new ErrorManager(activity).showErrorMsg(ErrorManager.ErrorCodes.TRACK_UNABLE_TO_PLAY);
		assertEquals(activity.getString(R.string.UnableToPlay), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		new ErrorManager(activity).showErrorMsg(ErrorManager.ErrorCodes.NETWORK_NOT_FOUND, true);
		assertEquals(activity.getString(R.string.error_msg_no_connection), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void networkReceiverIsRegisteredAndReactsOnceToAMobileNetwork() throws Exception {
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		NetworkChangeBroadcastReceiver receiver = null;
		// Finds the app's own receiver among those Robolectric has registered for connectivity
		// changes.
		for (android.content.BroadcastReceiver registered : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change))
			if (registered instanceof NetworkChangeBroadcastReceiver)
				receiver = (NetworkChangeBroadcastReceiver) registered;
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected, available mobile network is made active so onReceive takes its
		// mobile-network path.
		NetworkInfo mobile = org.robolectric.shadows.ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(connectivity).setActiveNetworkInfo(mobile);
		// mDeviceResManager is private. Its value before and after each call shows whether
		// onReceive acted.
		Field resources = NetworkChangeBroadcastReceiver.class.getDeclaredField("mDeviceResManager");
		resources.setAccessible(true);
		receiver.onReceive(app(), change);
		Object read = resources.get(receiver);
		assertTrue(read != null);
		// The field is set to null and the same network event is sent again. It stays null, so the
		// receiver reacts only once.
		resources.set(receiver, null);
		receiver.onReceive(app(), change);
		assertNull(resources.get(receiver));
	}

	@Test
	public void imagesKeepOnePathPerUrlAndGiveTheirMainColourTintAndCrop() throws Exception {
		ImageDBHelper images = new ImageDBHelper(app());
		// Inserting a second path for the same URL keeps a single row, holding the first path.
		images.insertFeed("http://api.melodia.example/art/t1.png", "/cache/a.png");
		images.insertFeed("http://api.melodia.example/art/t1.png", "/cache/b.png");
		Cursor rows = images.getDB().rawQuery("SELECT bmp_path FROM bitmap_table", null);
		assertEquals(1, rows.getCount());
		rows.moveToFirst();
		assertEquals("/cache/a.png", rows.getString(0));
		rows.close();

		// A grey image with three blue pixels and one red one. The expected main colour is the
		// blue, not the majority grey.
		Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(200, 200, 200));
		for (int x = 0; x < 3; x++)
			bitmap.setPixel(x, 0, Color.rgb(20, 120, 220));
		bitmap.setPixel(5, 5, Color.rgb(220, 20, 20));
		ImageProcessing.getInstance().computeBackgroundColor(bitmap, "art:x");
		assertArrayEquals(new int[] { 20, 120, 220 }, ImageProcessing.getBackGroundRGB("art:x"));
		// Recomputing under the same key after painting the image red leaves the stored colour
		// unchanged, so the first result for each key is kept.
		bitmap.eraseColor(Color.RED);
		ImageProcessing.getInstance().computeBackgroundColor(bitmap, "art:x");
		assertArrayEquals(new int[] { 20, 120, 220 }, ImageProcessing.getBackGroundRGB("art:x"));
		assertNull(ImageProcessing.getBackGroundRGB("art:unknown"));
		// A tint of 50 towards white: 0 becomes 127 (half of 255, truncated) and 255 stays 255.
		assertEquals(Color.rgb(127, 127, 255), ImageProcessing.getTintColor(new int[] { 0, 0, 255 }, 50));
		// Cropping to width 50 keeps the aspect ratio, so the height is 60 × 50 / 100 = 30. A
		// target of 80 gives width 80.
		Bitmap cropped = ImageProcessing.getCroppedImage(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888), 50);
		assertEquals(50, cropped.getWidth());
		assertEquals(30, cropped.getHeight());
		assertEquals(80, ImageProcessing.getCroppedImage(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888), 80).getWidth());
	}

	@Test
	public void securityUtilEncryptsToTheDownloadFolderAndDecryptsBack() throws Exception {
		byte[] song = "la la la, a love song".getBytes();
		String key = "0123456789abcdef";
		// Writes the encrypted stream to a file named song.enc, which createFile resolves. decrypt
		// reads it back with the same sixteen-character key into a file holding the original
		// bytes.
		SecurityUtil.encrypt(new ByteArrayInputStream(song), "song.enc", key);
		File encrypted = SecurityUtil.createFile("song.enc");
		assertFalse(java.util.Arrays.equals(song, Files.readAllBytes(encrypted.toPath())));
		assertArrayEquals(song, Files.readAllBytes(SecurityUtil.decrypt("song.enc", key).toPath()));
	}

	@Test
	public void timestampTextsAgoMessagesAndServerTime() throws Exception {
		assertEquals("Mar 7, 2012", TimestampUtil.getDateInCommonFormat("3/7/2012", "mm/dd/yyyy"));
		assertEquals("March 7, 2012", TimestampUtil.getDateInCommonFormatFullName("7/3/2012", "dd/mm/yyyy"));
		// 119000 ms is 1 min 59 s and is reported in whole minutes. 7200000 ms is exactly two
		// hours.
		assertEquals("1 min ago", TimestampUtil.getTimeMessage(119000, "Mar 7, 2012, 10.15AM"));
		assertEquals("2 hours ago", TimestampUtil.getTimeMessage(7200000, "Mar 7, 2012, 10.15AM"));
		assertEquals("3 days ago", TimestampUtil.getTimeMessage(3 * 86400000L, "Mar 7, 2012, 10.15AM"));
		// At nine days the message falls back to the date taken from the given text, with the
		// spacing shown.
		assertEquals("Mar 7,  2012", TimestampUtil.getTimeMessage(9 * 86400000L, "Mar 7, 2012, 10.15AM"));
		// The format drops seconds, so the parsed time can be up to 59 s later than the real
		// moment. Subtracting an extra minute keeps the gap above two hours.
		String twoHoursAgo = new SimpleDateFormat("MMM d, yyyy, hh.mma", Locale.ENGLISH)
				.format(new Date(System.currentTimeMillis() - 2 * 3600 * 1000L - 60000));
		assertEquals("2 hours ago", TimestampUtil.getDateFromDateByLine("By Staff, " + twoHoursAgo));
		Date server = TimestampUtil.getServerTime("Wed, 07 Mar 2012 12:15:30 GMT");
		assertEquals("03/07/2012 12:15:30", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(server));
		// Text without a comma is not parsed and yields null.
		assertNull(TimestampUtil.getServerTime("no comma here"));
	}

	@Test
	public void asyncHandlerCompletesOnTheMainThreadUnlessCancelled() throws Exception {
		List<String> events = new ArrayList<>();
		AsyncHandler.iBackgroundTask task = new AsyncHandler.iBackgroundTask() {
			@Override
			public void doBackgroundTask(String[] uri) {
				events.add("work " + uri[0] + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : ""));
			}

			@Override
			public void onBackgroundTaskCompleted() {
				events.add("done" + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : ""));
			}
		};
		// The work runs off the main looper and the completion runs on it, giving exactly these
		// two events.
		new AsyncHandler(task).execute("a");
		assertTrue(waitFor(() -> events.size() == 2));
		assertEquals(List.of("work a", "done on main"), events);
		AsyncHandler cancelled = new AsyncHandler(task);
		cancelled.execute("b");
		// cancel(false) right after execute must suppress onBackgroundTaskCompleted, so the count
		// of completions stays at one.
		cancelled.cancel(false);
		settle();
		assertEquals(1, java.util.Collections.frequency(events, "done on main"));
	}

	@Test
	public void pagerStripSwipesAndAnimations() throws Exception {
		GaanaActivity activity = launch();
		CustomViewPager pager = new CustomViewPager(activity);
		// The one-argument constructor adds a PagerTabStrip as the first child. The attribute
		// constructor needs addPagerStrip to get one.
		assertTrue(pager.getChildAt(0) instanceof PagerTabStrip);
		CustomViewPager inflated = new CustomViewPager(activity, null);
		inflated.addPagerStrip();
		assertTrue(inflated.getChildAt(0) instanceof PagerTabStrip);
		pager.removePagerStrip();
		assertEquals(0, pager.getChildCount());
		// With swiping off, both touch handlers refuse the down event.
		pager.setSwipeEnabled(false);
		MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);
		assertFalse(pager.onTouchEvent(down));
		assertFalse(pager.onInterceptTouchEvent(down));

		RelativeLayout parent = new RelativeLayout(activity);
		View moving = new View(activity);
		parent.addView(moving, new RelativeLayout.LayoutParams(10, 10));
		// translateView runs for 500 ms. translateViewRadAngle then replaces it with a 300 ms
		// animation.
		new AnimationHelper().translateView(40, 0, moving, false, null);
		assertEquals(500, moving.getAnimation().getDuration());
		new AnimationHelper().translateViewRadAngle(100, 90, moving, false);
		assertEquals(300, moving.getAnimation().getDuration());
		// The first getTransformation fixes the start time. Idling 400 ms, past the 300 ms
		// duration, lets the second call reach the end.
		moving.getAnimation().getTransformation(SystemClock.uptimeMillis(), new android.view.animation.Transformation());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		moving.getAnimation().getTransformation(SystemClock.uptimeMillis(), new android.view.animation.Transformation());
		settle();
		// At the end the animation is cleared and the move is kept as a bottom margin of -100, the
		// full distance given.
		assertNull(moving.getAnimation());
		assertEquals(-100, ((RelativeLayout.LayoutParams) moving.getLayoutParams()).bottomMargin);
	}

	@Test
	public void cacheResultsHelpersAppStateAndOfflineUris() throws Exception {
		// Code 0 is success, codes 1 and 2 carry storage messages, code 3 fails, and code 7 has no
		// message.
		assertTrue(new CacheResult(0).isSuccess());
		assertEquals("Insufficient storage.", new CacheResult(1).getMessage());
		assertEquals("SD Card is not available. Please try later.", new CacheResult(2).getMessage());
		assertFalse(new CacheResult(3).isSuccess());
		assertNull(new CacheResult(7).getMessage());

		// hmpUrlParams is a private static map, read after each setter. Each setter also sets the
		// URLManager's object type.
		Field params = GaanaHelper.class.getDeclaredField("hmpUrlParams");
		params.setAccessible(true);
		URLManager urlManager = new URLManager();
		GaanaHelper.setAlbumURLManager(urlManager, "album_info");
		assertEquals("album", ((HashMap<?, ?>) params.get(null)).get("type"));
		assertEquals(URLManager.BusinessObjectType.Albums, urlManager.getBusinessObjectType());
		GaanaHelper.setArtistURLManager(urlManager, "artist_info");
		assertEquals("artist", ((HashMap<?, ?>) params.get(null)).get("type"));
		assertEquals(URLManager.BusinessObjectType.Artists, urlManager.getBusinessObjectType());
		// For songs the check is on subtype, which takes the name passed in.
		GaanaHelper.setSongURLManager(urlManager, "song_info");
		assertEquals("song_info", ((HashMap<?, ?>) params.get(null)).get("subtype"));
		assertEquals(URLManager.BusinessObjectType.Tracks, urlManager.getBusinessObjectType());

		GaanaApplication appState = (GaanaApplication) app();
		// Pixels scale with xdpi over 160: at an xdpi of 320, 10 dp gives 20.
		assertEquals(Math.round(10 * app().getResources().getDisplayMetrics().xdpi / 160), appState.dpToPx(10));
		Playlists playlists = new Gson().fromJson("{\"playlists\":[{\"id\":\"p2\"}]}", Playlists.class);
		ListingComponents listing = new ListingComponents();
		// The listing's parent is playlist p2. A track whose parent type is Playlists takes its
		// logging source id from that parent, read back through the private sourceId field.
		listing.setParentBusinessObj((Playlists.Playlist) playlists.getArrListBusinessObj().get(0));
		appState.setListingComponents(listing);
		Tracks.Track track = new Gson().fromJson("{\"id\":\"t2\",\"albumId\":\"al1\"}", Tracks.Track.class);
		track.setParentBusinessObjType(URLManager.BusinessObjectType.Playlists);
		appState.setSourceTypeForLogging(track);
		Field sourceId = GaanaApplication.trackLog.getClass().getDeclaredField("sourceId");
		sourceId.setAccessible(true);
		assertEquals("p2", sourceId.get(GaanaApplication.trackLog));

		// The dummy-track flag reads false until live radio is also set, so both must be on.
		appState.setLiveRadiowithDummyTrack(true);
		assertFalse(appState.isLiveRadiowithDummyTrack());
		appState.setLiveRadio(true);
		assertTrue(appState.isLiveRadiowithDummyTrack());
		// This track, parsed with only an id and an album id, gets an empty offline URI.
		assertEquals("", new OfflineMediaUriProvider().getMediaUri(track, true));
	}
}
