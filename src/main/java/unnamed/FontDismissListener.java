/*
 * Only dismisses the dialog; no paint or font path is touched, so the text keeps its typeface.
 */
package unnamed;

import android.content.DialogInterface;

import meltatec.writeonwallpaper.AEdit;

/** Closes the font picker when it is cancelled. */
public class FontDismissListener implements DialogInterface.OnCancelListener {
	public FontDismissListener(AEdit editor) {
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
