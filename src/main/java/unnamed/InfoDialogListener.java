/*
 * Dismisses the info dialog whichever button fired, with no other effect.
 */
package unnamed;

import android.content.DialogInterface;

import meltatec.writeonwallpaper.AMain;

/** Ok of the info dialog: closes it. */
public class InfoDialogListener implements DialogInterface.OnClickListener {
	public InfoDialogListener(AMain main) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
