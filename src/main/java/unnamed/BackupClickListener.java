/*
 * Sends the main screen's edit button to the editor and removes the edit tip first.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import meltatec.writeonwallpaper.AEdit;
import meltatec.writeonwallpaper.AMain;
import meltatec.writeonwallpaper.R;

/**
 * Edit button: opens the editor on the stored original of the preview, storing it first when there is none.
 */
public class BackupClickListener implements View.OnClickListener {
	private final AMain main;

	public BackupClickListener(AMain main) {
		this.main = main;
	}

	@Override
	public void onClick(View view) {
		if (AMain.getEditTip(main) != null) {
			AMain.getEditTip(main).startAnimation(AMain.getHideAnimation(main));
			AMain.clearEditTip(main);
		}
		Intent intent = new Intent(main, AEdit.class);
		// When backupWallpaper returns true, the editor gets the stored id at once. Otherwise
		// ShareUtil writes the bitmap as an orig entry and starts the same intent, with the new
		// file name under the extra key.
		if (AMain.backupWallpaper(main)) {
			intent.putExtra(main.getString(R.string.intent_extra_name), AMain.getWallpaperId(main));
			main.startActivity(intent);
		} else {
			// an original is its own parent
			ShareUtil.share(main, AMain.getBitmap(main), "orig", BitmapHasher.hash(AMain.getBitmap(main)), intent);
		}
	}
}
