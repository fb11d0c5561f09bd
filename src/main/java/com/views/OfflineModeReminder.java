/*
 * Shows a one-button modal dialog that tells the user how many days have passed since they were
 * last online and reminds them to go online. The day count is inserted into the message text, and
 * the OK button only dismisses the dialog.
 */
package com.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quanemex.lovesongshindi.R;

public class OfflineModeReminder {
	
	public static void showReminderDialog(Context mContext, long daysSinceOfflineActivation) {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.offline_mode_reminder_dialog);
		
		TextView tvMessage = (TextView) dialog.findViewById(R.id.textView1);
		tvMessage.setText("You haven't been online on Gaana since " + daysSinceOfflineActivation + " days. Go online now to get access to latest music!"
				+ "\n\n(It's mandatory to go online atleast once in a 30 days period)");
		Button b = (Button) dialog.findViewById(R.id.buttonOk);
		
		// Focusing the OK button lets the user confirm with a keyboard or d-pad without moving
		// focus first.
		b.requestFocus();
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
}
