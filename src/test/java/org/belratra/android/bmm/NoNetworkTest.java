/*
 * Checks that NoNetwork shows the no-network string as its only content view, and that it restarts
 * BelraTraStartup and finishes only when window focus comes back after being lost.
 */
package org.belratra.android.bmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoNetworkTest {

	@Test
	public void showsMessageAndReturnsToSplashOnlyAfterFocusIsLostAndRegained() {
		NoNetwork noNetwork = Robolectric.buildActivity(NoNetwork.class).setup().get();
		ViewGroup content = noNetwork.findViewById(android.R.id.content);
		assertEquals(noNetwork.getString(R.string.no_network_message), ((TextView) content.getChildAt(0)).getText().toString());

		// A focus gain with no loss before it must start nothing.
		noNetwork.onWindowFocusChanged(true);
		assertNull(shadowOf(noNetwork).getNextStartedActivity());

		noNetwork.onWindowFocusChanged(false);
		noNetwork.onWindowFocusChanged(true);
		assertEquals(BelraTraStartup.class.getName(), shadowOf(noNetwork).getNextStartedActivity().getComponent().getClassName());
		assertTrue(noNetwork.isFinishing());
	}
}
