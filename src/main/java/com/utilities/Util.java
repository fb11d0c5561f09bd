/*
 * Static helpers whose only shared state is one Random: a connectivity check, the Android ID from
 * secure settings, an MD5 hex digest, HTML-to-text for titles and a random list index.
 */
package com.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.Html;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class Util {

	private static final Random mRandom = new Random();

	public static boolean hasInternetAccess(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// With no active network the result is null, which counts as offline instead of throwing.
		return networkInfo != null && networkInfo.isConnected();
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * The MD5 of the text, as 32 lower-case hex digits.
	 */
	public static String GetMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
			// Signum 1 keeps the number positive, and %032x pads leading zeros, so a digest that
			// starts with a zero byte still prints 32 digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}

	public static CharSequence getHtmlTitle(String title) {
		return Html.fromHtml(title == null ? "" : title);
	}

	/**
	 * A random index into a list of the given size.
	 */
	public static int getRandomIndex(int size) {
		// size must be positive because nextInt(0) throws IllegalArgumentException; for size 3 the
		// result is 0, 1 or 2.
		return mRandom.nextInt(size);
	}
}
