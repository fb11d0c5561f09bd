package com.services;

import android.os.AsyncTask;

/**
 * Runs the listener's doBackgroundTask off the main thread with the execute() arguments, then
 * notifies completion unless cancelled.
 */
public class AsyncHandler extends AsyncTask <String, Void, Void>{

	public interface iBackgroundTask {
		
		/**
		 * Used to handle the tasks to be performed in background
		 */
		public void doBackgroundTask(String[] uri);
		/**
		 * Used to notify after background task finishes
		 */
		public void onBackgroundTaskCompleted();
	}
	
	private iBackgroundTask bgListner;

	public AsyncHandler(iBackgroundTask _iBackgroundTask) {
	
		this.bgListner = _iBackgroundTask;
	}
	
	@Override
	protected Void doInBackground(String...uri) {
		bgListner.doBackgroundTask(uri);
		return null;
	}

	
	@Override
	protected void onPostExecute(Void result)
	{
		// A cancelled task never reports completion, even if the background work already finished.
		if (!isCancelled())
			bgListner.onBackgroundTaskCompleted();
	}
	
	@Override
	protected void onCancelled() {
		// If the async task is cancelled mid way, don't notify listener
		super.onCancelled();
	}
}
