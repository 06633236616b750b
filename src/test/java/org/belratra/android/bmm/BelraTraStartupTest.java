/*
 * Robolectric tests of the splash activity: each one launches it through the package's launch
 * intent, advances the main looper by simulated time, and checks which activity it started next.
 * With the default connected network it hands off to RootBrowser, which loads the home page. With
 * no active network it must start nothing for 19 seconds and then open NoNetwork by the 20th.
 */
package org.belratra.android.bmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BelraTraStartupTest {

	/**
	 * Builds the activity with the intent the launcher would send; setup() takes it through
	 * create, start, resume and visible.
	 */
	private BelraTraStartup launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return Robolectric.buildActivity(BelraTraStartup.class, launcher).setup().get();
	}

	@Test
	public void connectedNetworkOpensRootBrowserAtHome() {
		BelraTraStartup splash = launch();
		// Advancing the simulated clock runs any delayed work posted to the main looper; the
		// hand-off is expected within these five seconds.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(RootBrowser.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// The started intent is replayed into a real RootBrowser to check where the hand-off
		// lands.
		RootBrowser root = Robolectric.buildActivity(RootBrowser.class, next).setup().get();
		WebView webView = root.findViewById(R.id.webView);
		assertEquals("http://m.belratra.org/", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void noNetworkAfterFourChecksOpensNoNetwork() {
		Context context = RuntimeEnvironment.getApplication();
		// A null active network makes the connectivity check see no connection.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		BelraTraStartup splash = launch();
		// Timing is pinned from both sides: nothing by 19 seconds, NoNetwork one second later.
		ShadowLooper.idleMainLooper(19, TimeUnit.SECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());

		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(NoNetwork.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
