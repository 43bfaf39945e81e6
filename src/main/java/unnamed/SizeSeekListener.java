/*
 * Applies the size bar's progress directly to the selected text's paint as the bar moves, and
 * records it as the editor's chosen size only when the user moved the bar.
 */
package unnamed;

import android.text.TextPaint;
import android.widget.SeekBar;

import meltatec.writeonwallpaper.AEdit;
import meltatec.writeonwallpaper.CanvasEdit;

/** The size bar resizes the selected text as it moves, by hand or by a pinch. */
public class SizeSeekListener implements SeekBar.OnSeekBarChangeListener {
	private final AEdit editor;

	public SizeSeekListener(AEdit editor) {
		this.editor = editor;
	}

	/**
	 * The progress value becomes the text size of the paint at the editor's selectedIndex, so that
	 * index must point at an existing paint whenever the bar moves.
	 */
	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		((TextPaint) CanvasEdit.getPaints(editor.session.canvas).get(editor.selectedIndex)).setTextSize(progress);
		// Moves made from code, such as a pinch driving the bar, resize the text but leave
		// textSizeF as it was.
		if (fromUser)
			editor.textSizeF = progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}
}
