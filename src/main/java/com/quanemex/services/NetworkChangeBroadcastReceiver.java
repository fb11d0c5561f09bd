/*
 * Tracks the active network type across broadcasts and acts only when it differs from the type
 * this receiver last recorded. A change to mobile data lazily creates a DeviceResourceManager and
 * reads a sync-over-data preference; other types stop there.
 */
package com.quanemex.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.services.DeviceResourceManager;

public class NetworkChangeBroadcastReceiver extends BroadcastReceiver {

    private DeviceResourceManager mDeviceResManager;
    private int mCurrentNetworkStatus;

    public NetworkChangeBroadcastReceiver(){
        // A sentinel no ConnectivityManager type uses, so the first broadcast with an active
        // network always counts as a change.
        mCurrentNetworkStatus = -100;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        ConnectivityManager connMgr =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // With no active network it returns early without resetting the recorded type, so
        // reconnecting on the same type is ignored.
        if (networkInfo != null) {
            if(mCurrentNetworkStatus != networkInfo.getType()){
                mCurrentNetworkStatus = networkInfo.getType();
            }else
                return;
        }else
            return;

        if(mDeviceResManager == null){
            mDeviceResManager = new DeviceResourceManager(context);
        }

        switch (mCurrentNetworkStatus) {
            case ConnectivityManager.TYPE_MOBILE:
                mDeviceResManager.getDataFromSharedPref("PREFERENCE_KEY_SYNC_OVER_DATA_CONNECTION", false, true);
                break;

            default:
                break;
        }

    }

}
