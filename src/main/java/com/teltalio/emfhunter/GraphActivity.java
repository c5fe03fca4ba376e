/*
 * Plots the magnetometer's X, Y and Z readings as three colored line series over a window of forty
 * slots, and shows the overall field strength as text. The sensor callback writes each reading
 * into the slot picked by the shared counter seriesCount. A repeating handler task advances that
 * counter every 250 ms, pushes the arrays into the series and refreshes the magnitude, so each
 * slot holds the latest reading taken during its tick. onResume starts both the listener and the
 * task, and onPause stops both.
 */
package com.teltalio.emfhunter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.LineGraphView;

import java.text.DecimalFormat;
import java.util.concurrent.atomic.AtomicInteger;

public class GraphActivity extends Activity implements SensorEventListener {

	public static SensorManager mSensorManager;
	public static Sensor magnetometer;
    private Runnable graphTimer;
    private final Handler mHandler = new Handler();
    float x, y, z;
    double fieldStrength;
    private GraphView graphView;
    private GraphViewSeries series1, series2, series3;
    /**
     * Slot count: the three data arrays, the viewport and the counter's wrap point are all sized
     * from it.
     */
    private int numPoints = 40;
    TextView textView;
    
    DecimalFormat format = new DecimalFormat("##.##");
    private GraphView.GraphViewData[] data1 = new GraphView.GraphViewData[numPoints];
    private GraphView.GraphViewData[] data2 = new GraphView.GraphViewData[numPoints];
    private GraphView.GraphViewData[] data3 = new GraphView.GraphViewData[numPoints];
    
    /**
     * 1-based position of the slot being filled; it runs from 1 to numPoints + 1, and the last
     * value writes nothing.
     */
    public AtomicInteger seriesCount = new AtomicInteger(1);
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph);

        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        magnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        
        // Fills every slot before the arrays are handed to the series, so the graph never gets a
        // null entry.
        initSeries();
        
     // init example series data
        series1 = new GraphViewSeries("X", null, data1);
        series1.getStyle().color = Color.RED;
        
        series2 = new GraphViewSeries("Y", null, data2);
        series2.getStyle().color = Color.BLUE;
        
        series3 = new GraphViewSeries("Z", null, data3);
        series3.getStyle().color = Color.GREEN;
        
        graphView = new LineGraphView(this, "GraphView");
        graphView.setViewPort(1, numPoints - 1);
        // Fixes the y axis between -60 and 60 instead of scaling to the data, so the scale stays
        // still as readings change.
        graphView.setManualYAxisBounds(60, -60);
        graphView.addSeries(series1); // data
        graphView.addSeries(series2); // data
        graphView.addSeries(series3);
        
        graphView.setShowLegend(true);
        
        LinearLayout layout = (LinearLayout) findViewById(R.id.graph1);
        layout.addView(graphView);

        textView = (TextView) findViewById(R.id.textView_graph);
        textView.setText("0");
    }
	
	@Override
    protected void onPause() {

		mHandler.removeCallbacks(graphTimer);
		mSensorManager.unregisterListener(this, magnetometer);
		super.onPause();
    }
	
    @Override
    protected void onResume() {
       super.onResume();

       mSensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);

       graphTimer = new Runnable() {
    	   public void run() {

             // Example: at 41 the counter resets to 1 and the sweep starts over at the left,
             // overwriting old slots one per tick.
             if(seriesCount.get() < numPoints + 1) {
            	 seriesCount.incrementAndGet();
             } else {
            	 seriesCount.set(1);
             }
             
            series1.resetData(data1);
            series2.resetData(data2);
            series3.resetData(data3);
            
            // The magnitude is the vector length: readings of 30, 40 and 0 give 50.
            fieldStrength = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2) + Math.pow(z, 2));
            textView.setText("" + format.format(fieldStrength));
            mHandler.postDelayed(this, 250);
         }
       };
       mHandler.postDelayed(graphTimer, 500);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
       if (event.sensor.getType() != Sensor.TYPE_MAGNETIC_FIELD) {
          return;
       }
       int count = seriesCount.get();
       int valuePosition = count - 1;
       // Guards the tick where the counter is 41, whose position 40 is past the end of the arrays.
       if(valuePosition < numPoints) {
    	x = event.values[0];
        y = event.values[1];
        z = event.values[2];
        // The x value is the counter, so slot i is plotted at x = i + 1.
        data1[valuePosition] = new GraphView.GraphViewData(count, event.values[0]);
        data2[valuePosition] = new GraphView.GraphViewData(count, event.values[1]);
        data3[valuePosition] = new GraphView.GraphViewData(count, event.values[2]);
       }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
       //  Do something here if sensor accuracy changes.
    }

    public void initSeries() {
		 for (int i = 0; i < numPoints; i++) {
			 data1[i] = new GraphView.GraphViewData(i, i);
			 data2[i] = new GraphView.GraphViewData(i, i);
			 data3[i] = new GraphView.GraphViewData(i, i);
		 }
	 }	
}
