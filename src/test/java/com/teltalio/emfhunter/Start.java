/*
 * Summarises each launcher screen in one printed line: MainActivity by its first loaded URL and
 * last javascript: script, the others by their reading text, plus the needle angle on the meter
 * and the lit LEDs on the LED screen. Each activity is built through full start-up, sent the
 * reading if one was given, and idled for a second before its views are read.
 */
package com.teltalio.emfhunter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start: does the host's part and no more. Starts each launcher entry of the app as a launcher
 * would, gives the magnetometer the reading -Dfield=x,y,z (none: no magnetometer), lets a second
 * pass and prints what each screen shows. Run by the README's command; `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String field = System.getProperty("field");
		// Created before any activity is built so each one finds the sensor at creation; with no
		// field property there is no sensor at all.
		Magnetometer magnetometer = field != null ? new Magnetometer() : null;
		PackageManager packageManager = context.getPackageManager();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		for (ResolveInfo entry : packageManager.queryIntentActivities(launcher, 0)) {
			Activity activity = Robolectric.buildActivity(
					Class.forName(entry.activityInfo.name).asSubclass(Activity.class),
					new Intent(launcher).setClassName(context, entry.activityInfo.name)).setup().get();
			// Taken before idling, while the last loaded URL is still the page; afterwards it may
			// be a pushed script.
			String page = activity instanceof MainActivity ? lastUrl(activity) : null;
			if (magnetometer != null) {
				// The property must hold three comma-separated floats: fewer parts throw
				// ArrayIndexOutOfBoundsException and a non-number NumberFormatException, ending
				// the run.
				String[] xyz = field.split(",");
				magnetometer.send(Float.parseFloat(xyz[0]), Float.parseFloat(xyz[1]), Float.parseFloat(xyz[2]));
			}
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			String shows;
			if (activity instanceof MainActivity) {
				String script = lastUrl(activity);
				// If no script was pushed, the last URL is still the page, so it prints none.
				shows = "page " + page + ", last script " + (script.startsWith("javascript:") ? script : "none");
			} else {
				shows = "text " + text(activity, R.id.textView_meter, R.id.textView_led, R.id.textView_graph);
			}
			if (activity instanceof MeterActivity) {
				shows += ", needle rotation " + activity.findViewById(R.id.needleImage).getRotation();
			} else if (activity instanceof LEDActivity) {
				String lit = "";
				int[] leds = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4, R.id.imageView5};
				for (int i = 0; i < leds.length; i++) {
					ImageView led = activity.findViewById(leds[i]);
					if (shadowOf(led.getDrawable()).getCreatedFromResId() == R.drawable.red_led_on) {
						lit += " " + (i + 1);
					}
				}
				// For -Dfield=30,40,0 the magnitude is 50, which lights LED 1 only and prints "lit
				// LEDs: 1".
				shows += ", lit LEDs:" + (lit.isEmpty() ? " none" : lit);
			}
			System.out.println(entry.loadLabel(packageManager) + ": " + shows);
		}
	}

	private static String lastUrl(Activity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadedUrl();
	}

	/**
	 * Returns the text of the first of the ids found in the activity, or empty when none is.
	 */
	private static String text(Activity activity, int... ids) {
		for (int id : ids) {
			TextView view = activity.findViewById(id);
			if (view != null) {
				return view.getText().toString();
			}
		}
		return "";
	}
}
