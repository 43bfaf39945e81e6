package unnamed;

import meltatec.writeonwallpaper.R;

public final class StringIds {
	public static final int editTitle = R.string.edit_title;
	public static final int historyTitle = R.string.history_title;
	/** the one intent extra key that carries a stored image's name between the screens */
	public static final int paramsKey = R.string.intent_extra_name;
	/** the folder of the stored images */
	public static final int wallpaperDir = R.string.storage_dir;
	public static final int historySuffix = R.string.history_suffix;
	/** welcome screen title */
	public static final int q = R.string.welcome_title;
}
