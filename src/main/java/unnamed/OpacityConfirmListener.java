/*
 * Undoes the opacity controls with the value captured when they were built: the bar and the
 * selected text's alpha go back to it, then SizeSetListener closes the controls.
 */
package unnamed;

import android.text.TextPaint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import meltatec.writeonwallpaper.AEdit;
import meltatec.writeonwallpaper.CanvasEdit;

/** Cancel of the opacity controls: puts the old opacity back. */
public class OpacityConfirmListener implements View.OnClickListener {
	private final AEdit editor;
	private final LinearLayout controls;
	private final int oldOpacity;
	private final SeekBar bar;

	public OpacityConfirmListener(AEdit editor, LinearLayout controls, int oldOpacity, SeekBar bar) {
		this.editor = editor;
		this.controls = controls;
		this.oldOpacity = oldOpacity;
		this.bar = bar;
	}

	@Override
	public void onClick(View view) {
		// setProgress from code reports fromUser as false, so OpacitySeekListener ignores it and
		// the paint is set directly below.
		bar.setProgress(oldOpacity);
		((TextPaint) CanvasEdit.getPaints(editor.session.canvas).get(editor.selectedIndex)).setAlpha(oldOpacity);
		SizeSetListener.closeControls(editor, controls);
	}
}
