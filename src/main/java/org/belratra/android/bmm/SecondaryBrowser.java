/*
 * Shows the URL passed by Browser as its own home page and loads later links in itself. Its Home
 * item marks the shared RootBrowser to go home on resume, then finishes.
 */
package org.belratra.android.bmm;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

public class SecondaryBrowser extends Browser {

	@Override
    public void onCreate(Bundle savedInstanceState) {
		
		// prevent new windows from opening by default
		this.openExternalLinksInNewView = false;
		this.openNonMobileLinksInNewView = false;
		
		// pull the url to make home
		Intent intent = this.getIntent();
		this.homeUrl = intent.getStringExtra(Browser.EXTRA_URL);
		
    	// The fields are set before super.onCreate because Browser's onCreate loads homeUrl right
    	// away.
    	super.onCreate(savedInstanceState);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	boolean ret = false;
    	
    	switch (item.getItemId()) {
    	case R.id.home_item:
    		// back to the root browser
    		BelraTra.getBelraTra().getRootBrowser().setGoHomeOnResume(true);
    		this.finish();
    		ret = true;
    		break;

		default:
			break;
    	}
    	
    	// Items other than Home, such as Back and Forward, fall through to Browser's handling.
    	if (!ret) {
    		ret = super.onOptionsItemSelected(item);
    	}
    	
    	return ret;
	}
}
