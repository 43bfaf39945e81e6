package unnamed;

import meltatec.writeonwallpaper.R;

public final class Styles {
	public static final int dialogAnimation = R.style.dialogAnimation;
}
