/*
 * Only dismisses the dialog; the colour listener is never called, so no paint changes.
 */
package unnamed;

import android.content.DialogInterface;

import meltatec.writeonwallpaper.AEdit;

/** Closes the colour picker when it is cancelled, keeping the old colour. */
public class ColorDismissListener implements DialogInterface.OnCancelListener {
	public ColorDismissListener(AEdit editor) {
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
