/*
 * Applies a colour from ColorPickerDialog to the paint at the editor's selectedIndex.
 */
package unnamed;

import android.text.TextPaint;

import meltatec.writeonwallpaper.AEdit;
import meltatec.writeonwallpaper.CanvasEdit;

/** A colour picked in the colour picker recolours the selected text, keeping its opacity. */
public class ColorSelectListener {
	private final AEdit editor;

	public ColorSelectListener(AEdit editor) {
		this.editor = editor;
	}

	public void colorChanged(int color) {
		TextPaint paint = (TextPaint) CanvasEdit.getPaints(editor.session.canvas).get(editor.selectedIndex);
		// setColor replaces the alpha byte as well, so the old alpha is read first and written
		// back afterwards.
		int alpha = paint.getAlpha();
		paint.setColor(color);
		paint.setAlpha(alpha);
	}
}
