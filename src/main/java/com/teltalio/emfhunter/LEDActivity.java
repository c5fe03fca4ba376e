/*
 * Lights a row of five LED images according to the magnetometer's field strength and shows that
 * strength as text. The sensor callback only stores the latest X, Y and Z readings. A handler task
 * started in onResume recomputes the vector magnitude from them every 200 ms and switches each LED
 * on when the magnitude passes its threshold. It reposts itself until onPause removes it and
 * unregisters the listener.
 */
package com.teltalio.emfhunter;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;

public class LEDActivity extends Activity implements SensorEventListener {

	public static SensorManager mSensorManager;
	public static Sensor magnetometer;
    private Runnable timer;
    private final Handler mHandler = new Handler();
    float x, y, z;
    double fieldStrength;
    TextView textView;
    // The values set for each LED in the loop method
    int fieldStrengthMultiplier = 25;
        
    /**
     * Shows at most two decimals; for example, 48.6789 is shown as 48.68.
     */
    DecimalFormat format = new DecimalFormat("##.##");
    
    ImageView imageView1, imageView2, imageView3, imageView4, imageView5;
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_led);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        magnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        
        
        textView = (TextView) findViewById(R.id.textView_led);
        textView.setText("0");
        
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        imageView3 = (ImageView) findViewById(R.id.imageView3);
        imageView4 = (ImageView) findViewById(R.id.imageView4);
        imageView5 = (ImageView) findViewById(R.id.imageView5);

    }
	
	@Override
    protected void onPause() {

		mHandler.removeCallbacks(timer);
		mSensorManager.unregisterListener(this, magnetometer);
		super.onPause();
    }
	
    @Override
    protected void onResume() {
       super.onResume();

       mSensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);

       timer = new Runnable() {
    	   public void run() {
            
            // Recomputed from whatever readings arrived last; before the first sensor event x, y
            // and z are 0, which gives 0.
            fieldStrength = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2) + Math.pow(z, 2));

            
            // Example: a magnitude of 60 lights LEDs 1 and 2 and turns 3 to 5 off, while exactly
            // 50 lights only LED 1, since the tests are strict.
            if(fieldStrength > (fieldStrengthMultiplier * 1)) {
            	imageView1.setImageResource(R.drawable.red_led_on);
            } else {
            	imageView1.setImageResource(R.drawable.red_led_off);
            }
            
            if(fieldStrength > (fieldStrengthMultiplier * 2)) {
            	imageView2.setImageResource(R.drawable.red_led_on);
            } else {
            	imageView2.setImageResource(R.drawable.red_led_off);
            }
            
            if(fieldStrength > (fieldStrengthMultiplier * 3)) {
            	imageView3.setImageResource(R.drawable.red_led_on);
            } else {
            	imageView3.setImageResource(R.drawable.red_led_off);
            }
            
            if(fieldStrength > (fieldStrengthMultiplier * 4)) {
            	imageView4.setImageResource(R.drawable.red_led_on);
            } else {
            	imageView4.setImageResource(R.drawable.red_led_off);
            }
            
            if(fieldStrength > (fieldStrengthMultiplier * 5)) {
            	imageView5.setImageResource(R.drawable.red_led_on);
            } else {
            	imageView5.setImageResource(R.drawable.red_led_off);
            }
        	
            textView.setText("" + format.format(fieldStrength));
            // Reposting keeps the loop going every 200 ms; the first run waits 500 ms after
            // onResume.
            mHandler.postDelayed(this, 200);
         }
       };
       mHandler.postDelayed(timer, 500);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
       if (event.sensor.getType() != Sensor.TYPE_MAGNETIC_FIELD) {
          return;
       }
       // Stores only the newest values; the timer reads them, so readings that arrive between
       // ticks are replaced, not averaged.
       x = event.values[0];
       y = event.values[1];
       z = event.values[2];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
       //  Do something here if sensor accuracy changes.
    }
}
