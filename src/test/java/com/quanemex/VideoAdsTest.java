/*
 * Robolectric tests of how a tap on a video row is routed and how ToiAdManager picks an ad
 * section, an ad size and where ads appear. The video tests check the intent, toast or dialog for
 * the web view, the YouTube app, a missing link, offline mode and no network. The ad tests read
 * the section chosen through a private field, and one rewrites the shared ContentApiServer catalog
 * while it runs.
 */
package com.quanemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.view.View;

import com.google.ads.doubleclick.DfpAdView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.jalretra.YoutubePlayer;
import com.quanemex.application.GaanaApplication;
import com.quanemex.lovesongshindi.GaanaActivity;
import com.quanemex.lovesongshindi.R;
import com.quanemex.lovesongshindi.WebViewActivity;
import com.quanemex.player_framework.GaanaMusicService;
import com.utilities.AdManager;
import com.utilities.ToiAdManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stub.ContentApiServer;

public class VideoAdsTest extends AppTestCase {

	/**
	 * Switches the first CustomViewPager collected from the screen to its second page without
	 * animation, then returns once a video title is shown.
	 */
	private GaanaActivity openVideos() throws Exception {
		GaanaActivity activity = launch();
		java.util.List<com.views.CustomViewPager> pagers = new java.util.ArrayList<>();
		stub.StartApp.collect(screen(), com.views.CustomViewPager.class, pagers);
		pagers.get(0).setCurrentItem(1, false);
		assertTrue(waitFor(() -> text("Dil Ki Raah") != null));
		return activity;
	}

	private void tapVideo(String title) throws InterruptedException {
		// The click goes to the row's containerView, and settle lets the started activity, toast
		// or dialog appear before the caller checks it.
		rowOf(title).findViewById(R.id.containerView).performClick();
		settle();
	}

	@Test
	public void videoTapPlaysInYoutubeAppWhenInstalledElseInWebViewWithPlayerPaused() throws Exception {
		GaanaActivity activity = openVideos();
		tapVideo("Dil Ki Raah");
		Intent web = shadowOf(activity).getNextStartedActivity();
		// No app resolves the YouTube player intent yet, so the tap falls back to WebViewActivity.
		// It passes the embed URL that ContentApiServer.videos builds from the video's id.
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.jalretra.com/embed/dkr2024a", web.getStringExtra("EXTRA_WEBVIEW_URL"));
		assertFalse(GaanaMusicService.getCurrentMediaPlayer().isPlaying());
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
		assertEquals("http://www.jalretra.com/embed/dkr2024a",
				shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

		ResolveInfo youtube = new ResolveInfo();
		youtube.activityInfo = new ActivityInfo();
		youtube.activityInfo.packageName = "com.google.android.youtube";
		youtube.activityInfo.name = "StandalonePlayerActivity";
		// Registering a ResolveInfo for a standalone player intent makes the package manager
		// report the YouTube app as installed for the next tap.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				YouTubeStandalonePlayer.createVideoIntent(activity, "test", "test", 0, true, false), youtube);
		tapVideo("Chandni Raat");
		Intent player = shadowOf(activity).getNextStartedActivity();
		assertEquals(YoutubePlayer.class.getName(), player.getComponent().getClassName());
		// Here the extra holds the bare video id, and YoutubePlayer passes it on as video_id and
		// then finishes.
		assertEquals("cnr2024b", player.getStringExtra("EXTRA_WEBVIEW_URL"));
		YoutubePlayer youtubePlayer = Robolectric.buildActivity(YoutubePlayer.class, player).setup().get();
		assertEquals("cnr2024b", shadowOf(youtubePlayer).getNextStartedActivity().getStringExtra("video_id"));
		assertTrue(youtubePlayer.isFinishing());
	}

	@Test
	public void videoTapOfflineWithoutNetworkAndWithoutLink() throws Exception {
		GaanaActivity activity = openVideos();
		tapVideo("Safar Mera");
		// This row's video has no link, and ContentApiServer.videos sends such a video with a
		// videoUrl of a single space.
		assertEquals("No Video Link", ShadowToast.getTextOfLatestToast());

		((GaanaApplication) activity.getApplication()).setAppInOfflineMode(true);
		// With offline mode on, the tap shows a dialog instead of starting anything.
		tapVideo("Dil Ki Raah");
		assertEquals("This feature is not available in offline mode.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		((GaanaApplication) activity.getApplication()).setAppInOfflineMode(false);
		// Offline mode is turned off first so that only the missing network is tested. A null
		// active network must give a toast and start no activity.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tapVideo("Dil Ki Raah");
		assertEquals(activity.getString(R.string.error_msg_no_connection), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Reads the private adNativeUrl by reflection, which holds the ad unit path the manager chose,
	 * or null when it found no section.
	 */
	private static String chosenSection(ToiAdManager adManager) throws Exception {
		Field field = ToiAdManager.class.getDeclaredField("adNativeUrl");
		field.setAccessible(true);
		return (String) field.get(adManager);
	}

	/** A listener that keeps the loaded ad's view in loaded[0]. */
	private static AdManager.AdManagerListener loadedInto(View[] loaded) {
		return new AdManager.AdManagerListener() {
			@Override
			public void AdLoaded(View view) {
				loaded[0] = view;
			}

			// Failures are ignored, so a failed load leaves loaded[0] null and the waiting
			// assertion fails.
			@Override
			public void AdFailed(int error) {
			}
		};
	}

	@Test
	public void inListAdTakesTheSectionByIdAndTheSizesOfTheOrientation() throws Exception {
		GaanaActivity activity = launch();
		View[] loaded = new View[1];
		AdManager.AdManagerListener listener = loadedInto(loaded);
		ToiAdManager adManager = new ToiAdManager();
		adManager.loadInListAd(activity, "Details-01", "love", listener);
		assertTrue(waitFor(() -> loaded[0] != null));
		// Details-01 maps to /ads/details_native because ContentApiServer.adSizes answers each
		// section with its unit placed after /ads/.
		assertEquals("/ads/details_native", chosenSection(adManager));
		float density = activity.getResources().getDisplayMetrics().density;
		assertTrue(loaded[0] instanceof DfpAdView);
		// The stub DfpAdView sizes itself as its first size in dp times the density, cut to an
		// int, so at a density of 1.5 the width is 480 pixels.
		assertEquals((int) (320 * density), loaded[0].getLayoutParams().width);

		// The +land qualifier switches to landscape, where the width becomes 728 dp. loaded[0] is
		// cleared so the wait sees the new ad.
		RuntimeEnvironment.setQualifiers("+land");
		loaded[0] = null;
		adManager.loadInListAd(activity, "Unknown-09", null, listener);
		assertTrue(waitFor(() -> loaded[0] != null));
		// An id that the feed lacks, with a null keyword, still gets a section: the one for
		// Home-01.
		assertEquals("/ads/home_native", chosenSection(adManager));
		assertEquals((int) (728 * density), loaded[0].getLayoutParams().width);

		ToiAdManager footer = new ToiAdManager();
		footer.loadFooterAd(activity, "Details-01", null, listener);
		ToiAdManager interstitial = new ToiAdManager();
		interstitial.loadInterstitialAd(activity, null, "Home-01");
		// The interstitial has no listener, so both managers are polled through the reflected
		// field, and a reflection error counts as not chosen yet.
		assertTrue(waitFor(() -> {
			try {
				return "/ads/details_native".equals(chosenSection(footer)) && "/ads/home_native".equals(chosenSection(interstitial));
			} catch (Exception e) {
				return false;
			}
		}));
	}

	@Test
	public void inListAdLoadsWhenTheFeedHasNeitherItsSectionNorTheHomeSection() throws Exception {
		GaanaActivity activity = launch();
		Field field = ContentApiServer.class.getDeclaredField("catalog");
		field.setAccessible(true);
		// adSizes reads the static catalog on every request, so dropping Home-01 here changes the
		// next ad_sizes answer.
		JsonObject catalog = (JsonObject) field.get(null);
		JsonArray sections = catalog.getAsJsonArray("adSections");
		JsonArray withoutHome = new JsonArray();
		for (JsonElement section : sections)
			if (!section.getAsJsonObject().get("id").getAsString().equals("Home-01"))
				withoutHome.add(section);
		catalog.add("adSections", withoutHome);
		try {
			View[] loaded = new View[1];
			ToiAdManager adManager = new ToiAdManager();
			adManager.loadInListAd(activity, "Unknown-09", null, loadedInto(loaded));
			assertTrue(waitFor(() -> loaded[0] != null));
			assertNull(chosenSection(adManager));
		} finally {
			// The original array is put back even if an assertion fails, because later tests in
			// the same JVM read the static catalog.
			catalog.add("adSections", sections);
		}
	}

	@Test
	public void listingsShowTheBannerAndDetailsTheInterstitialOnce() throws Exception {
		GaanaActivity activity = launch();
		java.util.List<DfpAdView> banners = new java.util.ArrayList<>();
		stub.StartApp.collect(screen(), DfpAdView.class, banners);
		assertEquals(1, banners.size());
		assertTrue(banners.get(0).isShown());

		int dialogs = ShadowDialog.getShownDialogs().size();
		tapRow("Romantic Classics");
		assertTrue(waitFor(() -> text("Tere Bina") != null));
		// Opening the track list must add exactly one shown dialog. The stub interstitial clears
		// its ready flag when shown, so pausing and resuming cannot show it again.
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
		controller.pause().resume();
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());

		tap("Settings");
		banners.clear();
		stub.StartApp.collect(screen(), DfpAdView.class, banners);
		assertTrue(banners.isEmpty());
	}
}
