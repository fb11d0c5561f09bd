package com.syvitra;

import android.content.Context;

import com.quanemex.models.BusinessObject;

/**
 * Thin delegate to BookmarkManager.
 */
public class FavoriteManagerMini {
	private static FavoriteManagerMini mFavoriteManager = null;
	
	private static Context mContext;

	public static FavoriteManagerMini getInstance(Context context) {

		if (mFavoriteManager == null) {
			mFavoriteManager = new FavoriteManagerMini();
		}
		// Overwritten on every call with the caller's application context, so no screen is kept.
		// BookmarkManager still keeps its first one.
		mContext=context.getApplicationContext();
		return mFavoriteManager;
	}

	private FavoriteManagerMini() {
	}

	public void addToFavorite(final BusinessObject obj) {
		BookmarkManager.getInstance(mContext).addBookmark(obj);
	}

	public void removeFromFavorite(BusinessObject obj) {
		BookmarkManager.getInstance(mContext).deleteBookmark(obj);
	}

	public boolean isFavorite(BusinessObject obj) {

		return BookmarkManager.getInstance(mContext).isBookmarked(
				obj);

	}

}
