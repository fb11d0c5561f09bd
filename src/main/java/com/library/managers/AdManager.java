/*
 * Holds one lazily created shared instance plus a listener slot that callers set to receive either
 * a loaded ad view or an integer error code.
 */
package com.library.managers;

import android.view.View;

public class AdManager {

    public void setAdManagerListener(AdManagerListener listener) {
        mAdManagerListener = listener;
    }

    public static AdManager getInstance() {
        if (mAdManager == null) {
            mAdManager = new AdManager();
        }
        return mAdManager;
    }

    public interface AdManagerListener {
        void AdLoaded(View adView);
        void AdFailed(int errorCode);
    }

    AdManagerListener mAdManagerListener;
    private static AdManager mAdManager;
}
