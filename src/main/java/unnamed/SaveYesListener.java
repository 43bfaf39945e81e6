/*
 * All the saving is done in AEdit.saveChangesFor; this only forwards the editor, whichever button
 * fired.
 */
package unnamed;

import android.content.DialogInterface;

import meltatec.writeonwallpaper.AEdit;

/** Yes of the save question: saves the texts and the combined image. */
public class SaveYesListener implements DialogInterface.OnClickListener {
	private final AEdit editor;

	public SaveYesListener(AEdit editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AEdit.saveChangesFor(editor);
	}
}
