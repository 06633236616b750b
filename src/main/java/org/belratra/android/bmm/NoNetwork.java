package org.belratra.android.bmm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Shown when the splash gives up, and restarts the splash once the user leaves and comes back.
 */
public class NoNetwork extends Activity {
	
	private static final String TAG = "NoNetwork";

	/** Flag for checking lost and regained focus */
	private boolean didLoseFocus = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.no_network);

		// reset the didLoseFocus flag
		this.didLoseFocus = false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// call super
		super.onWindowFocusChanged(hasFocus);

		// Any focus loss arms the flag, and the next focus gain restarts the splash, which resets
		// its retry count.
		if (!hasFocus) {
			// set flag
			didLoseFocus = true;
		}
		else if (hasFocus && didLoseFocus) {

			// log
			Log.d(NoNetwork.TAG, "Returning to splash screen");

			// go back to the splash screen
			Intent splashIntent = new Intent(
					NoNetwork.this,
					BelraTraStartup.class);
			
			NoNetwork.this.startActivity(splashIntent);
			NoNetwork.this.finish();
		}
	}
}
