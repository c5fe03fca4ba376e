package com.teltalio.emfhunter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launchLoadsAppUrl() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		WebView webView = activity.findViewById(R.id.webView1);
		assertEquals("http://localhost:8080/", shadowOf(webView).getLastLoadedUrl());
	}
}
