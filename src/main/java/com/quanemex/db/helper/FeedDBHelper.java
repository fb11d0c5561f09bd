/*
 * Caches feeds as text in a table keyed by URL, with a private flag and the storing time.
 * insertFeed writes or replaces a URL's row. getFeedRow is the one lookup and returns data and
 * time as a two-item array; getFeed deserializes that data into a BusinessObject and puts it in
 * the caller's two maps. deleteFeed removes one URL's row and clearData removes all rows.
 */
package com.quanemex.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quanemex.models.BusinessObject;
import com.services.Serializer;

import java.util.Date;
import java.util.HashMap;

/**
 * Keeps each fetched feed, serialized, by its URL with the time it was stored.
 */
public class FeedDBHelper extends BaseDBHelper {

	protected static final String FEED_TABLE = "feed_table";
	protected static final String COL_URL = "url";
	protected static final String COL_DATA = "data";
	protected static final String COL_IS_PRIVATE = "is_private";
	protected static final String COL_TIMESTAMP = "timestamp";

	public FeedDBHelper(Context context) {
		super(context, "gaana_feeds.db");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		super.onCreate(db);
		db.execSQL("CREATE TABLE " + FEED_TABLE + " (" + COL_URL + " TEXT PRIMARY KEY, " + COL_DATA + " TEXT, "
				+ COL_IS_PRIVATE + " INTEGER, " + COL_TIMESTAMP + " TEXT)");
	}

	public void insertFeed(String url, String data, boolean isUserPrivate) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(COL_URL, url);
		contentValues.put(COL_DATA, data);
		// Stored as 1 or 0, since SQLite has no boolean type.
		contentValues.put(COL_IS_PRIVATE, isUserPrivate ? 1 : 0);
		// Milliseconds since the epoch, kept as text and handed back to readers as that same
		// string.
		contentValues.put(COL_TIMESTAMP, String.valueOf(new Date().getTime()));
		getDB().insertWithOnConflict(FEED_TABLE, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Puts the stored feed and its time into the two maps; false when none is stored.
	 */
	public boolean getFeed(String url, HashMap<String, BusinessObject> cache, HashMap<String, String> timestamps) {
		String[] row = getFeedRow(url);
		if (row == null)
			return false;
		// A missing row or one that does not deserialize returns false and leaves both maps
		// untouched.
		BusinessObject businessObject = (BusinessObject) Serializer.deserialize(row[0]);
		if (businessObject == null)
			return false;
		cache.put(url, businessObject);
		timestamps.put(url, row[1]);
		return true;
	}

	/**
	 * The stored data and time of a URL, or null.
	 */
	protected String[] getFeedRow(String url) {
		Cursor c = getDB().rawQuery("SELECT " + COL_DATA + ", " + COL_TIMESTAMP + " FROM " + FEED_TABLE + " WHERE "
				+ COL_URL + "=?", new String[] { url });
		try {
			// The URL is the primary key, so at most one row matches; the finally block closes the
			// cursor even when reading a column throws.
			return c.moveToFirst() ? new String[] { c.getString(0), c.getString(1) } : null;
		} finally {
			c.close();
		}
	}

	public void deleteFeed(String url) {
		getDB().delete(FEED_TABLE, COL_URL + "=?", new String[] { url });
	}

	public void clearData() {
		getDB().delete(FEED_TABLE, null, null);
	}
}
