/*
 * Removes the most recently added text by dropping the last entry from all four parallel canvas
 * lists, after clearing the selection.
 */
package unnamed;

import android.view.View;

import meltatec.writeonwallpaper.AEdit;
import meltatec.writeonwallpaper.CanvasEdit;

/** Undo button: removes the last text added. */
public class UndoListener implements View.OnClickListener {
	private final AEdit editor;

	public UndoListener(AEdit editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View view) {
		CanvasEdit canvas = editor.session.canvas;
		int last = CanvasEdit.getTexts(canvas).size() - 1;
		// With no texts, last is -1 and the click does nothing.
		if (last >= 0) {
			// The selection is cleared first, so no index is left pointing at the entry being
			// removed.
			canvas.selectedIndex = -1;
			// All four lists shrink together, keeping text, position, paint and font path aligned
			// by index.
			CanvasEdit.getTexts(canvas).remove(last);
			CanvasEdit.getPositions(canvas).remove(last);
			CanvasEdit.getPaints(canvas).remove(last);
			CanvasEdit.getFontPaths(canvas).remove(last);
		}
	}
}
