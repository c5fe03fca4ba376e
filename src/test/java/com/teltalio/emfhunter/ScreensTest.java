/*
 * Opens the meter, LED and graph screens with one fake magnetometer reading each and checks what
 * they show after the first tick: the magnitude text, the needle angle and its limit, which LEDs
 * light, and the graph's stored points. The Magnetometer field is built before every test body, so
 * its sensor exists when each screen is created.
 */
package com.teltalio.emfhunter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private final Magnetometer magnetometer = new Magnetometer();

	/** Opens the screen, sends it the reading and lets its first tick run. */
	private <T extends Activity> T show(Class<T> screen, float... xyz) {
		T activity = Robolectric.setupActivity(screen);
		magnetometer.send(xyz);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		return activity;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void meterShowsStrengthAndTurnsNeedleWithinLimit() {
		MeterActivity meter = show(MeterActivity.class, 1, 2, 3);
		assertEquals("3.74", text(meter, R.id.textView_meter));
		// sqrt(14) ≈ 3.742 gives 3.742 × 0.3 − 95 ≈ −93.88 degrees.
		assertEquals(Math.sqrt(14) * 0.3 - 95, meter.findViewById(R.id.needleImage).getRotation(), 0.001);
		magnetometer.send(1000, 0, 0);
		ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
		// 1000 would give 1000 × 0.3 − 95 = 205 degrees, but the needle stops at 150.
		assertEquals(150, meter.findViewById(R.id.needleImage).getRotation(), 0);
	}

	@Test
	public void ledsLightOnlyAboveTheirThreshold() {
		// 30, 40, 0 has magnitude 50, which lights only the first LED.
		LEDActivity led = show(LEDActivity.class, 30, 40, 0);
		assertEquals("50", text(led, R.id.textView_led));
		int[] leds = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4, R.id.imageView5};
		for (int i = 0; i < leds.length; i++) {
			ImageView view = led.findViewById(leds[i]);
			assertEquals(i == 0 ? R.drawable.red_led_on : R.drawable.red_led_off,
					shadowOf(view.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void graphRecordsReadingsInTheSlotOfTheCountAndSkipsTheWrap() throws Exception {
		GraphActivity graph = show(GraphActivity.class, 1, 2, 3);
		assertEquals("3.74", text(graph, R.id.textView_graph));
		assertEquals(1, slot(graph, "data1", 0).valueX, 0);
		assertEquals(2, slot(graph, "data2", 0).valueY, 0);
		assertEquals(3, slot(graph, "data3", 0).valueY, 0);
		assertEquals(2, graph.seriesCount.get());
		// With the count set to 41, the 7, 8, 9 reading leaves slot 39 of data1 with Y 39, and
		// after the next tick the count is back to 1 while the text still shows the first
		// reading's 3.74.
		graph.seriesCount.set(41);
		magnetometer.send(7, 8, 9);
		assertEquals(39, slot(graph, "data1", 39).valueY, 0);
		ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
		assertEquals(1, graph.seriesCount.get());
		assertEquals("3.74", text(graph, R.id.textView_graph));
	}

	private static GraphView.GraphViewData slot(GraphActivity graph, String series, int index) throws Exception {
		Field data = GraphActivity.class.getDeclaredField(series);
		data.setAccessible(true);
		return ((GraphView.GraphViewData[]) data.get(graph))[index];
	}
}
