/*
 * Adds one entry to each of the canvas's four parallel lists, keeping them in step, so the drawing
 * thread picks up the new text on its next pass.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.Point;
import android.text.TextPaint;
import android.widget.EditText;

import meltatec.writeonwallpaper.AEdit;
import meltatec.writeonwallpaper.CanvasEdit;

/** Add of the new text dialog: puts the typed text in the middle of the view, with the default paint, and selects it. */
public class NewTextConfirmListener implements DialogInterface.OnClickListener {
	private final AEdit editor;
	private final EditText input;

	public NewTextConfirmListener(AEdit editor, EditText input) {
		this.editor = editor;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CanvasEdit canvas = editor.session.canvas;
		CanvasEdit.getTexts(canvas).add(input.getText().toString());
		CanvasEdit.getPositions(canvas).add(new Point(CanvasEdit.getCenterX(canvas), CanvasEdit.getCenterY(canvas)));
		// A copy of the default paint, so later size, colour or opacity changes affect only this
		// text.
		CanvasEdit.getPaints(canvas).add(new TextPaint(CanvasEdit.getTextPaint(canvas)));
		// A null font path stands for the default face, which is how restore reads it.
		CanvasEdit.getFontPaths(canvas).add(null);
		canvas.selectedIndex = CanvasEdit.getTexts(canvas).size() - 1;
	}
}
