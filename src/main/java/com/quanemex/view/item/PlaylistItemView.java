/*
 * Binds playlist and video business objects into list rows, grid tiles, top-chart tiles and video
 * tiles. Each method reuses the recycled convertView when one is given, otherwise gets a new
 * layout from the base class, then looks up the image and text children and binds artwork together
 * with the app's offline flag. Playlist views are tagged with their object and route clicks to
 * onClick, which opens the playlist details listing only when online. The fields
 * mCrossFadeImageIcon, tvTopHeading and mHeader are overwritten on every bind, so they always hold
 * whichever item was bound last.
 */
package com.quanemex.view.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnevan.BaseGaanaFragment;
import com.quanemex.constants.Constants;
import com.quanemex.lovesongshindi.BaseActivity;
import com.quanemex.lovesongshindi.R;
import com.quanemex.models.BusinessObject;
import com.quanemex.models.Playlists.Playlist;
import com.quanemex.models.Videos.Video;
import com.library.controls.CrossFadeImageView;
import com.utilities.ImageProcessing;
import com.utilities.Util;
import com.jalretra.YoutubePlayerManager;

public class PlaylistItemView extends BaseItemView {

    private TextView tvTopHeading;
    private TextView tvBottomHeading;
    /**
     * Holds the view returned by the most recent call to either of the two getPoplatedView
     * overloads that take no convertView.
     */
    private View mView = null;
    private int mLayoutId = -1;
    /**
     * Set to the name argument by the grid, top-chart, video and update methods.
     */
    String mHeader = "";
    private CrossFadeImageView mCrossFadeImageIcon;
    BaseGaanaFragment mGaanaFragment;

    public PlaylistItemView(Context context, BaseGaanaFragment gaanaFragment) {
        super(context, gaanaFragment);

        mGaanaFragment = gaanaFragment;
        // The context must be a BaseActivity, otherwise this cast throws ClassCastException while
        // the view is being constructed.
        mLayoutId = R.layout.view_item_playlist;

        ((BaseActivity)mContext).currentScreen = "Playlist";
    }



    @Override
    public View getPoplatedView() {

        // A new view is obtained on every call, and it replaces any view already held in mView.
        mView = getView(mLayoutId);
        return mView;
    }

    public View getPoplatedView(BusinessObject bo) {
        Playlist playlist = (Playlist) bo;
        mView = getView(mLayoutId);
        TextView txt = (TextView) mView.findViewById(R.id.tvItemName);
        txt.setText(playlist.getName());
        return mView;
    }

    @Override
    public View getPoplatedView(View convertView, BusinessObject bo,ViewGroup viewgroup) {
        // A recycled row keeps the children it already has, so only a null convertView gets a
        // fresh layout, and every child is rebound below.
        if (convertView == null) {
            convertView = super.createNewBaseView(R.layout.view_item_playlist, convertView, viewgroup);
        }
        super.getPoplatedView(convertView, bo);

        mCrossFadeImageIcon = (CrossFadeImageView) convertView
                .findViewById(R.id.imgProductIcon);

        Playlist playlist = (Playlist) bo;
        TextView txt = (TextView) convertView.findViewById(R.id.tvItemName);
        txt.setText(playlist.getName());
        // The offline flag is passed together with the URL on each bind, so a recycled row picks
        // up the current mode.
        mCrossFadeImageIcon.bindImage(playlist.getArtwork(),
                mAppState.isAppInOfflineMode());
        return convertView;
    }

    @Override
    public View getPoplatedViewForGrid(View convertView, BusinessObject bo,ViewGroup viewGroup, String name) {

        if (convertView == null) {
            // Grid tiles use a different layout from list rows, and this name-taking variant
            // always uses the featured playlist layout.
            convertView = super.getNewView(R.layout.view_featured_playlist_item, viewGroup, bo);
        }
        mHeader = name;

        Playlist playlist = (Playlist) bo;
        mCrossFadeImageIcon = (CrossFadeImageView) convertView
                .findViewById(R.id.imgProductIcon);

        tvTopHeading = (TextView) convertView.findViewById(R.id.tvTopHeading);
        tvBottomHeading = (TextView) convertView.findViewById(R.id.tvBottomHeading);

        mCrossFadeImageIcon.bindImage(playlist.getArtwork(),
                mAppState.isAppInOfflineMode());

        tvTopHeading.setText(playlist.getName());
        // The bottom heading is hidden on every bind, so a recycled tile never shows leftover
        // text.
        tvBottomHeading.setVisibility(View.GONE);

        // onClick reads the playlist back from this tag, and it is only reached through the click
        // listener set on the next line.
        convertView.setTag(bo);
        convertView.setOnClickListener(this);
        super.getPoplatedView(convertView, bo, viewGroup);

        return convertView;
    }


    @Override
    public View getPoplatedViewForGrid(View convertView, BusinessObject bo,ViewGroup viewGroup, int layoutId) {

        // The layout chosen by the caller must contain imgProductIcon and tvTopHeading, or the
        // lookups below return null and binding fails.
        if (convertView == null) {
            convertView = super.getNewView(layoutId, viewGroup, bo);
        }

        Playlist playlist = (Playlist) bo;
        mCrossFadeImageIcon = (CrossFadeImageView) convertView
                .findViewById(R.id.imgProductIcon);

        tvTopHeading = (TextView) convertView.findViewById(R.id.tvTopHeading);

        mCrossFadeImageIcon.bindImage(playlist.getArtwork(),
                mAppState.isAppInOfflineMode());

        tvTopHeading.setText(playlist.getName());

        convertView.setTag(bo);
        convertView.setOnClickListener(this);
        super.getPoplatedView(convertView, bo, viewGroup);

        return convertView;
    }


    public View getPoplatedViewForTopCharts(View convertView, BusinessObject bo,ViewGroup viewGroup, String name) {

        if (convertView == null) {
            convertView = super.getNewView(
                    R.layout.view_featured_playlist_topcharts, viewGroup, bo);
        }
        mHeader = name;

        Playlist playlist = (Playlist) bo;
        final CrossFadeImageView imageview = (CrossFadeImageView) convertView
                .findViewById(R.id.imgTopCharts);

        // Top-chart tiles use the rectangular artwork and the imgTopCharts child rather than the
        // square icon.
        imageview.bindImage(playlist.getArtworkRect(),
                mAppState.isAppInOfflineMode());

        convertView.setTag(bo);
        convertView.setOnClickListener(this);
        super.getPoplatedView(convertView, bo, viewGroup);

        return convertView;
    }


    public View getPoplatedViewForVideo(View convertView, final BusinessObject bo,ViewGroup viewGroup, String name) {

        if (convertView == null) {
            convertView = super.getNewView(R.layout.view_featured_album_item, viewGroup, bo);
        }
        mHeader = name;

        Video video = (Video) bo;
        final CrossFadeImageView imageview = (CrossFadeImageView) convertView
                .findViewById(R.id.imgProductIcon);

        String artwork = video.getArtwork();
        // Every "80x80" in the artwork string becomes "175x175", and a string without it is left
        // unchanged.
        artwork = artwork.replace("80x80", "175x175");

        imageview.bindImage(artwork,
                mAppState.isAppInOfflineMode());
        TextView tvPrimary = (TextView) convertView.findViewById(R.id.tvTopHeading);
        TextView tvSecondary = (TextView) convertView.findViewById(R.id.tvBottomHeading);

        tvPrimary.setText(video.getTrackTitle());
        // toUpperCase uses the default locale.
        tvSecondary.setText(video.getAlbumTitle().toUpperCase());

        convertView.setTag(bo);

        // The listener is attached to the containerView child, not to the root, so this class's
        // onClick, which casts the tag to Playlist, is never wired to video tiles.
        convertView.findViewById(R.id.containerView).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Video clickedVideo = (Video) bo;
                        // A URL that is empty or only whitespace is treated as missing and shows a
                        // toast instead of starting playback.
                        if (clickedVideo.getVideoUrl().trim().length() != 0) {
                            YoutubePlayerManager
                                    .getInstance(mContext)
                                    .play(clickedVideo.getVideoUrl());
                        } else {
                            Toast.makeText(mContext, "No Video Link",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        super.getPoplatedView(convertView, bo, viewGroup);

        return convertView;
    }


    /**
     * Unlike the other binders, this method expects a convertView that already holds imgTopCharts,
     * such as one built earlier by getPoplatedViewForTopCharts.
     */
    public View getUpdatedView(View convertView, BusinessObject bo,ViewGroup viewGroup, String name) {


        mHeader = name;

        Playlist playlist = (Playlist) bo;
        final CrossFadeImageView imageview = (CrossFadeImageView) convertView
                .findViewById(R.id.imgTopCharts);

        imageview.bindImage(playlist.getArtworkRect(),
                mAppState.isAppInOfflineMode());

        convertView.setTag(bo);
        convertView.setOnClickListener(this);

        // Asks the view to refresh its drawable state after it has been rebound in place.
        convertView.refreshDrawableState();
        super.getPoplatedView(convertView, bo, viewGroup);

        return convertView;
    }




    @Override
    public void onClick(final View v) {

        // The tag must be a Playlist, and the same object is also stored as mBusinessObject for
        // the base class.
        final Playlist playlistClicked = (Playlist) v.getTag();
        mBusinessObject = (BusinessObject) v.getTag();

        // When the app is in offline mode or has no internet access, the click does nothing.
        if(mAppState.isAppInOfflineMode() == false &&  Util.hasInternetAccess(mContext) ) {
            mListingComponents = Constants.getPlaylistDetailsListingComp();
            mListingComponents.setParentBusinessObj(playlistClicked);
            // The listing background colour is worked out from the playlist's square artwork.
            populatePlaylistListing(playlistClicked,ImageProcessing.getBackGroundRGB(playlistClicked.getArtwork()));
        }
    }

}
