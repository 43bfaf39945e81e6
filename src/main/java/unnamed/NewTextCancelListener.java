/*
 * Only dismisses the dialog; the four text lists are unchanged, so the canvas and selection stay
 * as they were.
 */
package unnamed;

import android.content.DialogInterface;

import meltatec.writeonwallpaper.AEdit;

/** Cancel of the new text dialog: closes it, adding nothing. */
public class NewTextCancelListener implements DialogInterface.OnClickListener {
	public NewTextCancelListener(AEdit editor) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
