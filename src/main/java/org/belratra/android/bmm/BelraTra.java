/*
 * Lazily creates one shared instance that holds the RootBrowser registered most recently in its
 * onStart, so a SecondaryBrowser can reach it.
 */
package org.belratra.android.bmm;

public class BelraTra {
	
	private static BelraTra belraTra;
	private RootBrowser rootBrowser;
	
	public static BelraTra getBelraTra() {
		if (BelraTra.belraTra == null) {
			BelraTra.belraTra = new BelraTra();
		}
		return BelraTra.belraTra;
	}
	
	public void setRootBrowser(RootBrowser rootBrowser) {
		this.rootBrowser = rootBrowser;
	}
	
	public RootBrowser getRootBrowser() {
		return this.rootBrowser;
	}
}
