/*
 * Hosts a WebView that starts at homeUrl and sends every link click through LocalWebViewClient.
 * That client either loads the link in place or starts a SecondaryBrowser with the URL as an
 * extra. homeUrl and the routing flags are protected so a subclass can set them before onCreate
 * runs. The Back key and the menu items drive the WebView's history. WebView state goes into the
 * instance bundle, and the home page is loaded only on a fresh start.
 */
package org.belratra.android.bmm;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.MalformedURLException;
import java.net.URL;

public class Browser extends Activity {

	private class LocalWebViewClient extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			try {
				// java.net.URL rejects schemes it has no handler for; those land in the catch
				// below and load in place.
				URL urlObj = new URL(url);
				
				if (shouldOpenInNewView(urlObj)) {
					Intent browserIntent = new Intent(
				    		Browser.this,
				    		SecondaryBrowser.class);
					// EXTRA_URL carries the clicked link; SecondaryBrowser reads it back as its
					// homeUrl.
					browserIntent.putExtra(Browser.EXTRA_URL, url);
					Browser.this.startActivity(browserIntent);
				}
				else {
					view.loadUrl(url);
				}
			} catch (MalformedURLException ex) {
				
				// Punt, just load any strange URLs within the web view
				view.loadUrl(url);
			}
			
			// Returning true stops the WebView from navigating on its own, since this method has
			// already loaded the URL or handed it to a new activity.
			return true;
		}
		
		@Override
		public void onPageStarted (WebView view, String url, Bitmap favicon) {
			Log.d(TAG, "Loading page: " + url);
		}
		
		@Override
		public void onPageFinished (WebView view, String url) {
			Log.d(TAG, "Page loaded: " + url);
		}
	}
	
	private static final String TAG = "Browser";
	
	public static final String EXTRA_URL = "org.belratra.android.browser.Browser.url";
	
	/* views */
	private WebView webView;
	
	/* vars */
	protected String homeUrl = "http://m.belratra.org/";
	/**
	 * When true, links to hosts outside the .belratra.org subdomains open in a SecondaryBrowser.
	 */
	protected boolean openExternalLinksInNewView = true;
	/**
	 * When true, links on .belratra.org subdomains that lack an m query key, and whose first path
	 * segment doesn't end in _app, open in a SecondaryBrowser.
	 */
	protected boolean openNonMobileLinksInNewView = true;
	
	/**
	 * URLs that always stay in this view; they must match the whole URL string exactly, so an
	 * added query or a missing slash makes them miss.
	 */
	private String[] whitelist = {
		"http://www.belratra.org/mobile/",
		"http://www.belratra.org/visit/mobile.php",
		"https://belratra.wufoo.com/forms/brooklyn-museum-mobile/"
	};

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Window features must be requested before setContentView, which setupViews calls.
        this.getWindow().requestFeature(Window.FEATURE_PROGRESS);

        setupViews(savedInstanceState);
        
        // On recreation the restored WebView already holds its page and history, so loading home
        // would replace them.
        if (savedInstanceState == null) {
        	webView.loadUrl(homeUrl);
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	// Only the WebView's history and current page are written to the bundle.
    	webView.saveState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	
    	boolean ret = false;
    	
    	// Back first steps through the WebView's history; only when there is no earlier page does
    	// the activity get the key.
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
    		webView.goBack();
    		ret = true;
    	}
    	else {
    		ret = super.onKeyDown(keyCode, event);
    	}
    	
    	return ret;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	MenuInflater inflater = getMenuInflater();
    	inflater.inflate(R.menu.browser_menu, menu);
    	return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	super.onOptionsItemSelected(item);
    	
    	boolean handled = false;
    	
    	switch (item.getItemId()) {
    	case R.id.back_item:
    		webView.goBack();
    		handled = true;
    		break;
    	case R.id.forward_item:
    		webView.goForward();
    		handled = true;
    		break;
    	case R.id.home_item:
    		webView.loadUrl(homeUrl);
    		handled = true;
    		break;
    	// Finishing returns to the activity that started this one; onPrepareOptionsMenu shows this
    	// item only in a SecondaryBrowser.
    	case R.id.back_to_mobile_item:
    		finish();
    		handled = true;
    		break;
		default:
			break;
    	}
    	
    	return handled;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	
    	super.onPrepareOptionsMenu(menu);
    	
    	boolean canGoBack = webView.canGoBack();
    	boolean canGoForward = webView.canGoForward();

    	// Only a SecondaryBrowser, which a Browser starts for routed links, offers the way back.
    	boolean showBackToMobile = this instanceof SecondaryBrowser;
    	
    	MenuItem backItem = menu.findItem(R.id.back_item);
    	// The item is both hidden and disabled, so it can't be chosen when there is no history in
    	// that direction.
    	backItem.setVisible(canGoBack);
    	backItem.setEnabled(canGoBack);
    	
    	MenuItem forwardItem = menu.findItem(R.id.forward_item);
    	forwardItem.setVisible(canGoForward);
    	forwardItem.setEnabled(canGoForward);
    	
    	MenuItem backToMobileItem = menu.findItem(R.id.back_to_mobile_item);
    	backToMobileItem.setVisible(showBackToMobile);
    	backToMobileItem.setEnabled(showBackToMobile);
    	
    	return true;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    }
    
    private void setupViews(Bundle savedInstanceState) {
    	setContentView(R.layout.browser);
    	
    	webView = findViewById(R.id.webView);
    	
    	if (savedInstanceState != null) {
    		// On a fresh start the bundle is null and onCreate loads homeUrl instead.
    		webView.restoreState(savedInstanceState);
    	}
    	
    	WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // able to show zoom controls and enable zoom
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        // zoom out by default
        webView.setInitialScale(30);
        // overlay the scroll bars on the content
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setVerticalScrollbarOverlay(true);
        webView.setHorizontalScrollbarOverlay(true);        
        // enable dynamic resize per the resize meta tag
        settings.setUseWideViewPort(true);
        
        // Set local web view client to handle link clicks
        webView.setWebViewClient(new LocalWebViewClient());
        
        // Update the progress bar
        webView.setWebChromeClient(new WebChromeClient() {
          @Override
          public void onProgressChanged(WebView view, int progress) {
              // The WebView reports progress from 0 to 100, while the window progress bar runs
              // from 0 to 10000.
              Browser.this.setProgress(progress * 100);
          }
        });
    }
    
    public void goHome() {
    	webView.loadUrl(homeUrl);
    }
    
    private boolean isLocalUrl(URL url) {
    	// Only subdomains match, because the bare host belratra.org has no leading dot and
    	// counts as external.
    	return (url.getHost().endsWith(".belratra.org"));
    }
    
    private boolean shouldOpenInNewView(URL url) {

    	boolean ret = false;
    	String path = url.getPath();
    	
    	// Whitelisted URLs stay in this view whatever the two flags say.
    	if (this.isInWhitelist(url)) {
    		ret = false;
    	}
    	else {
    		// check for URL being to off belratra.org domain
    		if (openExternalLinksInNewView && !this.isLocalUrl(url)) {
    			ret = true;
    		}
    
    		// chech for internal links, pages without a mobile query string 
    		// spec and pages that aren't specificly part of the mobile apps.
    		if (openNonMobileLinksInNewView && this.isLocalUrl(url)) {
    			boolean isMobile = false;
    			// getQuery is null when the URL has no query, and the parser then holds no keys.
    			QueryStringParser q = new QueryStringParser(url.getQuery());
    			
    			// check the "m" query string spec
    			if (q.keyExists("m")) {
    				// Presence of the key is enough: both ?m and ?m= count as mobile.
    				isMobile = true;
    			}
    			else {
    				// take the first path element and check if it ends in _app
	    			String[] tokens = path.split("/");
	    			// A leading slash gives an empty first token, so tokens[1] is the first
	    			// segment: /tour_app/x splits to "", "tour_app", "x" and counts as mobile. An
	    			// empty path or "/" gives fewer than two tokens.
	    			if ((tokens.length > 1) && tokens[1].endsWith("_app")) {
	    				isMobile = true;
	    			}
    			}
    			
    			if (!isMobile) {
    				ret = true;
    			}
    		}
    	}
    	
    	return ret;
    }
    
    private boolean isInWhitelist(URL url) {
    	boolean ret = false;
    	
    	String urlString = url.toExternalForm();
    	
    	for (int i = 0; i < whitelist.length; i++) {
    		if (whitelist[i].equals(urlString)) {
    			ret = true;
    			break;
    		}
    	}
    	
    	return ret;
    }
}
