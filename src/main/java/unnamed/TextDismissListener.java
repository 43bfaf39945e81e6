/*
 * A cancel of the text dialog, such as by the back key, only dismisses it and changes no canvas
 * data.
 */
package unnamed;

import android.content.DialogInterface;

import meltatec.writeonwallpaper.AEdit;

/** Closes the edit text dialog when it is cancelled. */
public class TextDismissListener implements DialogInterface.OnCancelListener {
	public TextDismissListener(AEdit editor) {
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
