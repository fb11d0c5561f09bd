package com.library.managers;

import android.content.Context;
import android.util.Log;

import com.library.basemodels.BusinessObject;
import com.library.constants.AppConstants;
import com.library.db.helper.BookmarkDBHelper;
import com.library.util.Serializer;

import java.util.ArrayList;

public class BookmarkManager {

	/**
	 * Loads the stored bookmarks up front so that isBookmarked can scan the in-memory list at
	 * once.
	 */
	private BookmarkManager(Context context) {
		mBookmarkDBHelper = new BookmarkDBHelper(context);
		updateList();
	}

	private void updateList() {
		mBookarkedItemList = mBookmarkDBHelper.getAllBookmarks();
	}

	/**
	 * Only the first caller's context builds the DB helper; contexts passed on later calls are
	 * ignored.
	 */
	public static BookmarkManager getInstance(Context context) {
		if (mBookmarkManager == null) {
			mBookmarkManager = new BookmarkManager(context);
		}
		return mBookmarkManager;
	}

	/**
	 * @return use this list get all the bookmarked object
	 */
	public ArrayList<BusinessObject> getBookmarksList() {
		if (mBookarkedItemList == null) {
			mBookarkedItemList = new ArrayList<BusinessObject>();
		}
		return mBookarkedItemList;
	}

	/**
	 * @param businessObject
	 * @return Return true if successfully added to bookmark otherwise return
	 *         false
	 */
	public boolean addBookmark(BusinessObject businessObject) {
		// Duplicates are detected by id, so two objects with the same id share one stored
		// bookmark.
		if(!isBookmarked(businessObject)) {
			mBookmarkDBHelper.insert(Serializer.serialize(businessObject),businessObject.getId());
			// Reloads from the database after each write so that the in-memory list mirrors the
			// stored rows.
			updateList();
			return true;
		}	else {
			if(AppConstants.DBG_LEVEL) {
				Log.d("Test", "BusinessObject is already present in Bookmarked list");
			}
			return false;
		}
	}

	/**
	 * @param businessObject
	 * @return Return true if successfully deleted from bookmark otherwise return
	 *         false.
	 */
	public boolean deleteBookmark(BusinessObject businessObject) {
		if (businessObject != null) {
			mBookmarkDBHelper.delete(businessObject.getId());
			updateList();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @param businessObject
	 * @return Return true if this object has been added to the bookmark.
	 *         Otherwise false.
	 */
	public boolean isBookmarked(BusinessObject businessObject) {
		// A null id throws instead of returning false, so objects need an id before any add or
		// check.
		String idToSearch = businessObject.getId();
		if(idToSearch == null) {
			throw new NullPointerException("BusinessObject id should not be null.. businessObject.getId() returning null.. ");
		}
		for(BusinessObject item : mBookarkedItemList) {
			if(idToSearch.equals(item.getId())){
				return true;
			}
		}
		return false;
	}

    /**
     * Removes all the previous stored BookMark related data.
     */
    public void clearBookMark() {
        // Clears the list in place, so any list already returned by getBookmarksList is emptied
        // too.
        mBookmarkDBHelper.clearData();
        if(mBookarkedItemList != null) {
            mBookarkedItemList.clear();
        }
    }

	private ArrayList<BusinessObject> mBookarkedItemList = null;
	private BookmarkDBHelper mBookmarkDBHelper = null;
	private static BookmarkManager mBookmarkManager = null;
}
