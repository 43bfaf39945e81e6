/*
 * Hides the new tip on the first tap, then passes the main screen's bitmap to the activity's
 * setWallpaper.
 */
package unnamed;

import android.view.View;

import meltatec.writeonwallpaper.AMain;

/**
 * Set button: makes the previewed image the wallpaper.
 */
public class ShareClickListener implements View.OnClickListener {
	private final AMain main;

	public ShareClickListener(AMain main) {
		this.main = main;
	}

	@Override
	public void onClick(View view) {
		if (AMain.getNewTip(main) != null) {
			AMain.getNewTip(main).startAnimation(AMain.getHideAnimation(main));
			AMain.clearNewTip(main);
		}
		main.setWallpaper(AMain.getBitmap(main));
	}
}
