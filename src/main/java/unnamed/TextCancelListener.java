/*
 * The dialog's button only dismisses it, so the canvas texts are left exactly as they were.
 */
package unnamed;

import android.content.DialogInterface;

import meltatec.writeonwallpaper.AEdit;

/** Cancel of the edit text dialog: closes it, keeping the text. */
public class TextCancelListener implements DialogInterface.OnClickListener {
	public TextCancelListener(AEdit editor) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
