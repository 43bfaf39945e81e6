/*
 * Sets a font chosen from the picker on the selected text. files holds the names shown in the
 * list, and which is the index into it.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextPaint;

import meltatec.writeonwallpaper.AEdit;
import meltatec.writeonwallpaper.CanvasEdit;

/** A pick in the font picker: the selected text takes fonts/<file>, and the file name is recorded for Save. */
public class FontPickListener implements DialogInterface.OnClickListener {
	private final AEdit editor;
	private final String[] files;

	public FontPickListener(AEdit editor, String[] files) {
		this.editor = editor;
		this.files = files;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CanvasEdit canvas = editor.session.canvas;
		((TextPaint) CanvasEdit.getPaints(canvas).get(editor.selectedIndex))
				.setTypeface(Typeface.createFromAsset(editor.getAssets(), "fonts/" + files[which]));
		// The name goes into the font paths list at the paint's index, keeping that list in step
		// with the paints, because a typeface alone cannot be written back.
		CanvasEdit.getFontPaths(canvas).set(editor.selectedIndex, files[which]);
	}
}
