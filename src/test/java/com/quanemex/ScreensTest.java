/*
 * Robolectric tests that launch GaanaActivity and walk its main screens as a user would: the home
 * playlists, a playlist's track list, favourites and the settings page. Each test reads the screen
 * through its texts and view ids. It waits with waitFor wherever content or artwork arrives after
 * a tap. The favourites test destroys the activity and launches it again, so what it checks must
 * outlast one activity.
 */
package com.quanemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.library.controls.CrossFadeImageView;
import com.quanemex.lovesongshindi.GaanaActivity;
import com.quanemex.lovesongshindi.R;
import com.zalnevan.NewItemListingFragment;
import com.zalnevan.SettingFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class ScreensTest extends AppTestCase {

	@Test
	public void startShowsHomePlaylistsWithArtworkUnderAFullWidthBar() throws Exception {
		GaanaActivity activity = launch();
		// The bar is taken as the parent of the settings icon, so matching the screen's width
		// means that bar spans the full width.
		View bar = (View) activity.findViewById(R.id.ic_action_setting).getParent();
		assertEquals(screen().getWidth(), bar.getWidth());
		assertTrue(texts().containsAll(Arrays.asList("PLAYLISTS", "VIDEOS", "Romantic Classics", "Monsoon Love",
				"Late Night Melodies")));
		// The artwork counts as loaded only once the view holds a BitmapDrawable, that is, once a
		// decoded image has been set on it.
		CrossFadeImageView artwork = (CrossFadeImageView) rowOf("Monsoon Love").findViewById(R.id.imgProductIcon);
		assertTrue(waitFor(() -> artwork.getDrawable() instanceof BitmapDrawable));
	}

	@Test
	public void tappingPlaylistOpensItsTracksUnderItsNameWithTintedHeader() throws Exception {
		GaanaActivity activity = launch();
		ImageView artwork = (ImageView) rowOf("Romantic Classics").findViewById(R.id.imgProductIcon);
		assertTrue(waitFor(() -> artwork.getDrawable() instanceof BitmapDrawable));
		tapRow("Romantic Classics");
		assertTrue(waitFor(() -> text("Tere Bina") != null));
		assertTrue(activity.getCurrentFragment() instanceof NewItemListingFragment);
		// The texts from the first track to the end must be exactly these four in this order, so
		// no extra row follows and the playlist's order is kept.
		assertEquals(Arrays.asList("Dil Ki Raah", "Tere Bina", "Chandni Raat", "Pal Do Pal"),
				texts().subList(texts().indexOf("Dil Ki Raah"), texts().size()));
		assertEquals("Romantic Classics", activity.title);
		assertNotNull(text("Romantic Classics"));
		NewItemListingFragment details = (NewItemListingFragment) activity.getCurrentFragment();
		android.widget.ListView list = details.mCustomListView.getCustomListView();
		assertTrue(list.getChildAt(1).getBackground() instanceof GradientDrawable);
		// The mask isolates this one bit from the other window flags, and the bit must be set
		// while the track list is open.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		activity.onBackPressed();
		assertTrue(waitFor(() -> text("Monsoon Love") != null));
		assertNull(text("Tere Bina"));
		// Going back must clear the flag again, so keeping the screen on belongs to the track list
		// and is not left on for the home screen.
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void favouriteTrackShowsInFavouritesAcrossRestartUntilUnmarked() throws Exception {
		GaanaActivity activity = launch();
		tapRow("Romantic Classics");
		assertTrue(waitFor(() -> text("Tere Bina") != null));
		rowOf("Tere Bina").performLongClick();
		// Item 0 of the long-press dialog marks the track as a favourite, and settle lets that
		// take effect before the icon is checked.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		settle();
		ImageView favourites = (ImageView) activity.findViewById(R.id.ic_action_unfavorite);
		// The check is on the resource the icon's drawable was created from, because the view id
		// stays the same whatever the state.
		assertEquals(R.drawable.ic_action_favorite, shadowOf(favourites.getDrawable()).getCreatedFromResId());

		favourites.performClick();
		assertTrue(waitFor(() -> text("favorites") != null && text("Tere Bina") != null));
		assertNull(text("Dil Ki Raah"));

		// The activity is torn down and launched again, so the favourite has to be kept outside
		// the activity to appear below.
		controller.pause().stop().destroy();
		freshState();
		activity = launch();
		tapRow("Romantic Classics");
		assertTrue(waitFor(() -> text("Tere Bina") != null));
		favourites = (ImageView) activity.findViewById(R.id.ic_action_unfavorite);
		assertEquals(R.drawable.ic_action_favorite, shadowOf(favourites.getDrawable()).getCreatedFromResId());
		ImageView trackArtwork = (ImageView) rowOf("Pal Do Pal").findViewById(R.id.imgProductIcon);
		assertTrue(waitFor(() -> trackArtwork.getDrawable() instanceof BitmapDrawable));
		favourites.performClick();
		assertTrue(waitFor(() -> text("favorites") != null && text("Tere Bina") != null));
		rowOf("Tere Bina").performLongClick();
		// In the favourites list, the same first dialog item now removes the track instead of
		// adding it.
		assertEquals("Remove from favourites", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0]);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		settle();
		assertNull(text("Tere Bina"));
	}

	@Test
	public void settingsStoreQualityStartRateAndShareShowPagesAndVersion() throws Exception {
		GaanaActivity activity = launch();
		tap("Settings");
		assertTrue(activity.getCurrentFragment() instanceof SettingFragment);
		assertTrue(((RadioButton) activity.findViewById(R.id.radioItemMedium)).isChecked());
		tap("High (128 Kbps)");
		assertTrue(((RadioButton) activity.findViewById(R.id.radioItemHigh)).isChecked());
		assertNotNull(text("App Version: 5.0"));

		tap("Rate app");
		assertEquals("market://details?id=com.quanemex.lovesongshindi",
				shadowOf(activity).getNextStartedActivity().getData().toString());
		tap("Share app");
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
		// From here Robolectric throws ActivityNotFoundException for an intent that no activity
		// resolves, so the second share must end in the toast and not a crash.
		shadowOf(activity.getApplication()).checkActivities(true);
		tap("Share app");
		assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());

		// Each label is matched exactly, trailing space included. Each page must load its HTML
		// file from the app's assets, and back must return to settings every time.
		for (String[] page : new String[][] { { "Privacy Policy", "privacy_policy" },
				{ "Terms & Conditions ", "terms_conditions" }, { "About Example Media", "about_til" } }) {
			tap(page[0]);
			WebView webView = (WebView) activity.findViewById(R.id.webView);
			assertEquals("file:///android_asset/" + page[1] + ".html", shadowOf(webView).getLastLoadedUrl());
			activity.onBackPressed();
			assertTrue(activity.getCurrentFragment() instanceof SettingFragment);
		}

		activity.onBackPressed();
		assertTrue(waitFor(() -> text("Monsoon Love") != null));
		tap("Settings");
		assertTrue(((RadioButton) activity.findViewById(R.id.radioItemHigh)).isChecked());
		// High must still be chosen after leaving settings and coming back, and Medium must be
		// unchecked so the two are never on together.
		assertFalse(((RadioButton) activity.findViewById(R.id.radioItemMedium)).isChecked());
	}
}
