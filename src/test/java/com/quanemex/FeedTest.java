/*
 * Exercises the feed layer against the test server's canned responses. It covers parsing into
 * models, the memory and database cache levels, the refresh and expiry rules, private-feed caching
 * and token handling, raw and bitmap downloads, and edits to cached My Zone lists. Each test
 * starts from the singletons that AppTestCase empties. Several tests read or clear FeedManager's
 * static maps by name through staticMap to force a particular cache path.
 */
package com.quanemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.quanemex.application.GaanaApplication;
import com.quanemex.models.BusinessObject;
import com.quanemex.models.Playlists;
import com.quanemex.models.ProfileUsers;
import com.quanemex.models.SocialInfo;
import com.quanemex.models.Tracks;
import com.quanemex.models.User;
import com.services.HTTPMessenger;
import com.syvitra.FeedManager;
import com.syvitra.URLManager;
import com.syvitra.URLManager.BusinessObjectType;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class FeedTest extends AppTestCase {

	private static final String HOME = "http://api.melodia.example/index.php?type=playlist&subtype=home";
	private static final String DETAILS = "http://api.melodia.example/index.php?type=playlist&subtype=playlist_detail&playlist_id=";

	/**
	 * Builds the smallest request the feed code needs, a URL and a model type. The user type stays
	 * unset, and such requests land in the non-private cache, as cacheRemovalsAndMyZoneAdditions
	 * shows.
	 */
	private static URLManager feed(String url, BusinessObjectType type) {
		URLManager urlManager = new URLManager();
		urlManager.setFinalUrl(url);
		urlManager.setBusinessObjectType(type);
		return urlManager;
	}

	/**
	 * The Robolectric application is the GaanaApplication whose offline mode and current user
	 * change how the feed calls below behave.
	 */
	private static GaanaApplication appState() {
		return (GaanaApplication) RuntimeEnvironment.getApplication();
	}


	@Test
	public void playlistAndPlaylistDetailsFeedsParseIntoTheModels() throws Exception {
		// This form takes the URL and the type directly instead of a URLManager.
		Playlists playlists = (Playlists) FeedManager.getInstance().getFeedData(HOME, BusinessObjectType.Playlists);
		Playlists.Playlist playlist = (Playlists.Playlist) playlists.getArrListBusinessObj().get(0);
		assertEquals("p1", playlist.getBusinessObjId());
		// A playlist's business id and its id are expected to be the same value.
		assertEquals(playlist.getBusinessObjId(), playlist.getId());
		assertEquals("Romantic Classics", playlist.getName());
		assertEquals("1200", playlist.getFavoriteCount());
		assertEquals("http://api.melodia.example/art/p1.png", playlist.getArtwork());
		assertEquals(BusinessObjectType.Playlists, playlist.getBusinessObjType());

		Tracks tracks = (Tracks) FeedManager.getInstance().getFeedData(DETAILS + "p2", BusinessObjectType.Tracks);
		Tracks.Track track = (Tracks.Track) tracks.getArrListBusinessObj().get(0);
		assertEquals(3, tracks.getArrListBusinessObj().size());
		assertEquals("Baarish Mein", track.getTrackTitle());
		assertEquals("Pehli Baarish", track.getAlbumTitle());
		assertEquals("al1", track.getAlbumId());
		assertEquals("198", track.getDuration());
		assertEquals("http://api.melodia.example/stream/t2.mp3", track.getStreamUrl());
		// Playlist p9 parses into an empty list, not null.
		assertTrue(((Tracks) FeedManager.getInstance().getFeedData(DETAILS + "p9", BusinessObjectType.Tracks))
				.getArrListBusinessObj().isEmpty());
	}

	@Test
	public void feedIsCachedInMemoryAndDatabaseUntilRefreshExpiryOrOffline() throws Exception {
		FeedManager feedManager = FeedManager.getInstance();
		URLManager home = feed(HOME, BusinessObjectType.Playlists);
		BusinessObject first = feedManager.getFeedData(home);
		// A fresh URLManager for the same URL gets back the very same object, so the memory cache
		// is keyed by URL and not by request instance.
		assertSame(first, feedManager.getFeedData(feed(HOME, BusinessObjectType.Playlists)));
		assertSame(first, feedManager.getDataFromCache(feed(HOME, BusinessObjectType.Playlists)));

		// Emptying the memory map sends the next lookup to the database, which rebuilds a new
		// object with the same contents.
		staticMap(FeedManager.class, "hmpCacheOthers").clear();
		BusinessObject fromDb = feedManager.getDataFromCache(feed(HOME, BusinessObjectType.Playlists));
		assertNotSame(first, fromDb);
		assertEquals("Monsoon Love", ((Playlists.Playlist) fromDb.getArrListBusinessObj().get(1)).getName());

		URLManager refresh = feed(HOME, BusinessObjectType.Playlists);
		refresh.setDataRefreshStatus(true);
		// Offline mode outranks the refresh flag: the cached copy comes back and no fetch replaces
		// it.
		appState().setAppInOfflineMode(true);
		assertSame(fromDb, feedManager.getFeedData(refresh));
		appState().setAppInOfflineMode(false);
		BusinessObject refreshed = feedManager.getFeedData(refresh);
		assertNotSame(fromDb, refreshed);
		// A successful refetch clears the flag, so a later reuse of this URLManager reads from the
		// cache again.
		assertFalse(refresh.isDataToBeRefreshed());

		// Backdating the stored timestamp by 11 hours makes the entry stale, so a plain request
		// refetches. The expiry limit is therefore at most 11 hours.
		staticMap(FeedManager.class, "hmpUrlTimeStamp").put(HOME, String.valueOf(System.currentTimeMillis() - 11 * 3600 * 1000L));
		assertNotSame(refreshed, feedManager.getFeedData(feed(HOME, BusinessObjectType.Playlists)));

		// After clearFeedManager even the database fallback finds nothing, so both levels of the
		// cache have been emptied.
		feedManager.clearFeedManager();
		assertNull(FeedManager.getInstance().getDataFromCache(feed(HOME, BusinessObjectType.Playlists)));
	}

	@Test
	public void tokenStaysOutOfCacheKeysPrivateFeedsCacheApartAndAnExpiredTokenKeepsTheCachedCopy() throws Exception {
		FeedManager feedManager = FeedManager.getInstance();
		// A logged-in user with a token makes the PRIVATE request below succeed and marks the app
		// authenticated.
		appState().setCurrentUser(new Gson().fromJson("{\"loginStatus\":true,\"authToken\":\"tok-valid\"}", User.class));
		URLManager mine = feed(DETAILS + "p1", BusinessObjectType.Tracks);
		mine.setUserType(URLManager.UserType.PRIVATE);
		BusinessObject cached = feedManager.getFeedData(mine);
		// The key is the plain URL even though a token was sent, and the entry sits only in the
		// private map.
		assertTrue(feedManager.getCache(true).containsKey(DETAILS + "p1"));
		assertFalse(feedManager.getCache(false).containsKey(DETAILS + "p1"));
		assertTrue(appState().isAuthenticationStatus());

		// The server does not accept this token. The forced refresh keeps the earlier cached
		// object and the app flips to unauthenticated.
		appState().setCurrentUser(new Gson().fromJson("{\"loginStatus\":true,\"authToken\":\"tok-old\"}", User.class));
		URLManager again = feed(DETAILS + "p1", BusinessObjectType.Tracks);
		again.setUserType(URLManager.UserType.PRIVATE);
		again.setDataRefreshStatus(true);
		assertSame(cached, feedManager.getFeedData(again));
		assertFalse(appState().isAuthenticationStatus());
	}

	@Test
	public void otherFeedsArtworkBitmapsAndEncryptedDownloads() throws Exception {
		FeedManager feedManager = FeedManager.getInstance();
		HashMap<String, String> params = new LinkedHashMap<>();
		params.put("type", "song");
		params.put("subtype", "recommendation");
		params.put("track_id", "t5");
		// The map form returns the raw HTTPMessenger with the response text and does not parse it
		// into a model.
		HTTPMessenger messenger = feedManager.getFeedData("http://api.melodia.example/index.php?", params);
		assertTrue(messenger.getSuccessStatus());
		assertTrue(messenger.getResponseString().contains("Baarish Mein"));

		assertEquals("http://api.melodia.example/art/ar3.png", feedManager.getArtistArtwork("ar3"));
		// An unknown artist gives null. A 200 response whose body is null also parses to null, not
		// to an empty model.
		assertNull(feedManager.getArtistArtwork("ar9"));
		assertNull(feedManager.getFeedData("http://api.melodia.example/status.php?code=200&body=null", BusinessObjectType.Artists));

		Bitmap bitmap = feedManager.downloadBitmap("http://api.melodia.example/art/t1.png");
		assertEquals(16, bitmap.getWidth());
		// A second download of the same URL returns the same Bitmap, so bitmaps are cached by URL.
		// The https address yields null instead of throwing.
		assertSame(bitmap, feedManager.downloadBitmap("http://api.melodia.example/art/t1.png"));
		assertNull(feedManager.downloadBitmap("https://api.melodia.example/art/t1.png"));

		// The downloaded bytes are written encrypted to the file that SecurityUtil resolves from
		// the name; a source that cannot be fetched gives false.
		assertTrue(feedManager.downloadAndEncryptFile("http://api.melodia.example/art/t2.png", "t2.enc"));
		File encrypted = com.utilities.SecurityUtil.createFile("t2.enc");
		assertTrue(encrypted.length() > 0);
		assertFalse(feedManager.downloadAndEncryptFile("http://api.melodia.example/nowhere", "none.enc"));
	}

	@Test
	public void cacheRemovalsAndMyZoneAdditions() throws Exception {
		FeedManager feedManager = FeedManager.getInstance();
		feedManager.getFeedData(feed(DETAILS + "p1", BusinessObjectType.Tracks));
		feedManager.getFeedData(feed(DETAILS + "p2", BusinessObjectType.Tracks));
		// Removing by URL fragment and id drops only the matching playlist_detail entry, p2, and
		// keeps p1.
		feedManager.removeDataFromCacheBasedOnURL("playlist_detail", "p2");
		assertTrue(feedManager.getCache(false).containsKey(DETAILS + "p1"));
		assertFalse(feedManager.getCache(false).containsKey(DETAILS + "p2"));
		feedManager.removeDataFromCacheBasedOnFullURL(DETAILS + "p1");
		assertNull(feedManager.getDataFromCache(feed(DETAILS + "p1", BusinessObjectType.Tracks)));

		URLManager mine = feed(DETAILS + "p3", BusinessObjectType.Tracks);
		mine.setUserType(URLManager.UserType.PRIVATE);
		Tracks favourites = (Tracks) feedManager.getFeedData(mine);
		Tracks.Track extra = (Tracks.Track) ((Tracks) feedManager.getFeedData(DETAILS + "p2", BusinessObjectType.Tracks))
				.getArrListBusinessObj().get(2);
		// The cached private list is the same object as favourites, so the added track shows at
		// its head. Removing with true brings the size back to 3.
		feedManager.addRemoveFromMyZoneCache(extra, false);
		assertSame(extra, favourites.getArrListBusinessObj().get(0));
		feedManager.addRemoveFromMyZoneCache(extra, true);
		assertEquals(3, favourites.getArrListBusinessObj().size());

		URLManager social = feed("http://api.streaming.example/mytimes.php?type=get_social_info", BusinessObjectType.SocialInfo);
		social.setUserType(URLManager.UserType.PRIVATE);
		SocialInfo socialInfo = (SocialInfo) feedManager.getFeedData(social);
		assertEquals(2, socialInfo.getFollowings().size());
		ProfileUsers.ProfileUser followed = new Gson().fromJson("{\"id\":\"ar1\",\"name\":\"Meera Kapoor\"}",
				ProfileUsers.ProfileUser.class);
		// Following adds to the cached social info's followings. Unfollowing by id alone removes
		// the match and leaves Anaya Rao first.
		feedManager.addRemoveProfileUserFromMyCacheZone(followed, false);
		assertEquals(3, socialInfo.getFollowings().size());
		feedManager.addRemoveProfileUserFromMyCacheZone(new Gson().fromJson("{\"id\":\"ar2\"}", ProfileUsers.ProfileUser.class), true);
		assertEquals("Anaya Rao", socialInfo.getFollowings().get(0).getName());
		assertEquals(2, socialInfo.getFollowings().size());

		// The same URL-fragment removal also reaches the private cache.
		feedManager.removeDataFromCacheBasedOnURL("playlist_detail", "p3");
		assertFalse(feedManager.getCache(true).containsKey(DETAILS + "p3"));
	}
}
