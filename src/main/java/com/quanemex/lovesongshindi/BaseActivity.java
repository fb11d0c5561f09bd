package com.quanemex.lovesongshindi;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;

import com.quanemex.models.BusinessObject;
import com.services.GaanaTaskManager;
import com.services.Interfaces;
import com.syvitra.FeedManager;
import com.syvitra.URLManager;
import com.library.managers.TaskManager;

/**
 * The app's screens: they fetch feeds off the main thread and tell the user what works offline.
 */
public class BaseActivity extends FragmentActivity {

	public String currentScreen;

	public void displayFeatureNotAvailableOfflineDialog(String feature) {
		new AlertDialog.Builder(this).setMessage(feature + " is not available in offline mode.")
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * Fetches the feed in the background and hands the result, null on failure, to the listener
	 * on this thread.
	 */
	public void startFeedRetreival(final Interfaces.OnBusinessObjectRetrieved listener, final URLManager urlManager) {
		GaanaTaskManager.getInstanse().queueJob(new TaskManager.TaskListner() {
			private BusinessObject businessObject;

			@Override
			public void doBackGroundTask() {
				try {
					businessObject = FeedManager.getInstance().getFeedData(urlManager);
				} catch (Exception e) {
					businessObject = null;
				}
			}

			@Override
			public void onBackGroundTaskCompleted() {
				listener.onRetreivalComplete(businessObject);
			}
		}, -1);
	}
}
