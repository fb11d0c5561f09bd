/*
 * Keeps one shared play queue: the list of PlayerTrack, the current track and its index, the
 * shuffle and repeat flags, and the player type. refreshPlayerManager rebuilds the queue from the
 * application's playing list, keeping only tracks UserManager reports as playable, whenever the
 * application's current track differs from the one held here. getTrack moves the cursor for
 * current, next or previous, while getSecondaryNextTrack works out the same choice without moving
 * it. In radio mode, setPlayerType asks RadioManager for tracks, which come back through
 * setRadioTracks and are installed by refreshRadioList or refreshPlayerManager. enqueueTrack
 * inserts after the cursor, and a phone listener registered at construction pauses and resumes
 * playback around calls.
 */
package com.syvitra;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.quanemex.application.GaanaApplication;
import com.quanemex.logging.GaanaLogger;
import com.quanemex.lovesongshindi.GaanaActivity;
import com.quanemex.models.Artists;
import com.quanemex.models.BusinessObject;
import com.quanemex.models.Playlists;
import com.quanemex.models.Tracks.Track;
import com.quanemex.player_framework.GaanaMediaPlayer;
import com.quanemex.player_framework.GaanaMusicService;
import com.syvitra.URLManager.BusinessObjectType;
import com.models.PlayerTrack;
import com.services.Interfaces;
import com.utilities.Util;

import java.util.ArrayList;

/**
 * A single instance holds all queue state. mArrLstTracks, mCurrentTrackIndex and mTotalTrackCount
 * must be kept in step, because isLastTrack and the random picks read the cached count rather than
 * the list's size.
 */
public class PlayerManager {

    /**
     * Called after enqueueTrack inserts a track, so the pager showing the queue can redraw.
     */
    public interface NotifyPlayerPagerAdapter {
        public void on_enque();
    }

    public enum PlaylistOpType {
        SHUFFLE,
        ENQUE
    }

    /**
     * GAANA follows shuffle and repeat in getTrack; GAANA_RADIO only steps forward on NEXT;
     * OFFLINE hits the default branch on NEXT, so the cursor stays put.
     */
    public enum PlayerType {
        GAANA, GAANA_RADIO, OFFLINE
    }

    /**
     * CURRENT returns the held track without moving the cursor.
     */
    public enum PlaySequenceType {
        CURRENT, NEXT, PREV
    }

    private Context mContext;

    private static PlayerManager mInstance;

    /**
     * The queue. After refreshRadioList, or a radio refresh with updated radio tracks, it is the
     * same list object as mArrLstRadioTracks, so a change to either shows in both.
     */
    private ArrayList<PlayerTrack> mArrLstTracks;

    private ArrayList<PlayerTrack> mArrLstRadioTracks;

    private PlayerTrack mCurrentTrack;

    /**
     * -1 means no position. enqueueTrack inserts at index + 1, so from -1 the new track lands at
     * position 0.
     */
    private int mCurrentTrackIndex = -1;

    /**
     * Cached queue size. Only refreshPlayerManager, refreshRadioList, setArrayListTracks and
     * enqueueTrack update it.
     */
    private int mTotalTrackCount;

    private GaanaApplication mAppState;

    /**
     * Set true by refreshPlayerManager each time it rebuilds a non-radio queue. Nothing in this
     * class sets it back to false.
     */
    public static Boolean hasTrackChangedByItent = false;

    public static Boolean hasItemBeenAddedToQueue = false;

    private Boolean isFreshListing = false;

    private Boolean isRepeat = false;

    private Boolean isRepeatAll = false;

    private Boolean isShuffled = false;


    private PlayerType mPlayerType = PlayerType.GAANA;

    private RadioManager mRadioManager;

    private Interfaces.OnPlayerStateChangeListner onPlayerStateChangeListner;

    private Interfaces.OnRadioTracksFetchedListner onRadioTrackFetchedListner;

    /**
     * Set true by setRadioTracks. setPlayerType resets it to false only when a radio list exists
     * but is empty.
     */
    private Boolean hasRadioTracksFetched = false;

    private boolean isPlayerToBeRefreshed = false;

    /**
     * When true, a radio refresh takes mArrLstRadioTracks as the queue without the playability
     * filter.
     */
    private Boolean hasRadioTracksUpdated = false;

    NotifyPlayerPagerAdapter mNotifyPlayerPagerAdapter;

    private TelephonyManager telephonyManager;

    public void setEnqueListener(NotifyPlayerPagerAdapter mNotifyPlayerPagerAdapter) {
        this.mNotifyPlayerPagerAdapter = mNotifyPlayerPagerAdapter;
    }

    public void setOnPlayerStateChangeListner(Interfaces.OnPlayerStateChangeListner onPlayerStateChangeListner) {
        this.onPlayerStateChangeListner = onPlayerStateChangeListner;
    }

    public void setOnRadioTrackFetchedListner(Interfaces.OnRadioTracksFetchedListner onRadioTrackFetchedListner) {
        this.onRadioTrackFetchedListner = onRadioTrackFetchedListner;
    }

    public Boolean getShuffleStatus() {
        return isShuffled;
    }

    public void setShuffleStatus(Boolean newIsShuffled) {
        isShuffled = newIsShuffled;
    }

    public Boolean getRepeatStatus() {
        return isRepeat;
    }

    public void setRepeatStatus(Boolean newIsRepeat) {
        isRepeat = newIsRepeat;
    }

    public Boolean getRepeatAllStatus() {
        return isRepeatAll;
    }

    public void setRepeatAllStatus(Boolean newIsRepeatAll) {
        isRepeatAll = newIsRepeatAll;
    }

    public void sethasRadioTracksFetched(boolean status) {
        hasRadioTracksFetched = status;
    }

    public boolean gethasRadioTracksFetched() {
        return hasRadioTracksFetched;
    }

    /**
     * Only the first call's context matters, since the instance keeps that context's application
     * context. Later contexts are ignored.
     */
    public static PlayerManager getInstance(Context context) {
        if (mInstance == null)
            mInstance = new PlayerManager(context);
        return mInstance;
    }

    /**
     * The application context is cast to GaanaApplication, so any other Application class fails
     * here with ClassCastException. Call-state listening starts here and stays on for the life of
     * the instance.
     */
    private PlayerManager(Context context) {
        mContext = context.getApplicationContext();
        mAppState = (GaanaApplication) context.getApplicationContext();
        telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null)
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void setPlayerType(PlayerType newPlayerType) {
        mPlayerType = newPlayerType;
    }

    public boolean isPlayerToBeRefreshed() {
        return isPlayerToBeRefreshed;
    }

    public void setPlayerToBeRefreshed(boolean status) {
        isPlayerToBeRefreshed = status;
    }

    public Boolean getHasRadioTracksUpdated() {
        return hasRadioTracksUpdated;
    }

    public void setHasRadioTracksUpdated(Boolean hasRadioTracksUpdated) {
        this.hasRadioTracksUpdated = hasRadioTracksUpdated;
    }

    /**
     * The radio path returns early when the app has no current track, so no fetch happens and no
     * state listener is notified. Other types rebuild the queue at once. When the app reports it
     * is playing, onPlayerStateChangeListner is called, so it must be set by then.
     */
    public void setPlayerType(PlayerType newPlayerType, Context context) {
        mPlayerType = newPlayerType;
        if (mPlayerType == PlayerType.GAANA_RADIO) {
            if (mAppState.getCurrentTrack() == null) {
                return;
            }
            mCurrentTrack = mAppState.getCurrentTrack();
            // A null radio list leaves the fetched flag as it is; only an existing empty list
            // clears it.
            if (mArrLstRadioTracks != null && mArrLstRadioTracks.size() <= 0) {
                sethasRadioTracksFetched(false);
            }
            mRadioManager = RadioManager.getInstance(context);
            if (mAppState.getCurrentTrack() != null) {
                mRadioManager.fetchRadioTrack(mAppState.getCurrentTrack().getTrack());
            } else if (mCurrentTrack != null)
                mRadioManager.fetchRadioTrack(mCurrentTrack.getTrack());
            else
                return;
        } else {
            refreshPlayerManager();
        }
        if (mAppState.getPlayerStatus())
            onPlayerStateChangeListner.onPlayerStateChanged(mPlayerType);
    }

    /**
     * Keeps the caller's list by reference instead of copying it. The fetched listener runs only
     * when onRadiotrackcallback is true and a listener is set.
     */
    public void setRadioTracks(ArrayList<PlayerTrack> arrListTrack, Boolean isDirectRadio, Boolean onRadiotrackcallback) {
        sethasRadioTracksFetched(true);
        mArrLstRadioTracks = arrListTrack;
        if (onRadiotrackcallback)
            if (onRadioTrackFetchedListner != null)
                onRadioTrackFetchedListner.onRadioTracksFetched(isDirectRadio);
    }

    /**
     * Returns null, not an empty list, for null input. Every wrapper gets the same source id and
     * type.
     */
    private ArrayList<PlayerTrack> getPlayerTracks(String sourceId, int sourceType, ArrayList<Track> arrListTrack) {
        PlayerTrack mPlayerTrack;
        ArrayList<PlayerTrack> mArrListPlayerTrack = null;
        if (arrListTrack != null) {
            mArrListPlayerTrack = new ArrayList<PlayerTrack>();
            for (Track track : arrListTrack) {
                mPlayerTrack = new PlayerTrack(track, sourceId, sourceType);
                mArrListPlayerTrack.add(mPlayerTrack);
            }
        }
        return mArrListPlayerTrack;
    }

    /**
     * A null track gives a null PlayerTrack.
     */
    private PlayerTrack getPlayerTrack(String sourceId, int sourceType, Track track) {
        PlayerTrack mPlayerTrack = null;
        if (track != null) {
            mPlayerTrack = new PlayerTrack(track, sourceId, sourceType);
        }
        return mPlayerTrack;
    }

    /**
     * A rebuild happens only when either side is null or the two current tracks' business object
     * ids differ. For example, if both hold id "A", the queue and index stay as they are.
     */
    public void refreshPlayerManager() {

        if (mCurrentTrack == null || mAppState.getCurrentTrack() == null || mCurrentTrack.getTrack() == null ||
                mCurrentTrack.getTrack().getBusinessObjId().compareTo(mAppState.getCurrentTrack().getTrack().getBusinessObjId()) != 0) {
            if (mPlayerType == PlayerType.GAANA_RADIO) {

                mCurrentTrack = mAppState.getCurrentTrack();
                // Until radio tracks are updated, the queue is the app's playing list (or, with no
                // list, its current track) filtered to playable tracks. After that the radio list is
                // shared as-is, without filtering.
                if (!hasRadioTracksUpdated) {
                    // With no playing list, the queue is built from the app's current track alone.
                    ArrayList<PlayerTrack> arrListTrack = mAppState.getCurrentPlayingTrackList();
                    if (arrListTrack == null) {
                        arrListTrack = new ArrayList<>();
                        arrListTrack.add(mAppState.getCurrentTrack());
                    }
                    mArrLstTracks = new ArrayList<PlayerTrack>();
                    for (PlayerTrack track : arrListTrack) {
                        if (UserManager.getInstance().isTrackPlayable(track.getTrack())) {
                            mArrLstTracks.add(track);
                        }
                    }
                } else
                    mArrLstTracks = mArrLstRadioTracks;
            } else {
                // This branch always rebuilds from the app's list, even if the app's current track
                // is absent from it.
                hasTrackChangedByItent = true;
                ArrayList<PlayerTrack> arrListTrack = mAppState.getCurrentPlayingTrackList();
                if (arrListTrack == null) {
                    arrListTrack = new ArrayList<>();
                    arrListTrack.add(mAppState.getCurrentTrack());
                }
                mArrLstTracks = new ArrayList<PlayerTrack>();
                for (int i = 0; i < arrListTrack.size(); i++) {
                    PlayerTrack track = arrListTrack.get(i);
                    if (UserManager.getInstance().isTrackPlayable(track.getTrack())) {
                        mArrLstTracks.add(track);
                    }
                }

            }
            // Count and current track are refreshed after either branch, so the cached size
            // matches whichever list was chosen.
            mTotalTrackCount = mArrLstTracks.size();
            mCurrentTrack = mAppState.getCurrentTrack();
            // Fall back to the first playable track when no usable current track is set
            if ((mCurrentTrack == null || mCurrentTrack.getTrack() == null) && mArrLstTracks.size() > 0)
                mCurrentTrack = mArrLstTracks.get(0);
            // The index is -1 when the current track was filtered out as not playable, or is
            // otherwise not in the queue.
            mCurrentTrackIndex = getTrackIndex(mCurrentTrack);
        }
    }

    /**
     * The source id starts as the track's album id with type OTHER, and is refined only when the
     * listing has a parent object. The type comes from the track's parent type, but the id changes
     * only if the listing's parent is an Artist or Playlist of the same kind. For example, parent
     * type Playlists with a Playlist parent of id "p" gives source id "p" and type PLAYLIST. The
     * enum's ordinal is stored as the int source type.
     */
    public PlayerTrack getPlayerTrack(final Track track) {


        String sourceId = track.getAlbumId();
        GaanaLogger.SOURCE_TYPE sourceType = GaanaLogger.SOURCE_TYPE.OTHER;
        if (mAppState.getListingComponents() != null && mAppState.getListingComponents().getParentBusinessObj() != null) {

            if (mAppState.getListingComponents() != null && mAppState.getListingComponents().getParentBusinessObj() != null) {
                BusinessObject businessObject = mAppState.getListingComponents().getParentBusinessObj();
                BusinessObjectType type = track.getParentBusinessObjType();
                if (type == BusinessObjectType.Albums)
                    sourceType = GaanaLogger.SOURCE_TYPE.ALBUM;
                else if (type == BusinessObjectType.Artists) {
                    sourceType = GaanaLogger.SOURCE_TYPE.ARTIST;
                    if (businessObject != null && businessObject instanceof Artists.Artist) {
                        sourceId = businessObject.getBusinessObjId();
                    }
                } else if (type == BusinessObjectType.Playlists || type == BusinessObjectType.TopCharts) {
                    sourceType = GaanaLogger.SOURCE_TYPE.PLAYLIST;
                    if (businessObject != null && businessObject instanceof Playlists.Playlist) {
                        sourceId = businessObject.getBusinessObjId();
                    }
                }
            }
        }

        return new PlayerTrack(track, sourceId, sourceType.ordinal());
    }

    /**
     * Does nothing when the radio list is null or empty. Otherwise the queue becomes the radio
     * list itself and the cursor moves to the first track, whose lookup by id gives 0.
     */
    public void refreshRadioList() {

        if (mArrLstRadioTracks != null && mArrLstRadioTracks.size() > 0) {
            mArrLstTracks = mArrLstRadioTracks;
            mTotalTrackCount = mArrLstTracks.size();
            mCurrentTrack = mArrLstTracks.get(0);
            mCurrentTrackIndex = getTrackIndex(mCurrentTrack);
        }
    }

    public PlayerType getPlayerType() {
        return mPlayerType;
    }

    private void updatePlayerAppState() {
        refreshPlayerManager();
    }

    public ArrayList<PlayerTrack> getArrayListTracks() {
        return mArrLstTracks;
    }

    /**
     * Updates the count but not the index or current track, which the caller must set to match. A
     * null list throws.
     */
    public void setArrayListTracks(ArrayList<PlayerTrack> arrLstTracks) {
        mArrLstTracks = arrLstTracks;
        mTotalTrackCount = arrLstTracks.size();
    }

    public int getCurrentTrackIndex() {
        return mCurrentTrackIndex;
    }

    public void setCurrentTrack(PlayerTrack track) {
        mCurrentTrack = track;
    }

    /**
     * The index must be within the queue, or get throws IndexOutOfBoundsException.
     */
    public void setCurrentTrackIndex(int newCurrentTrackIndex) {
        mCurrentTrackIndex = newCurrentTrackIndex;
        mCurrentTrack = mArrLstTracks.get(mCurrentTrackIndex);
    }

    /**
     * The cursor counts as last when it sits at or past count - 1. For example, count 5 and index
     * 4 give true, while count 1 and index -1 give false.
     */
    public Boolean isLastTrack() {
        return mCurrentTrackIndex >= (mTotalTrackCount - 1) ? true : false;
    }

    public Boolean hasPrevTrack() {
        return mCurrentTrackIndex > 0 ? true : false;
    }

    /**
     * False only for GAANA with repeat, repeat-all or shuffle on. Radio and offline always return
     * true.
     */
    public boolean areEndConditionsApplicable() {
        return !(mPlayerType == PlayerType.GAANA && (isRepeat || isRepeatAll || isShuffled));
    }

    /**
     * Moves the cursor and returns the new current track.
     */
    public PlayerTrack getTrack(PlaySequenceType playSequenceType) {

        switch (playSequenceType) {
            case CURRENT:
                break;
            case NEXT:
                switch (mPlayerType) {
                    case GAANA:
                        // Any index below the count can come out, including the current one, and
                        // getTrackIndex then finds the first queue entry with that id.
                        if (isShuffled) {
                            mCurrentTrack = mArrLstTracks.get(Util.getRandomIndex(mTotalTrackCount));
                            mCurrentTrackIndex = getTrackIndex(mCurrentTrack);
                        } else if (isRepeatAll) {
                            if (isLastTrack()) {
                                mCurrentTrackIndex = 0;
                            } else {
                                mCurrentTrackIndex++;
                            }
                            mCurrentTrack = mArrLstTracks.get(mCurrentTrackIndex);
                        } else {
                            if (!isLastTrack()) {
                                mCurrentTrackIndex++;
                                mCurrentTrack = mArrLstTracks.get(mCurrentTrackIndex);
                            } else {
                                // Past the end, the current track is cleared and the index stays
                                // on the last entry. The fallback below then returns the app's
                                // current track, so the caller gets null only if the app also has
                                // none.
                                mCurrentTrack = null;
                            }
                        }
                        break;

                    // Radio stops at the last track: the cursor and current track stay unchanged.
                    case GAANA_RADIO:
                        if (mArrLstTracks != null && mArrLstTracks.size() != 0) {
                            if (!isLastTrack()) {
                                mCurrentTrackIndex++;
                                mCurrentTrack = mArrLstTracks.get(mCurrentTrackIndex);
                            }
                        }
                        break;

                    default:
                        break;
                }
                break;
            // PREV works the same for every player type. It picks at random under shuffle, wraps
            // from 0 to count - 1 under repeat-all, and otherwise stays at the first track.
            case PREV:
                if (getShuffleStatus()) {
                    mCurrentTrack = mArrLstTracks.get(Util.getRandomIndex(mTotalTrackCount));
                    mCurrentTrackIndex = getTrackIndex(mCurrentTrack);
                } else if (isRepeatAll) {
                    if (mCurrentTrackIndex == 0) {
                        mCurrentTrackIndex = mTotalTrackCount - 1;
                    } else {
                        mCurrentTrackIndex--;
                    }
                    mCurrentTrack = mArrLstTracks.get(mCurrentTrackIndex);
                } else {
                    if (hasPrevTrack()) {
                        mCurrentTrackIndex--;
                        mCurrentTrack = mArrLstTracks.get(mCurrentTrackIndex);
                    }
                }
                break;
            default:
                break;
        }
        // Fills a cleared or never-set current track from the application state.
        if (mCurrentTrack == null) {
            mCurrentTrack = mAppState.getCurrentTrack();
        }
        return mCurrentTrack;
    }

    /**
     * Runs the same choice as getTrack on local copies, leaving the cursor and current track
     * untouched. There is no fallback to the app's track, so it returns null at the end without
     * repeat, at the last radio track, and for PREV at the first track without repeat. A shuffle
     * pick here is independent of what a later getTrack picks.
     */
    public PlayerTrack getSecondaryNextTrack(PlaySequenceType playSequenceType) {
        PlayerTrack mNextTrack = null;
        int mNextTrackIndex = mCurrentTrackIndex;
        switch (playSequenceType) {
            case CURRENT:
                mNextTrack = mCurrentTrack;
                break;
            case NEXT:
                switch (mPlayerType) {
                    case GAANA:
                        if (isShuffled) {
                            mNextTrack = mArrLstTracks.get(Util.getRandomIndex(mTotalTrackCount));
                            mNextTrackIndex = getTrackIndex(mNextTrack);
                        } else if (isRepeatAll) {
                            // isLastTrack reads the real cursor, which still equals
                            // mNextTrackIndex at this point.
                            if (isLastTrack()) {
                                mNextTrackIndex = 0;
                            } else {
                                mNextTrackIndex++;
                            }
                            mNextTrack = mArrLstTracks.get(mNextTrackIndex);
                        } else {
                            if (!isLastTrack()) {
                                mNextTrackIndex++;
                                mNextTrack = mArrLstTracks.get(mNextTrackIndex);
                            } else {
                                mNextTrack = null;
                            }
                        }
                        break;

                    case GAANA_RADIO:
                        if (mArrLstTracks != null && mArrLstTracks.size() != 0) {
                            if (!isLastTrack()) {
                                mNextTrackIndex++;
                                mNextTrack = mArrLstTracks.get(mNextTrackIndex);
                            }
                        }
                        break;

                    default:
                        break;
                }
                break;
            case PREV:
                if (getShuffleStatus()) {
                    mNextTrack = mArrLstTracks.get(Util.getRandomIndex(mTotalTrackCount));
                    mNextTrackIndex = getTrackIndex(mNextTrack);
                } else if (isRepeatAll) {
                    if (mNextTrackIndex == 0) {
                        mNextTrackIndex = mTotalTrackCount - 1;
                    } else {
                        mNextTrackIndex--;
                    }
                    mNextTrack = mArrLstTracks.get(mNextTrackIndex);
                } else {
                    if (hasPrevTrack()) {
                        mNextTrackIndex--;
                        mNextTrack = mArrLstTracks.get(mNextTrackIndex);
                    }
                }
                break;
            default:
                break;
        }

        return mNextTrack;
    }

    public void playlistOperation(PlaylistOpType playlistOpType) {
        switch (playlistOpType) {
            case SHUFFLE:
                break;
            case ENQUE:
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when the queue holds exactly one track after the insert, with the cursor
     * set to 0. For example, enqueuing while stopped clears the queue, sets the index to -1,
     * inserts at 0 and returns true.
     */
    public boolean enqueueTrack(PlayerTrack playerTrack) {
        boolean isFirstTrackAdded = false;

        if (mPlayerType != PlayerType.GAANA_RADIO) {

            isFreshListing = true;

            // When the player is not playing, the queue is started afresh, so earlier tracks are
            // dropped.
            if (mArrLstTracks == null || !mAppState.getPlayerStatus()) {
                mArrLstTracks = new ArrayList<PlayerTrack>();
                mCurrentTrackIndex = -1;
            }
            boolean isTrackFound = false;

            for (int i = 0; i < mArrLstTracks.size(); i++) {
                // Duplicates are found by business object id; an existing match only shows a
                // toast.
                if (TextUtils.equals(playerTrack.getBusinessObjId(), mArrLstTracks.get(i).getTrack().getBusinessObjId())) {
                    isTrackFound = true;
                    break;
                }
            }

            if (isTrackFound) {
                Toast.makeText(mContext, "Track already in queue.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "Track has been added to queue.", Toast.LENGTH_SHORT).show();
                mArrLstTracks.add(mCurrentTrackIndex + 1, playerTrack);

                ArrayList<PlayerTrack> mArrLstPlaylistTracks;
                mArrLstPlaylistTracks = mAppState.getCurrentPlayingTrackList();

                // The track is copied into the app's list only when that list is a separate object
                // and the index fits. When it is the same object, the insert above already covers
                // it, and a second add would duplicate the track.
                if (mArrLstPlaylistTracks == null) {
                    mArrLstPlaylistTracks = new ArrayList<>();
                    mArrLstPlaylistTracks.add(playerTrack);
                } else if (mArrLstPlaylistTracks != mArrLstTracks && mCurrentTrackIndex < mArrLstPlaylistTracks.size()) {
                    mArrLstPlaylistTracks.add(mCurrentTrackIndex + 1, playerTrack);
                }

                mAppState.setCurrentPlayingTrackList(mArrLstPlaylistTracks);
                if (mNotifyPlayerPagerAdapter != null)
                    mNotifyPlayerPagerAdapter.on_enque();

                mTotalTrackCount = mArrLstTracks.size();
                if (mTotalTrackCount == 1) {
                    mCurrentTrackIndex = 0;
                    isFirstTrackAdded = true;
                }

                // The one-argument setter only records the type; it does not rebuild the queue.
                setPlayerType(PlayerType.GAANA);
            }
            // On both the added and the duplicate path, the app's playing list ends up as the
            // queue object itself.
            mAppState.setCurrentPlayingTrackList(mArrLstTracks);

        } else {
            Toast.makeText(mContext, "This feature is not available in Radio.", Toast.LENGTH_SHORT).show();
        }

        return isFirstTrackAdded;
    }

    /**
     * Clearing mCurrentTrack forces the refresh inside setPlayerType to rebuild the queue from the
     * just-stored list, now filtered by playability. The second refresh through
     * updatePlayerAppState then finds matching ids and changes nothing. With a null or empty list,
     * the queue and the app's list are still replaced, but nothing starts playing.
     */
    public void shufflePlay(String sourceId, int sourceType, ArrayList<Track> arrListTrack, Context context) {

        mCurrentTrack = null;

        mArrLstTracks = getPlayerTracks(sourceId, sourceType, arrListTrack);
        mAppState.setCurrentPlayingTrackList(mArrLstTracks);
        if (arrListTrack != null && arrListTrack.size() != 0) {

            mAppState.setCurrentTrack(getPlayerTrack(sourceId, sourceType, arrListTrack.get(Util.getRandomIndex(arrListTrack.size()))));

            setPlayerType(PlayerType.GAANA, mContext);
            isFreshListing = true;
            updatePlayerAppState();

            startUpdatePlayer(context);
        }
    }

    /**
     * A linear search by business object id that returns the first match, or -1. TextUtils.equals
     * treats two null ids as equal. A null track throws.
     */
    public int getTrackIndex(PlayerTrack track) {
        int currentIndex = -1;
        for (int i = 0; i < mArrLstTracks.size(); i++) {
            if (TextUtils.equals(track.getBusinessObjId(), mArrLstTracks.get(i).getBusinessObjId())) {
                currentIndex = i;
                break;
            }
        }
        return currentIndex;
    }

    /**
     * There is no bounds check; an index outside the queue throws.
     */
    public PlayerTrack getTrackByIndex(int index) {
        return mArrLstTracks.get(index);
    }

    /**
     * The context must be a GaanaActivity, or the cast throws ClassCastException.
     */
    public void startUpdatePlayer(final Context context) {
        ((GaanaActivity) context).setUpdatePlayerFragment();
    }


    /**
     * Ringing and off-hook pause only a player that is playing, and mark it paused by call. Idle
     * resumes only players carrying that mark, so music the user paused stays paused.
     * IllegalStateException from a player in the wrong state is swallowed.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Looked up at each callback, so it acts on whichever player the service holds at that
            // moment.
            GaanaMediaPlayer mPlayer = GaanaMusicService.getCurrentMediaPlayer();
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                //Incoming call: Pause music
                try {
                    if (mPlayer.isPlaying()) {
                        mPlayer.isPausedByCall = true;
                        mPlayer.pause();
                    }
                } catch (IllegalStateException e) {
                }
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                //Not in call: Play music
                if (mPlayer.isPausedByCall) {
                    mPlayer.isPausedByCall = false;
                    mPlayer.start();
                }
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                //A call is dialing, active or on hold: Pause music
                try {
                    if (mPlayer.isPlaying()) {
                        mPlayer.isPausedByCall = true;
                        mPlayer.pause();
                    }
                } catch (IllegalStateException e) {
                }
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

}
