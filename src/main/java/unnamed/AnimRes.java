package unnamed;

import meltatec.writeonwallpaper.R;

public final class AnimRes {
	public static final int fadeIn = R.anim.fade_in;
	public static final int fadeOut = R.anim.fade_out;
}
