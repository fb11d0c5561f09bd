package com.quanemex.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens a helper's database. Each helper keeps its tables in a file of its own, so they exist
 * whichever helper comes first; a subclass creates them in onCreate.
 */
public class BaseDBHelper extends SQLiteOpenHelper {

	private static final int DB_VERSION = 1;

	public BaseDBHelper(Context context) {
		this(context, "gaana.db");
	}

	protected BaseDBHelper(Context context, String dbName) {
		super(context, dbName, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public SQLiteDatabase getDB() {
		return getWritableDatabase();
	}
}
