package com.library.db.helper;

import android.content.Context;

/**
 * The library's bookmarks, kept apart from the app's.
 */
public class BookmarkDBHelper extends com.quanemex.db.helper.BookmarkDBHelper {

	public BookmarkDBHelper(Context context) {
		super(context, "library_bookmarks.db");
	}
}
