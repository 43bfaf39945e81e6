/*
 * Calls returnToMainFor alone, with no save step, so the texts and the combined image are not
 * written.
 */
package unnamed;

import android.content.DialogInterface;

import meltatec.writeonwallpaper.AEdit;

/** No of the save question: returns to the main screen without saving. */
public class SaveNoListener implements DialogInterface.OnClickListener {
	private final AEdit editor;

	public SaveNoListener(AEdit editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AEdit.returnToMainFor(editor);
	}
}
