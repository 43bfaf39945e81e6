/*
 * Puts editor.textSize on the selected paint, not the textSizeF that pinches change, then hides
 * the controls through SizeSetListener.closeControls.
 */
package unnamed;

import android.text.TextPaint;
import android.view.View;
import android.widget.LinearLayout;

import meltatec.writeonwallpaper.AEdit;
import meltatec.writeonwallpaper.CanvasEdit;

/** Cancel of the size controls: puts the old size back. */
public class SizeConfirmListener implements View.OnClickListener {
	private final AEdit editor;
	private final LinearLayout controls;

	public SizeConfirmListener(AEdit editor, LinearLayout controls) {
		this.editor = editor;
		this.controls = controls;
	}

	@Override
	public void onClick(View view) {
		((TextPaint) CanvasEdit.getPaints(editor.session.canvas).get(editor.selectedIndex)).setTextSize(editor.textSize);
		SizeSetListener.closeControls(editor, controls);
	}
}
