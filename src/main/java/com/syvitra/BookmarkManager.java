/*
 * Keeps bookmarked business objects in a database through BookmarkDBHelper and mirrors them in a
 * cached list held by one lazily created instance. Every insert or delete goes to the database
 * first, then updateList reloads the whole list, so isBookmarked and getBookmarksList read the
 * cached copy. The helper keeps the Context passed to the first getInstance call.
 */
package com.syvitra;

import android.content.Context;
import android.util.Log;

import com.quanemex.db.helper.BookmarkDBHelper;
import com.quanemex.models.BusinessObject;
import com.library.constants.AppConstants;
import com.library.util.Serializer;

import java.util.ArrayList;
import java.util.Iterator;

public class BookmarkManager {

	private static BookmarkManager mBookmarkManager = null;
	private BookmarkDBHelper mBookmarkDBHelper = null;
	private ArrayList<BusinessObject> mBookarkedItemList = null;

	private BookmarkManager(Context ctx) {
		mBookmarkDBHelper = new BookmarkDBHelper(ctx);
		updateList();
	}

	private void updateList() {
		mBookarkedItemList = mBookmarkDBHelper.getAllBookmarks();
	}

	public static BookmarkManager getInstance(Context ctx) {

		if (mBookmarkManager == null) {
			mBookmarkManager = new BookmarkManager(ctx);

		}
		return mBookmarkManager;
	}

	public ArrayList<BusinessObject> getBookmarksList() {

		if (mBookarkedItemList == null) {
			mBookarkedItemList = new ArrayList<BusinessObject>();
		}

		return mBookarkedItemList;
	}

	/**
	 * Stores the serialized object under its id only when no cached entry has the same id; a
	 * duplicate returns false and writes nothing.
	 */
	public boolean addBookmark(BusinessObject obj) {

		boolean isItemadded = false;

		if (isBookmarked(obj) == false) {

			mBookmarkDBHelper.insert(Serializer.serialize(obj), obj.getBusinessObjId());
			updateList();
			isItemadded = true;
		} else {
			if (AppConstants.DBG_LEVEL)
				Log.d("Test", "BusinessObject is already present in Bookmarked list");
		}

		return isItemadded;

	}

	/**
	 * Deletes by id without checking the cache, so true means only that the argument was non-null.
	 */
	public boolean deleteBookmark(BusinessObject oBusinessObject) {

		boolean isItemRemoved = false;

		if (oBusinessObject != null) {
			mBookmarkDBHelper.delete(oBusinessObject.getBusinessObjId());
			updateList();
			isItemRemoved = true;
		}

		return isItemRemoved;
	}

	/**
	 * Scans the cached list linearly for an equal id; a null id throws before the scan starts.
	 */
	public boolean isBookmarked(BusinessObject obj) {

		boolean isBookmarked = false;
		String businessObjId = obj.getBusinessObjId();

		if (businessObjId == null)
			throw new NullPointerException("BusinessObject id should not be null.. businessObject.getId() returning null.. ");

		Iterator<BusinessObject> iter = mBookarkedItemList.iterator();

		while (iter.hasNext()) {

			BusinessObject bookmarkItem = iter.next();

			if (businessObjId.equals(bookmarkItem.getBusinessObjId())) {
				isBookmarked = true;
				break;
			}
		}

		return isBookmarked;
	}

	/**
	 * Empties the database and then the cached list in place, so a list already returned by
	 * getBookmarksList becomes empty too.
	 */
	public void clearBookMark() {
		mBookmarkDBHelper.clearData();
		if (mBookarkedItemList != null)
			mBookarkedItemList.clear();
	}

}
