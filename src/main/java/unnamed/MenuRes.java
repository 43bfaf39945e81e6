package unnamed;

import meltatec.writeonwallpaper.R;

public final class MenuRes {
	public static final int editMenu = R.menu.edit_menu;
	public static final int textMenu = R.menu.text_menu;
	/** welcome screen menu */
	public static final int d = R.menu.welcome_menu;
}
