/*
 * Checks through the raw preferences file that AppPreferences keeps its seen-update and hide-ads
 * flags as the strings "true" and "false", and that a flag never saved reads false.
 */
package com.teltalio.emfhunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

	@Test
	public void flagsAreStoredAsStringsAndMissingOnesReadFalse() {
		Context context = RuntimeEnvironment.getApplication();
		AppPreferences prefs = new AppPreferences(context);
		SharedPreferences stored = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
		assertFalse(prefs.getSeenUpdate());
		assertFalse(prefs.getHideAds());
		prefs.saveSeenUpdate();
		prefs.saveHideAds(true);
		assertEquals("true", stored.getString(AppPreferences.KEY_PREFS_SEEN_UPDATE, null));
		assertEquals("true", stored.getString(AppPreferences.KEY_PREFS_HIDE_ADS, null));
		assertTrue(prefs.getSeenUpdate() && prefs.getHideAds());
		// Saving false must store "false" rather than drop the key; both read false through the
		// getter, so only the raw string tells them apart.
		prefs.saveHideAds(false);
		assertEquals("false", stored.getString(AppPreferences.KEY_PREFS_HIDE_ADS, null));
		assertFalse(prefs.getHideAds());
	}
}
