package org.belratra.android.bmm;

public class RootBrowser extends Browser {

	private boolean goHomeOnResume;
	
	@Override
	protected void onStart() {
		super.onStart();
		// Registers itself on every start so SecondaryBrowser's Home item can reach this instance.
		BelraTra.getBelraTra().setRootBrowser(this);
	}
    @Override
    protected void onResume() {
    	super.onResume();
    	// The flag is set by SecondaryBrowser's Home item just before that browser finishes, and
    	// cleared once it has sent this browser home.
    	if (shouldGoHomeOnResume()) {
    		setGoHomeOnResume(false);
    		goHome();
    	}
    }
	
	public void setGoHomeOnResume(boolean goHomeOnResume) {
		this.goHomeOnResume = goHomeOnResume;
	}
	
	public boolean shouldGoHomeOnResume() {
		return this.goHomeOnResume;
	}
}
