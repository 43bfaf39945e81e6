/*
 * Sends a text menu choice to the matching editor dialog or controls. An unknown id does nothing
 * but still counts as handled.
 */
package unnamed;

import android.view.MenuItem;

import meltatec.writeonwallpaper.AEdit;
import meltatec.writeonwallpaper.R;

/**
 * Sends the chosen item of the text menu to the editor, for the selected text.
 */
public class ProgressListener implements MenuItem.OnMenuItemClickListener {
	private final AEdit editor;

	public ProgressListener(AEdit editor) {
		this.editor = editor;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// The canvas selection is copied into the editor first, because the dialogs opened below
		// read editor.selectedIndex, and later touches may change the canvas's value.
		editor.selectedIndex = editor.session.canvas.selectedIndex;
		int id = item.getItemId();
		if (id == R.id.text_edit)
			AEdit.showEditTextDialog(editor);
		else if (id == R.id.text_font)
			AEdit.showFontPicker(editor);
		else if (id == R.id.text_colour)
			AEdit.showColorDialog(editor);
		else if (id == R.id.text_size)
			AEdit.showSizeControls(editor);
		else if (id == R.id.text_opacity)
			AEdit.showOpacityControls(editor);
		return true;
	}
}
