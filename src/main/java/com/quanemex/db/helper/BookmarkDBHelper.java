/*
 * Stores objects already serialized to text, in a table keyed by id, in a database file named by
 * the subclass or the default one. insert replaces any row with the same id, and delete and
 * clearData remove rows. getAllBookmarks reads every row in rowid order, deserializing each and
 * skipping those that give null.
 */
package com.quanemex.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.services.Serializer;

import java.util.ArrayList;

/**
 * Keeps bookmarked objects, serialized, by their id, in the order they were added.
 */
public class BookmarkDBHelper extends BaseDBHelper {

	private static final String BOOKMARK_TABLE = "bookmark_table";
	private static final String COL_ID = "id";
	private static final String COL_DATA = "data";

	public BookmarkDBHelper(Context context) {
		this(context, "gaana_bookmarks.db");
	}

	protected BookmarkDBHelper(Context context, String dbName) {
		super(context, dbName);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		super.onCreate(db);
		db.execSQL("CREATE TABLE " + BOOKMARK_TABLE + " (" + COL_ID + " TEXT PRIMARY KEY, " + COL_DATA + " TEXT)");
	}

	public void insert(String serializedObject, String id) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(COL_ID, id);
		contentValues.put(COL_DATA, serializedObject);
		// REPLACE deletes the old row and inserts a new one, so a re-bookmarked id gets a fresh
		// rowid and moves to the end of the list.
		getDB().insertWithOnConflict(BOOKMARK_TABLE, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void delete(String id) {
		getDB().delete(BOOKMARK_TABLE, COL_ID + "=?", new String[] { id });
	}

	public void clearData() {
		getDB().delete(BOOKMARK_TABLE, null, null);
	}

	/**
	 * Every stored object, as the element type the caller holds them in.
	 */
	@SuppressWarnings("unchecked")
	public <T> ArrayList<T> getAllBookmarks() {
		ArrayList<T> bookmarks = new ArrayList<T>();
		Cursor c = getDB().rawQuery("SELECT " + COL_DATA + " FROM " + BOOKMARK_TABLE + " ORDER BY rowid", null);
		while (c.moveToNext()) {
			Object bookmark = Serializer.deserialize(c.getString(0));
			if (bookmark != null)
				bookmarks.add((T) bookmark);
		}
		c.close();
		return bookmarks;
	}
}
