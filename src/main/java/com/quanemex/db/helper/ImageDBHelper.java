/*
 * Keeps a SQLite table that maps an image URL to a stored file path, created alongside the base
 * helper's schema. insertFeed checks isUrlExist first, so a URL already present isn't inserted
 * again. The schema itself has no unique constraint on the URL.
 */
package com.quanemex.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ImageDBHelper extends BaseDBHelper {

	public static final String BMP_TABLE = "bitmap_table";
	
	public static final String COL_BMP_ID = "bmp_id";

	public static final String COL_BMP_URL = "bmp_url";

	public static final String COL_BMP_PATH = "bmp_path";

	public ImageDBHelper(Context context) {
		super(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		super.onCreate(db);

		String sqlQuery = "CREATE TABLE " + BMP_TABLE + " ("
				+ COL_BMP_ID + " INTEGER PRIMARY KEY , "
				+ COL_BMP_URL + " TEXT , "
				+ COL_BMP_PATH + " TEXT" + ")";
		db.execSQL(sqlQuery);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);

		// An upgrade discards every stored URL-path row before recreating the empty table.
		db.execSQL("DROP TABLE IF EXISTS " + BMP_TABLE);
		onCreate(db);
	}

	public void insertFeed(String url, String path) {

		if(!isUrlExist(url)){
		SQLiteDatabase db = getDB();
		ContentValues contentValues = new ContentValues();

		contentValues.put(COL_BMP_URL, url);
		contentValues.put(COL_BMP_PATH, path);
		// bmp_id is INTEGER PRIMARY KEY, so SQLite assigns it; the null-column argument only
		// applies to empty values, which never occur here.
		db.insert(BMP_TABLE, COL_BMP_ID, contentValues);
		}

	}
	
	private Boolean isUrlExist(String url){
		SQLiteDatabase db = getDB();
		String[] selectionArgs = new String[] { url };
		// The URL is bound through ? rather than concatenated, so quotes in it can't change the
		// SQL.
		Cursor c = db.rawQuery("SELECT " + COL_BMP_URL + " FROM " + BMP_TABLE +
                			" WHERE " + COL_BMP_URL + "=?",
                			selectionArgs);
		
        c.moveToFirst();
        // A matching row exists only if the query returned at least one row
        Boolean returnRowExist = c.getCount() > 0;
        c.close();
        return returnRowExist;

	}
	

}
