/*
 * Drives an analog needle gauge and a text readout from the magnetometer's field strength. The
 * sensor callback stores the latest X, Y and Z readings. A handler task started in onResume
 * computes their vector magnitude every 250 ms, shows it with two decimals and rotates the needle
 * image by an angle derived from it. The task reposts itself until onPause removes it and
 * unregisters the listener.
 */
package com.teltalio.emfhunter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;

public class MeterActivity extends Activity implements SensorEventListener {
	
	public static SensorManager mSensorManager;
	public static Sensor magnetometer;
    private Runnable timer;
    private final Handler mHandler = new Handler();
    float x, y, z;
    double fieldStrength;
    TextView textView;
    ImageView meter;
    ImageView needle;
    Bitmap needleImg;
    Bitmap targetBitmap;
    float rw = 0, rh = 0;
    DecimalFormat format = new DecimalFormat("##.##");
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter);
        
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        magnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        
        textView = (TextView) findViewById(R.id.textView_meter);
        textView.setText("0");      

        meter = (ImageView) findViewById(R.id.meterImage);
        needle = (ImageView) findViewById(R.id.needleImage);
        
        // The decoded needle image is used for its dimensions, which size the pivot and a
        // same-size bitmap.
        needleImg = BitmapFactory.decodeResource(getResources(),
                R.drawable.needle); 
        
        targetBitmap = Bitmap.createBitmap(needleImg.getWidth(), needleImg.getHeight(), needleImg.getConfig());
        // The pivot sits at half the needle bitmap's width and seven eighths of its height, so a
        // 40 by 200 pixel needle turns about (20, 175).
        rw = needleImg.getWidth() * 0.50f;
        rh = needleImg.getHeight() * 0.875f;
        Log.d("MeterActivity", "rw = " + rw + ", rh =" + rh);
  
        // Rotate the needle around its horizontal center, near the bottom
        needle.setPivotX(rw);
        needle.setPivotY(rh);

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
            
            fieldStrength = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2) + Math.pow(z, 2));
            
            textView.setText("" + format.format(fieldStrength));

            // Maps strength to degrees: 0 gives -95, 50 gives -80, and about 317 gives 0.
            float rotation = (float) (fieldStrength * 0.30f - 95);
            // Clamps the angle to plus or minus 150 degrees; the upper limit is reached above a
            // strength of about 817.
            if(rotation < -150) {
            	rotation = -150;
            } else if(rotation > 150) {
            	rotation = 150;
            }
            Log.d("MeterActivity", "rotation = " + rotation);
            // setRotation turns the needle about the pivot set in onCreate.
            needle.setRotation(rotation);

            mHandler.postDelayed(this, 250);
         }
       };
       mHandler.postDelayed(timer, 500);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
       if (event.sensor.getType() != Sensor.TYPE_MAGNETIC_FIELD) {
          return;
       }
       // Only the newest values are kept for the next tick.
       x = event.values[0];
       y = event.values[1];
       z = event.values[2];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
       //  Do something here if sensor accuracy changes.
    }
}
