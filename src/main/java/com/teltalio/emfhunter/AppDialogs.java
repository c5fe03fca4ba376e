/*
 * Builds and shows the app's alert dialogs from whichever activity is passed in, keeping no state
 * of its own, so one instance can serve any screen. Only pressing OK on the version dialog saves
 * the seen flag through AppPreferences; closing it any other way, such as with back, saves
 * nothing, so a caller that checks the flag will show it again.
 */
package com.teltalio.emfhunter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class AppDialogs {

	/**
	 * Tells what is new in this version. Acknowledging it stores the seen flag, so it shows once.
	 */
	public void showVersionDialog(Activity act, final AppPreferences appPrefs) {
		new AlertDialog.Builder(act)
				.setTitle(R.string.version_name)
				.setMessage(R.string.version_text)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						appPrefs.saveSeenUpdate();
					}
				})
				.show();
	}

	/**
	 * Purely informational: the null listener means OK only dismisses the dialog.
	 */
	public void showAboutDialog(Activity act) {
		new AlertDialog.Builder(act)
				.setTitle(R.string.about_name)
				.setMessage(R.string.about_text)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	/**
	 * Asks to close the app; confirming finishes the activity.
	 */
	public void showCloseDialog(final Activity act) {
		new AlertDialog.Builder(act)
				.setTitle(R.string.app_name)
				.setMessage("Close the app?")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						act.finish();
					}
				})
				.setNegativeButton(android.R.string.no, null)
				.show();
	}
}
