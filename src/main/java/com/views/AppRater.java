/*
 * Decides when to show a rating dialog, based on a first-launch time, a day interval and an
 * opt-out flag kept in the "apprater" preferences. app_launched stores the context, editor and
 * dates in static fields, shows the dialog once the interval has passed, and commits. Each dialog
 * button restarts or ends the cycle: rate restarts it at 30 days, later restarts it at 2 days, and
 * the third sets the opt-out flag. The rate button reads the static context, so it depends on
 * app_launched having run first.
 */
package com.views;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quanemex.constants.Constants;
import com.quanemex.lovesongshindi.R;

public class AppRater {
	/**
	 * The interval is 30 days after the user chooses to rate, and 2 days on first install or after
	 * "later".
	 */
	private final static int DAYS_UNTIL_PROMPT_RATE = 30;
	private final static int DAYS_UNTIL_PROMPT_REMIND = 2;
	private final static String APP_NAME = "com.quanemex";

	static Long date_firstLaunch;
	static SharedPreferences.Editor editor;
	static Context mContext;
	static SharedPreferences prefs;
	static int days_to_prompt;

	public static void app_launched(Context mContext) {
		prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// Once the user has opted out, this returns before any static field or preference is
		// touched.
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}

		AppRater.mContext = mContext;
		editor = prefs.edit();

		// Get date of first launch
		date_firstLaunch = prefs.getLong("date_firstlaunch", 0);

		// A stored value of 0 means no first launch has been recorded yet, so the current time is
		// saved.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}
		days_to_prompt = prefs.getInt("days_to_prompt", 0);
		if (days_to_prompt == 0) {
			days_to_prompt = DAYS_UNTIL_PROMPT_REMIND;
			editor.putInt("days_to_prompt", days_to_prompt);
		}
		// Wait at least days_to_prompt days before prompting
		if (System.currentTimeMillis() >= date_firstLaunch + (days_to_prompt * 24 * 60 * 60 * 1000l)) {
			showRateDialog(mContext, editor);
		}
		// Commits the first-launch values even when no dialog is shown. The dialog is shown
		// without blocking, so the button commits happen later.
		editor.commit();
	}

	public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
		// Sets a global flag recording that the rater dialog was shown during this run.
		Constants.isAppRaterShown = true;
		final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.app_rater_dialog);
		TextView textView = (TextView) dialog.findViewById(R.id.textView1);
		textView.setText("If you enjoy using " + mContext.getResources().getString(com.library.R.string.app_name) + ", please take a moment to rate it. Thanks for your support!");
		Button b = (Button) dialog.findViewById(R.id.button1);
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					if (editor != null) {
						// Rating restarts the countdown from now with the 30-day interval.
						date_firstLaunch = System.currentTimeMillis();
						editor.putLong("date_firstlaunch", date_firstLaunch);
						editor.putInt("days_to_prompt", DAYS_UNTIL_PROMPT_RATE);
						editor.commit();
					}
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppRater.mContext.getPackageName())));
					dialog.dismiss();
				} catch (ActivityNotFoundException e) {
					dialog.dismiss();
					Toast.makeText(mContext, "Android Market is not available on device to rate the application.", Toast.LENGTH_SHORT).show();
				}
			}
		});
		Button b2 = (Button) dialog.findViewById(R.id.button2);
		b2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (editor != null) {
					date_firstLaunch = System.currentTimeMillis();
					editor.putLong("date_firstlaunch", date_firstLaunch);
					editor.putInt("days_to_prompt", DAYS_UNTIL_PROMPT_REMIND);
					editor.commit();
				}
				dialog.dismiss();
			}
		});

		Button b3 = (Button) dialog.findViewById(R.id.button3);
		b3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (editor != null) {
					// After this is committed, app_launched returns early on every later launch.
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				dialog.dismiss();
			}
		});
		dialog.show();

	}
}
