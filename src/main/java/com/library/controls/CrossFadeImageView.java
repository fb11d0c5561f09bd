package com.library.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.library.managers.TaskManager;
import com.syvitra.FeedManager;
import com.utilities.ImageProcessing;

/**
 * An ImageView that shows the image at a URL, loaded off the main thread, and works out the
 * image's background colour on the way.
 */
public class CrossFadeImageView extends ImageView {

	private String mUrl;

	public CrossFadeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void bindImage(String url) {
		bindImage(url, false);
	}

	/**
	 * Offline, nothing is fetched. A view rebound to another URL before its image arrives shows
	 * only the newer one.
	 */
	public void bindImage(final String url, boolean isOffline) {
		mUrl = url;
		if (isOffline || TextUtils.isEmpty(url))
			return;
		TaskManager.getInstanse().queueJob(new TaskManager.TaskListner() {
			private Bitmap bitmap;

			@Override
			public void doBackGroundTask() {
				bitmap = FeedManager.getInstance().downloadBitmap(url);
				if (bitmap != null)
					ImageProcessing.getInstance().computeBackgroundColor(bitmap, url);
			}

			@Override
			public void onBackGroundTaskCompleted() {
				if (bitmap != null && url.equals(mUrl))
					setImageBitmap(bitmap);
			}
		});
	}
}
