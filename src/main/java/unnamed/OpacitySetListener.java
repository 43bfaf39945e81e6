/*
 * Keeps the opacity controls' value: the bar's progress becomes the selected text's alpha, then
 * SizeSetListener.closeControls hides them.
 */
package unnamed;

import android.text.TextPaint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import meltatec.writeonwallpaper.AEdit;
import meltatec.writeonwallpaper.CanvasEdit;

/** Set of the opacity controls: keeps the bar's opacity and brings the edit controls back. */
public class OpacitySetListener implements View.OnClickListener {
	private final AEdit editor;
	private final LinearLayout controls;
	private final SeekBar bar;

	public OpacitySetListener(AEdit editor, LinearLayout controls, SeekBar bar) {
		this.editor = editor;
		this.controls = controls;
		this.bar = bar;
	}

	@Override
	public void onClick(View view) {
		((TextPaint) CanvasEdit.getPaints(editor.session.canvas).get(editor.selectedIndex)).setAlpha(bar.getProgress());
		SizeSetListener.closeControls(editor, controls);
	}
}
