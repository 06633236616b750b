/*
 * Robolectric tests of the two browser activities: link routing, window progress, the back key,
 * the options menu, state restore and the hand-off between them. The shadow WebView only records
 * loads, so clicks call the WebViewClient directly, and the click helper pushes a history entry
 * whenever a link loaded in place; back, forward, canGoBack and recreation all rely on that
 * history. setUp builds a resumed RootBrowser with HOME already in history. openSecondary stops
 * root, as starting an activity on top of it would, and builds the SecondaryBrowser from the
 * intent root asked for.
 */
package org.belratra.android.bmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowWebView;

/** RootBrowser and the SecondaryBrowsers it opens. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

	/**
	 * The page RootBrowser is expected to load when created and from the home item.
	 */
	private static final String HOME = "http://m.belratra.org/";
	/**
	 * A tour_app page that stays in RootBrowser; the counter-cases show that both the www host and
	 * the path prefix matter.
	 */
	private static final String MOBILE_PAGE = "http://www.belratra.org/tour_app/stop";

	/**
	 * Kept so tests can drive root's lifecycle (stop, restart, recreate) around a
	 * SecondaryBrowser.
	 */
	private ActivityController<RootBrowser> controller;
	private RootBrowser root;

	@Before
	public void setUp() {
		controller = Robolectric.buildActivity(RootBrowser.class).setup();
		root = controller.get();
		// Robolectric's WebView keeps no history of its own: each finished page is pushed as a real one would be.
		shadowOf(webView(root)).pushEntryToHistory(HOME);
	}

	private static WebView webView(Activity browser) {
		return browser.findViewById(R.id.webView);
	}

	/** Clicks a link; a link that loaded in this WebView finishes into its history. */
	private static void click(Activity browser, String url) {
		WebView webView = webView(browser);
		ShadowWebView shadow = shadowOf(webView);
		// Every link must be claimed by the client. Whether it loaded in place is then read from
		// the last loaded URL, which stays unchanged when another activity was started instead.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, url));
		if (url.equals(shadow.getLastLoadedUrl())) {
			shadow.pushEntryToHistory(url);
		}
	}

	private static void pressBack(Activity browser) {
		// A full press, down then up, as real hardware delivers it.
		browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static Menu menu(Browser browser) {
		// RoboMenu is an in-memory menu that the browser inflates its items into.
		Menu menu = new RoboMenu(browser);
		browser.onCreateOptionsMenu(menu);
		return menu;
	}

	private static void assertShown(Browser browser, Menu menu, int id, boolean shown) {
		// Re-preparing before each check makes the items reflect the current history; visibility
		// and enabled state must agree.
		browser.onPrepareOptionsMenu(menu);
		MenuItem item = menu.findItem(id);
		assertEquals(shown, item.isVisible());
		assertEquals(shown, item.isEnabled());
	}

	/** Clicks an external link on the root browser and starts the SecondaryBrowser it asks for. */
	private SecondaryBrowser openSecondary() {
		// example.com matches no in-place rule, so root asks for a SecondaryBrowser.
		click(root, "http://example.com/");
		controller.pause().stop();
		return Robolectric.buildActivity(SecondaryBrowser.class, shadowOf(root).getNextStartedActivity()).setup().get();
	}

	@Test
	public void mobileWhitelistedAndMalformedLinksLoadInPlace() {
		// Links with an m query parameter (including one with a malformed escape), the tour page,
		// the mobile directory and a string that is not a URL all load in the root WebView and
		// start nothing.
		for (String url : new String[] { "http://www.belratra.org/collection?x=1&m", "http://www.belratra.org/collection?x=%zz&m", MOBILE_PAGE,
				"http://www.belratra.org/mobile/", "not a url" }) {
			click(root, url);
			assertEquals(url, webView(root).getUrl());
		}
		assertNull(shadowOf(root).getNextStartedActivity());
	}

	@Test
	public void otherLinksOpenSecondaryBrowserWhileRootStays() {
		// Counter-cases: m on another host, the tour path on a host without www, tour_app not at
		// the start of the path, and a mobile.php page. Each starts a SecondaryBrowser carrying
		// the URL while root stays on HOME.
		for (String url : new String[] { "http://example.com/?m=1", "http://belratra.org/tour_app/",
				"http://www.belratra.org/about/tour_app", "http://www.belratra.org/visit/mobile.php?x=1" }) {
			click(root, url);
			Intent intent = shadowOf(root).getNextStartedActivity();
			assertEquals(SecondaryBrowser.class.getName(), intent.getComponent().getClassName());
			assertEquals(url, intent.getStringExtra(Browser.EXTRA_URL));
			assertEquals(HOME, webView(root).getUrl());
		}
	}

	@Test
	public void pageProgressFillsTheWindowBarThenHidesIt() {
		// The default action bar shows no window progress; a theme without it does.
		ActivityController<RootBrowser> plain = Robolectric.buildActivity(RootBrowser.class);
		plain.get().setTheme(android.R.style.Theme_DeviceDefault_NoActionBar);
		RootBrowser browser = plain.setup().get();
		WebView webView = webView(browser);
		// The window's horizontal bar is found by its platform id. The window scale runs to 10000,
		// so progress 50 of 100 becomes 5000; at 100 the bar is hidden.
		ProgressBar bar = browser.getWindow().getDecorView().findViewById(
				browser.getResources().getIdentifier("progress_horizontal", "id", "android"));
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 50);
		assertEquals(5000, bar.getProgress());
		assertEquals(View.VISIBLE, bar.getVisibility());
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
		assertTrue(bar.getVisibility() != View.VISIBLE);
	}

	@Test
	public void backKeyWalksHistoryThenFinishes() {
		// One in-place page on top of HOME: the first back goes back in history, and the second,
		// with nothing left behind, finishes the activity.
		click(root, MOBILE_PAGE);
		pressBack(root);
		assertEquals(HOME, webView(root).getUrl());
		assertFalse(root.isFinishing());

		pressBack(root);
		assertTrue(root.isFinishing());
	}

	@Test
	public void menuFollowsHistoryAndGoesHome() {
		Menu menu = menu(root);
		// With only HOME in history, back and forward are hidden, and back-to-mobile stays hidden
		// in the root browser.
		assertShown(root, menu, R.id.back_item, false);
		assertShown(root, menu, R.id.forward_item, false);
		assertShown(root, menu, R.id.back_to_mobile_item, false);

		click(root, MOBILE_PAGE);
		assertShown(root, menu, R.id.back_item, true);
		assertTrue(root.onOptionsItemSelected(menu.findItem(R.id.back_item)));
		assertEquals(HOME, webView(root).getUrl());

		assertShown(root, menu, R.id.forward_item, true);
		root.onOptionsItemSelected(menu.findItem(R.id.forward_item));
		assertEquals(MOBILE_PAGE, webView(root).getUrl());

		root.onOptionsItemSelected(menu.findItem(R.id.home_item));
		assertEquals(HOME, webView(root).getUrl());
	}

	@Test
	public void recreationRestoresHistoryInsteadOfGoingHome() {
		click(root, MOBILE_PAGE);
		// recreate() saves and restores instance state; the new WebView must reopen MOBILE_PAGE
		// with HOME behind it rather than reload HOME.
		controller.recreate();
		WebView restored = webView(controller.get());
		assertEquals(MOBILE_PAGE, restored.getUrl());
		assertTrue(restored.canGoBack());
	}

	@Test
	public void secondaryBrowserKeepsEveryLinkAndFinishesBackToMobile() {
		// The secondary browser loads the URL from its intent, keeps every later link in its own
		// WebView whatever the host, and back-to-mobile finishes it.
		SecondaryBrowser secondary = openSecondary();
		assertEquals("http://example.com/", webView(secondary).getUrl());
		for (String url : new String[] { "http://other.org/", "http://www.belratra.org/about" }) {
			click(secondary, url);
			assertEquals(url, webView(secondary).getUrl());
		}
		assertNull(shadowOf(secondary).getNextStartedActivity());

		Menu menu = menu(secondary);
		assertShown(secondary, menu, R.id.back_to_mobile_item, true);
		secondary.onOptionsItemSelected(menu.findItem(R.id.back_to_mobile_item));
		assertTrue(secondary.isFinishing());
	}

	@Test
	public void homeFromSecondaryBrowserSendsRootHomeOnlyOnce() {
		click(root, MOBILE_PAGE);
		SecondaryBrowser secondary = openSecondary();
		// Home from the secondary finishes it and makes root load HOME on its next resume. The
		// second half shows this request is not carried over: after a plain back, root keeps
		// MOBILE_PAGE.
		secondary.onOptionsItemSelected(menu(secondary).findItem(R.id.home_item));
		assertTrue(secondary.isFinishing());
		controller.restart().resume();
		assertEquals(HOME, webView(root).getUrl());

		click(root, MOBILE_PAGE);
		pressBack(openSecondary());
		controller.restart().resume();
		assertEquals(MOBILE_PAGE, webView(root).getUrl());
	}
}
