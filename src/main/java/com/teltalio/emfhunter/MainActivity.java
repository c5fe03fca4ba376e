/*
 * Hosts the app's web page in a WebView, shows a banner ad and streams magnetometer readings into
 * the page. onCreate configures the WebView with JavaScript, DOM storage and geolocation, loads
 * the app URL, starts the ads, checks for a magnetometer, and shows the version dialog while the
 * seen-update flag is false. While the activity is resumed and a magnetometer exists, a handler
 * task calls the page's JavaScript functions every 200 ms with the magnitude and the X, Y and Z
 * values that onSensorChanged last stored. Menu items and the back key also drive the page,
 * through its own JavaScript functions or its history.
 */
package com.teltalio.emfhunter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.List;

public class MainActivity extends Activity implements SensorEventListener {

	public static SensorManager mSensorManager;
	public static Sensor magnetometer;
    private Runnable timer;
    private final Handler mHandler = new Handler();
    float x, y, z;
    double fieldStrength;
    private WebView webView;
    private AdView adView;
    private AppPreferences _appPrefs;
    private AppDialogs _appDialogs;
    /**
     * Set once in onCreate; when false, onResume skips the sensor listener and the update timer.
     */
    private boolean hasMagnetometer = false;
    /**
     * Overwritten in onCreate with the device's SDK level and compared in onBackPressed to choose
     * the back behavior.
     */
    private int currentApiVersion = 1;
    private final int kitKatApiLevel = Build.VERSION_CODES.KITKAT;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Get the current API version
		this.currentApiVersion = android.os.Build.VERSION.SDK_INT;

		// Get the app prefs instance
		_appPrefs = new AppPreferences(getApplicationContext());
		_appDialogs = new AppDialogs();
		
		webView = (WebView) findViewById(R.id.webView1);
		// Force links and redirects to open in the WebView instead of in a browser
		webView.setWebViewClient(new DHWebViewClient(this));
		
		// Enable Javascript
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		
		// Enable Geolocation
		webView.getSettings().setGeolocationEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebChromeClient(new DHWebChromeClient(this));
		
		// Mixed-content compatibility mode is applied only on API 26 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
		    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		// Load the web page
		webView.loadUrl(getString(R.string.app_url));

		// Scroll bars overlay the content
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
	
		adView=(AdView)this.findViewById(R.id.adView);
		
		// Ads are set up only when the layout contains the ad view, and the other lifecycle
		// methods check for null the same way.
		if(adView != null) {
			Log.d("MainActivity", "loading banner Ads");
			
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
			    @Override
			    public void onInitializationComplete(InitializationStatus initializationStatus) {
			    	Log.d("MainActivity", "MobileAds.initialize completed");
			    }
			});
			AdRequest adRequest = new AdRequest.Builder().build();  
			adView.loadAd(adRequest);
			
		}		
		
        SensorManager sensorManager = (SensorManager) getSystemService( Activity.SENSOR_SERVICE );        
        List<Sensor> magneticSensors = sensorManager.getSensorList( Sensor.TYPE_MAGNETIC_FIELD );
        // True when the device lists at least one magnetic field sensor.
        hasMagnetometer = magneticSensors.size() > 0 ? true : false;
 
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        magnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        Log.d("MainActivity", "Checking version update dialog");
        // Shown on each creation until the seen-update flag in preferences reads true.
        if(!_appPrefs.getSeenUpdate()) {
        	
    		Log.d("MainActivity", "Showing version update dialog");
    		_appDialogs.showVersionDialog(this, _appPrefs);
        }
        
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		if(R.id.action_settings == item.getItemId()) {
			// Asks the page to open its own menu by calling its showMenu function.
			webView.loadUrl("javascript:showMenu();");
		} else if(R.id.action_version == item.getItemId()) {
			_appDialogs.showVersionDialog(this, _appPrefs);
		} else if(R.id.action_support == item.getItemId()) {
			webView.loadUrl(getString(R.string.support_url));
		} else if (R.id.action_about == item.getItemId()) {
			_appDialogs.showAboutDialog(this);
		}

		// Returns true for every item, including ones not matched above.
		return true;
	}
	
	@Override
    public void onPause() {
		
		if(adView != null) adView.pause();
		mHandler.removeCallbacks(timer);
		mSensorManager.unregisterListener(this, magnetometer);
		super.onPause();
    }
	
    @Override
    public void onResume() {
    	
       super.onResume();
       if(adView != null) adView.resume();
       
       // Without a magnetometer the listener and timer are not started, so the page receives no
       // readings.
       if (!hasMagnetometer) {
          return;
       }
       
       mSensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
       
       timer = new Runnable() {
    	   public void run() {
	            
            fieldStrength = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2) + Math.pow(z, 2));
            // Send to the web page and strip off the decimals
            webView.loadUrl("javascript:setEMFMagnitude(" + Math.floor(fieldStrength) + ");");
            webView.loadUrl("javascript:setEMFValues(" + x + ", " + y + ", " + z + ");");

            // Each run reposts itself, and onPause removes it so no updates reach the page while
            // paused.
            mHandler.postDelayed(this, 200);
         }
       };
       mHandler.postDelayed(timer, 500);
    }
    
    @Override
	public void onDestroy() {
		
		if(adView != null) adView.destroy();
		super.onDestroy();
	}

    @Override
    public void onSensorChanged(SensorEvent event) {
       if (event.sensor.getType() != Sensor.TYPE_MAGNETIC_FIELD) {
          return;
       }
       x = event.values[0];
       y = event.values[1];
       z = event.values[2];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
       //  Do something here if sensor accuracy changes.
    }
    
	@Override
    public void onBackPressed() {

		// From API level 19 on, the page's JavaScript handles going back first
		if(this.currentApiVersion >= kitKatApiLevel) {
			Log.d("MainActivity", "Using Javascript back");
			this.javascriptBack();
		} else {
			if(webView.canGoBack()) {
				Log.d("MainActivity", "Using WebView back");
				webView.goBack();
			} else {
				// Android < API 19 && no HTML pages to go back to
				_appDialogs.showCloseDialog(this);
			}
		}
    }
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
    public void javascriptBack() {
		// Kept final so the callback can pass the activity to the close dialog.
		final Activity act = this;
		// Try the javascript first
		String js = "javascript:goBack();";
		webView.evaluateJavascript(js, new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String back) {
				Log.d("MainActivity", "Javascript response: " + back);
				// Anything other than the text true, such as the text null for an undefined
				// result, falls back to WebView history and then to the close dialog.
				if(!"true".equalsIgnoreCase(back)) {
					if(webView.canGoBack()) {
						webView.goBack();
					} else {
						_appDialogs.showCloseDialog(act);
					}
				}
			}
		});

	}
}
