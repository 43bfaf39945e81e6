/*
 * When the dialog's positive button fires, copies the EditText's contents over the canvas text at
 * the editor's selected index.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import meltatec.writeonwallpaper.AEdit;
import meltatec.writeonwallpaper.CanvasEdit;

/** Ok of the edit text dialog: replaces the selected text. */
public class TextConfirmListener implements DialogInterface.OnClickListener {
	private final AEdit editor;
	private final EditText input;

	public TextConfirmListener(AEdit editor, EditText input) {
		this.editor = editor;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the string changes, so the position, paint and font path at that index still belong
		// to it and the parallel lists stay aligned.
		CanvasEdit.getTexts(editor.session.canvas).set(editor.selectedIndex, input.getText().toString());
	}
}
