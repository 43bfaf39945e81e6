package unnamed;

import meltatec.writeonwallpaper.R;

public final class LayoutIds {
	public static final int editLayout = R.layout.edit;
	public static final int historyLayout = R.layout.history;
	/** welcome screen */
	public static final int f = R.layout.welcome;
}
