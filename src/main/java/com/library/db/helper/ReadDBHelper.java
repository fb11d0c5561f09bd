/*
 * Records item ids in a one-column table kept in a database file of its own, so the table is
 * created on that file's first open whichever other helper opened first. Callers add ids with
 * insert, read them all back with getAllRead and wipe them with clearData.
 */
package com.library.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quanemex.db.helper.BaseDBHelper;

import java.util.ArrayList;

/**
 * Keeps the ids of the items that have been read.
 */
public class ReadDBHelper extends BaseDBHelper {

	private static final String READ_TABLE = "read_table";
	private static final String COL_ID = "id";

	public ReadDBHelper(Context context) {
		super(context, "library_read.db");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		super.onCreate(db);
		db.execSQL("CREATE TABLE " + READ_TABLE + " (" + COL_ID + " TEXT PRIMARY KEY)");
	}

	public void insert(String id) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(COL_ID, id);
		// The id is the primary key, so marking an item read twice leaves one row and raises no
		// error.
		getDB().insertWithOnConflict(READ_TABLE, null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
	}

	public ArrayList<String> getAllRead() {
		ArrayList<String> ids = new ArrayList<String>();
		Cursor c = getDB().rawQuery("SELECT " + COL_ID + " FROM " + READ_TABLE, null);
		while (c.moveToNext())
			ids.add(c.getString(0));
		c.close();
		return ids;
	}

	public void clearData() {
		getDB().delete(READ_TABLE, null, null);
	}
}
