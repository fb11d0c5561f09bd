package com.library.db.helper;

import android.content.Context;

import com.library.util.Serializer;

import java.util.HashMap;

/**
 * The library's feed store: a feed is kept as its text, or as its serialized model.
 */
public class FeedDBHelper extends com.quanemex.db.helper.FeedDBHelper {

	public FeedDBHelper(Context context) {
		super(context);
	}

	/**
	 * Puts the stored feed, as a model when one was parsed or else as text, and its time into the
	 * two maps; false when none is stored.
	 */
	public boolean getFeed(String url, HashMap<String, Object> cache, HashMap<String, String> timestamps, Boolean isModelAvailable) {
		String[] row = getFeedRow(url);
		if (row == null)
			return false;
		Object feed = isModelAvailable ? Serializer.deserialize(row[0]) : row[0];
		if (feed == null)
			return false;
		cache.put(url, feed);
		timestamps.put(url, row[1]);
		return true;
	}
}
