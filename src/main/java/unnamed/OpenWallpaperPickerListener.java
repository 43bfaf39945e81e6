/*
 * Opens a chooser over every app that handles ACTION_SET_WALLPAPER; with a null title the system's
 * default heading shows.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import meltatec.writeonwallpaper.AMain;

/** Ok of the live wallpaper warning: opens the system's wallpaper chooser. */
public class OpenWallpaperPickerListener implements DialogInterface.OnClickListener {
	private final AMain main;

	public OpenWallpaperPickerListener(AMain main) {
		this.main = main;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		main.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null));
	}
}
