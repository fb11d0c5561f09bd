/*
 * Implements MediaUriProvider by returning an empty string for every track, whatever the
 * decryption flag.
 */
package com.quanemex.player_framework;

import com.quanemex.models.Tracks;

public class OfflineMediaUriProvider implements MediaUriProvider {

    public OfflineMediaUriProvider() {
    }

    @Override
    public String getMediaUri(Tracks.Track track, boolean isToBeDecreypted) {
        return "";
    }
}
