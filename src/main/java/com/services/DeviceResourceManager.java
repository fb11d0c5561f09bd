/*
 * A thin wrapper that opens one of two private preference files on each call and reads, writes or
 * removes a single key.
 */
package com.services;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the app's settings in SharedPreferences. The trailing flag chooses the app-level file
 * (true) or the device-level one (false).
 */
public class DeviceResourceManager {

	private Context mContext;

	public DeviceResourceManager(Context context) {
		mContext = context;
	}

	private SharedPreferences getSharedPref(boolean isAppLevel) {
		return mContext.getSharedPreferences(isAppLevel ? "app_preferences" : "device_preferences", Context.MODE_PRIVATE);
	}

	public String getDataFromSharedPref(String key, boolean isAppLevel) {
		// A missing key yields null.
		return getSharedPref(isAppLevel).getString(key, null);
	}

	public boolean getDataFromSharedPref(String key, boolean defaultValue, boolean isAppLevel) {
		return getSharedPref(isAppLevel).getBoolean(key, defaultValue);
	}

	public void addToSharedPref(String key, String value, boolean isAppLevel) {
		// commit writes synchronously and blocks until the write finishes.
		getSharedPref(isAppLevel).edit().putString(key, value).commit();
	}

	public void clearSharedPref(String key, boolean isAppLevel) {
		// Removing a key the file does not hold changes nothing.
		getSharedPref(isAppLevel).edit().remove(key).commit();
	}
}
