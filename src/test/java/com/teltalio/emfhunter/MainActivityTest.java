/*
 * Drives MainActivity under Robolectric and checks how it talks to its WebView page: the first
 * URL, the javascript: URLs carrying readings, menu actions, the back chain, the version dialog,
 * geolocation prompts and load errors. The Config annotation makes RecordingWebView the WebView
 * shadow in every test, so page.urls holds each loadUrl in order. start fills the controller,
 * webView and page fields the tests read, and timed work advances only when a test idles the main
 * looper.
 */
package com.teltalio.emfhunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.RecordingWebView.class)
public class MainActivityTest {

	/** Robolectric's shadow WebView keeps only the last URL; this one records every loadUrl. */
	@Implements(WebView.class)
	public static class RecordingWebView extends ShadowWebView {
		final List<String> urls = new ArrayList<String>();

		@Implementation
		@Override
		protected void loadUrl(String url) {
			// Recorded before delegating, so the parent still updates the last loaded URL that the
			// menu test reads through getLastLoadedUrl.
			urls.add(url);
			super.loadUrl(url);
		}
	}

	private ActivityController<MainActivity> controller;
	private WebView webView;
	private RecordingWebView page;

	private MainActivity start(boolean seenUpdate) {
		if (seenUpdate) {
			// Saved before the activity is built so it reads the flag during start-up and shows no
			// version dialog; Robolectric gives each test fresh preferences, so without this every
			// start is a first start.
			new AppPreferences(RuntimeEnvironment.getApplication()).saveSeenUpdate();
		}
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		webView = controller.get().findViewById(R.id.webView1);
		page = Shadow.extract(webView);
		return controller.get();
	}

	private static void idle(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	private static void confirm(Dialog dialog) {
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// AlertDialog hands a button click to its listener through a message posted to the main
		// looper, so the looper must run before the effect can be seen.
		idle(0);
	}

	@Test
	public void launchLoadsAppUrlWithScriptsAndStorage() {
		start(true);
		assertEquals(List.of("http://localhost:8080/"), page.urls);
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertTrue(webView.getSettings().getDomStorageEnabled());
	}

	@Test
	public void pageGetsFlooredMagnitudeAndValuesEvery200msUntilPause() {
		Magnetometer magnetometer = new Magnetometer();
		start(true);
		// Magnitude is sqrt(30.5² + 40.5² + 0²) = sqrt(2570.5) ≈ 50.70, which the page receives
		// floored as 50.0; the raw values arrive unchanged.
		magnetometer.send(30.5f, 40.5f, 0f);
		// Within the first 500 ms exactly one tick runs, pushing the magnitude script and then the
		// values script.
		idle(500);
		assertEquals(List.of("http://localhost:8080/", "javascript:setEMFMagnitude(50.0);",
				"javascript:setEMFValues(30.5, 40.5, 0.0);"), page.urls);
		idle(200);
		assertEquals(5, page.urls.size());
		controller.pause();
		idle(1000);
		assertEquals(5, page.urls.size());
	}

	@Test
	public void withoutMagnetometerPageGetsNothing() {
		start(true);
		// A second of idling spans several ticks, yet only the page URL is loaded, so with no
		// sensor nothing is pushed.
		idle(1000);
		assertEquals(List.of("http://localhost:8080/"), page.urls);
	}

	@Test
	public void menuReachesPageAndDialogs() {
		MainActivity activity = start(true);
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
		assertEquals("javascript:showMenu();", page.getLastLoadedUrl());
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_support));
		assertEquals("http://localhost:8080/support/", page.getLastLoadedUrl());
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_version));
		assertEquals(activity.getString(R.string.version_text),
				Shadow.<ShadowAlertDialog>extract(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_about));
		assertEquals(activity.getString(R.string.about_text),
				Shadow.<ShadowAlertDialog>extract(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void backAsksPageThenHistoryThenCloseDialog() {
		MainActivity activity = start(true);
		activity.onBackPressed();
		assertEquals("javascript:goBack();", page.getLastEvaluatedJavascript());
		// One callback receives three answers in turn; each time the activity decides afresh,
		// reading canGoBack at that moment.
		ValueCallback<String> answer = page.getLastEvaluatedJavascriptCallback();
		answer.onReceiveValue("true");
		assertEquals(0, page.getGoBackInvocations());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		page.setCanGoBack(true);
		// A non-"true" answer such as "null" steps back in the WebView history while there is one,
		// still without a dialog.
		answer.onReceiveValue("null");
		assertEquals(1, page.getGoBackInvocations());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		page.setCanGoBack(false);
		// With no history left, the answer leads to the close dialog, and confirming it finishes
		// the activity.
		answer.onReceiveValue("false");
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void versionDialogShowsOnFirstStartUntilAcknowledged() {
		MainActivity activity = start(false);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		confirm(dialog);
		assertTrue(new AppPreferences(activity).getSeenUpdate());
		// A second start after acknowledging shows nothing new: the latest dialog is still the
		// same object.
		start(false);
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void geolocationOnlyForAppAndSupportOrigins() {
		start(true);
		Map<String, Boolean> answers = new HashMap<String, Boolean>();
		GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.put(origin, allow);
		// The upper-case origin is allowed while the other port and the non-URL are refused, so
		// the check ignores case but compares the port.
		for (String origin : new String[] {"HTTP://LOCALHOST:8080", "http://localhost:8081", "no origin"}) {
			page.getWebChromeClient().onGeolocationPermissionsShowPrompt(origin, callback);
		}
		assertEquals(Map.of("HTTP://LOCALHOST:8080", true, "http://localhost:8081", false, "no origin", false),
				answers);
	}

	@Test
	public void progressWhileLoadingAndFailedSupportRequestStepsBack() {
		start(true);
		WebViewClient client = page.getWebViewClient();
		client.onPageStarted(webView, "http://localhost:8080/", null);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		client.onPageFinished(webView, "http://localhost:8080/");
		assertFalse(progress.isShowing());
		page.setCanGoBack(true);
		// With history available, a failed script request still neither toasts nor steps back;
		// only a failed support page does both.
		client.onReceivedError(webView, request("http://localhost:8080/app.js"), null);
		assertNull(ShadowToast.getLatestToast());
		assertEquals(0, page.getGoBackInvocations());
		client.onReceivedError(webView, request("http://localhost:8080/support/"), null);
		assertEquals("Problem loading", ShadowToast.getTextOfLatestToast());
		assertEquals(1, page.getGoBackInvocations());
	}

	/** A failed request for the url: the client reads only its URL. */
	private static WebResourceRequest request(String url) {
		// Every method answers with the Uri, so if the client called another request method, such
		// as one returning a boolean, the proxy would throw ClassCastException and fail the test.
		return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
				new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
	}
}
