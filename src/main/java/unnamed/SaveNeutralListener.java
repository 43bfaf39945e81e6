/*
 * Only dismisses the dialog; nothing is written and the editor stays open.
 */
package unnamed;

import android.content.DialogInterface;

import meltatec.writeonwallpaper.AEdit;

/** Cancel of the save question: closes it and stays in the editor. */
public class SaveNeutralListener implements DialogInterface.OnClickListener {
	public SaveNeutralListener(AEdit editor) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
