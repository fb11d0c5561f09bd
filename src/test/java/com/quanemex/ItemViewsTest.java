/*
 * Binds home-feed playlists into PlaylistItemView's several layouts and checks that an artist
 * listing screen fetches its details feed. Both tests launch the app first, so item views get a
 * live activity and its current fragment. Feed data is fetched straight from FeedManager before
 * the views are built.
 */
package com.quanemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.models.ListingComponents;
import com.quanemex.application.GaanaApplication;
import com.quanemex.constants.Constants;
import com.quanemex.lovesongshindi.GaanaActivity;
import com.quanemex.lovesongshindi.R;
import com.quanemex.models.Artists;
import com.quanemex.models.Playlists;
import com.quanemex.view.item.PlaylistItemView;
import com.syvitra.FeedManager;
import com.syvitra.URLManager;
import com.zalnevan.BaseGaanaFragment;
import com.zalnevan.NewItemListingFragment;

import org.junit.Test;

public class ItemViewsTest extends AppTestCase {

	@Test
	public void playlistGridTopChartsAndNameOnlyFormsBindTheirLayouts() throws Exception {
		GaanaActivity activity = launch();
		Playlists playlists = (Playlists) FeedManager.getInstance().getFeedData(
				"http://api.melodia.example/index.php?type=playlist&subtype=home", URLManager.BusinessObjectType.Playlists);
		Playlists.Playlist playlist = (Playlists.Playlist) playlists.getArrListBusinessObj().get(1);
		PlaylistItemView itemView = new PlaylistItemView(activity, (BaseGaanaFragment) activity.getCurrentFragment());
		FrameLayout parent = new FrameLayout(activity);

		// A null recycled view makes the item view inflate a new one. The fourth argument here is
		// a heading label; in the next call it is a layout id.
		View grid = itemView.getPoplatedViewForGrid(null, playlist, parent, "Featured");
		assertEquals("Monsoon Love", ((TextView) grid.findViewById(R.id.tvTopHeading)).getText().toString());
		assertEquals(View.GONE, grid.findViewById(R.id.tvBottomHeading).getVisibility());
		assertSame(playlist, grid.getTag());
		assertTrue(grid.hasOnClickListeners());

		View byLayout = itemView.getPoplatedViewForGrid(null, playlist, parent, R.layout.view_featured_playlist_item);
		assertEquals("Monsoon Love", ((TextView) byLayout.findViewById(R.id.tvTopHeading)).getText().toString());

		View topCharts = itemView.getPoplatedViewForTopCharts(null, playlist, parent, "Top");
		ImageView chartImage = (ImageView) topCharts.findViewById(R.id.imgTopCharts);
		// Artwork loads asynchronously, so the test polls until a bitmap drawable appears instead
		// of checking at once.
		assertTrue(waitFor(() -> chartImage.getDrawable() instanceof BitmapDrawable));
		Playlists.Playlist other = (Playlists.Playlist) playlists.getArrListBusinessObj().get(2);
		// Passing an existing view reuses it: the same view comes back, retagged with the new
		// playlist, as a recycling list adapter needs.
		assertSame(topCharts, itemView.getUpdatedView(topCharts, other, parent, "Top"));
		assertSame(other, topCharts.getTag());

		// The one-argument form builds a row that shows only the name.
		View nameOnly = itemView.getPoplatedView(playlist);
		assertEquals("Monsoon Love", ((TextView) nameOnly.findViewById(R.id.tvItemName)).getText().toString());
	}

	@Test
	public void artistListingFetchesTheArtistsDetails() throws Exception {
		GaanaActivity activity = launch();
		Artists artists = (Artists) FeedManager.getInstance().getFeedData(
				"http://api.streaming.example/index.php?type=artist&subtype=artist_details_info&artist_id=ar2",
				URLManager.BusinessObjectType.Artists);
		// The listing gets the artist as its parent object and is set on the application before
		// displayFragment, so it is in place when the fragment starts.
		ListingComponents listing = Constants.getPlaylistDetailsListingComp();
		listing.setParentBusinessObj((Artists.Artist) artists.getArrListBusinessObj().get(0));
		((GaanaApplication) activity.getApplication()).setListingComponents(listing);
		activity.displayFragment(new NewItemListingFragment());

		URLManager details = new URLManager();
		// The fragment requests a different address from the one fetched above, with an empty
		// genre_id. Only the URL is set because cache lookups are keyed by URL.
		details.setFinalUrl("http://api.music.example/index.php?type=artist&subtype=artist_details_info&genre_id=&artist_id=ar2");
		// The fetch runs in the background, so the test waits up to ten seconds for the entry to
		// reach the cache.
		assertTrue(waitFor(() -> FeedManager.getInstance().getDataFromCache(details) != null));
		Artists.Artist artist = (Artists.Artist) FeedManager.getInstance().getDataFromCache(details).getArrListBusinessObj().get(0);
		assertEquals("Rohan Sethi", artist.getName());
		assertNotNull(artist.getArtwork());
	}
}
