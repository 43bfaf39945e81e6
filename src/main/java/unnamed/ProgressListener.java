package unnamed;

import android.view.MenuItem;

import meltatec.writeonwallpaper.AEdit;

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
		editor.selectedIndex = editor.session.canvas.selectedIndex;
		int id = item.getItemId();
		if (id == IdRes.textEdit)
			AEdit.showEditTextDialog(editor);
		else if (id == IdRes.textFont)
			AEdit.showFontPicker(editor);
		else if (id == IdRes.textColour)
			AEdit.showColorDialog(editor);
		else if (id == IdRes.textSize)
			AEdit.showSizeControls(editor);
		else if (id == IdRes.textOpacity)
			AEdit.showOpacityControls(editor);
		return true;
	}
}
