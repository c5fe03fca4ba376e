/*
 * Installs a magnetic-field sensor in Robolectric's SensorManager and pushes readings straight to
 * whatever listeners the app registered. An instance must exist before the activity under test is
 * built, or that activity finds no sensor; send delivers at once, so listeners hold the values
 * before the looper next runs.
 */
package com.teltalio.emfhunter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The device's magnetometer, played by Robolectric's shadow sensor manager. */
final class Magnetometer {

	private final Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);

	/** Adds a magnetometer to the device; the app looks for it when an activity is created. */
	Magnetometer() {
		shadowOf(manager()).addSensor(sensor);
	}

	/** Sends a reading x, y, z to the registered listeners. */
	void send(float... xyz) {
		shadowOf(manager()).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(xyz).build());
	}

	private static SensorManager manager() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}
}
