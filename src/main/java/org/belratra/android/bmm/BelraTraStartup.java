/*
 * Shows a splash layout and checks the active network every five seconds. It opens RootBrowser
 * once a mobile or Wi-Fi connection is up, or NoNetwork after four failed checks. showSplash
 * resets the try counter and fetches the connectivity service before waitForConnectivity posts the
 * first check on the activity's handler. Each failed check calls waitForConnectivity again until
 * the counter runs out.
 */
package org.belratra.android.bmm;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

public class BelraTraStartup extends Activity {
    
	private static final String TAG = "BelraTra";
	
	// Splash screen timer
    private static final int SPLASH_DISPLAY_TIME = 5000; // 5 seconds
    private static final int maxTries = 4;
    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;
    private int connectCount = 0;
    private Handler handler = new Handler();
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSplash();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Drops the pending check so a closed splash opens no screen later.
    	handler.removeCallbacksAndMessages(null);
    }
    
    private void showSplash() {
    	
    	connectCount = 0;

        // Set Splash screen
        setContentView(R.layout.splash);

        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        
        waitForConnectivity();
    }
    
    private void waitForConnectivity() {
    	
    	// The post-increment compares the old count, so checks are posted for counts 0 through 3
    	// and run about 5, 10, 15 and 20 seconds in. The fifth call finds 4 and goes to
    	// showNoNetwork at once, with no further wait.
    	if (connectCount++ < BelraTraStartup.maxTries) {
    		handler.postDelayed(new Runnable() {
    			@Override
    			public void run() {
    				if (isConnected(ConnectivityManager.TYPE_MOBILE) ||
    						isConnected(ConnectivityManager.TYPE_WIFI)) {
    					showBrowser();
    				}
    				else {
    					waitForConnectivity();
    				}
    			}
    		}, SPLASH_DISPLAY_TIME);
    	}
    	else {
    		showNoNetwork();
    	}
    }
    
    private void showNoNetwork() {
    	Intent noNetworkIntent = new Intent(
    		BelraTraStartup.this,
    		NoNetwork.class);
		BelraTraStartup.this.startActivity(noNetworkIntent);
		// Finishing the splash keeps it off the back stack, so Back from the next screen does not
		// return to it.
		BelraTraStartup.this.finish();
    }
    
    private void showBrowser() {
			
		Intent browserIntent = new Intent(
			BelraTraStartup.this,
			RootBrowser.class);
		
		BelraTraStartup.this.startActivity(browserIntent);
		BelraTraStartup.this.finish();
    }
    
    private boolean isConnected(int connectionType) {
        boolean isConnected = false;
        try {
	        this.networkInfo = connectivityManager.getActiveNetworkInfo();
	        // Only the active network is examined, and only when its type matches; a null result
	        // means no active network and counts as not connected.
	        if (networkInfo != null && networkInfo.getType() == connectionType) {
	            isConnected = networkInfo.isConnected();
	        }
	    }
        catch (Throwable t) {
        	// Any failure here is logged and reported as not connected, so the polling simply goes
        	// on.
        	Log.e(TAG, t.getLocalizedMessage());
        }
        
        return isConnected;
     }
}
