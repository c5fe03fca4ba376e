/*
 * Reads and writes two on/off flags in the app's private shared preferences file, storing each as
 * the text "true" or "false"; the getters treat a missing key as false.
 */
package com.teltalio.emfhunter;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

	private static final String APP_SHARED_PREFS = "AppPreferences";
	
	private SharedPreferences _sharedPrefs;
	/**
	 * One editor is made in the constructor and reused by every save, and each save commits
	 * synchronously before returning.
	 */
	private SharedPreferences.Editor _prefsEditor;

	// Keys
	public static final String KEY_PREFS_SEEN_UPDATE = "seen_update_v1.3";
	public static final String KEY_PREFS_HIDE_ADS = "hide_ads";
	
	public AppPreferences(Context context) {

		// Setup the prefs and editor
		_sharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS,
				Context.MODE_PRIVATE);
		_prefsEditor = _sharedPrefs.edit();
	}
	
	public boolean getSeenUpdate() {
		// Seen the version update?
		return "true".equalsIgnoreCase(_sharedPrefs.getString(
				KEY_PREFS_SEEN_UPDATE, "false"));
	}
	
	public void saveSeenUpdate() {
		_prefsEditor.putString(KEY_PREFS_SEEN_UPDATE, "true");
		_prefsEditor.commit();
	}
	
	// No ads?
	public boolean getHideAds() {
		return "true".equalsIgnoreCase(_sharedPrefs.getString(KEY_PREFS_HIDE_ADS, "false"));
	}
	
	public void saveHideAds(boolean hideAds) {
		// Stores text rather than a boolean, so the getters' case-insensitive string comparison
		// reads it back.
		_prefsEditor.putString(KEY_PREFS_HIDE_ADS, hideAds == true ? "true" : "false");
		_prefsEditor.commit();
	}
}
