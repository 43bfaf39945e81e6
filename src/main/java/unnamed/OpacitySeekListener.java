/*
 * Applies each user move of the opacity bar to the selected text's paint straight away. The
 * progress goes directly to setAlpha, which takes 0 to 255.
 */
package unnamed;

import android.text.TextPaint;
import android.widget.SeekBar;

import meltatec.writeonwallpaper.AEdit;
import meltatec.writeonwallpaper.CanvasEdit;

/** The opacity bar sets the selected text's alpha as the user moves it. */
public class OpacitySeekListener implements SeekBar.OnSeekBarChangeListener {
	private final AEdit editor;

	public OpacitySeekListener(AEdit editor) {
		this.editor = editor;
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// a pinch moves the bar for the size controls only
		if (fromUser)
			((TextPaint) CanvasEdit.getPaints(editor.session.canvas).get(editor.selectedIndex)).setAlpha(progress);
	}

	/**
	 * Nothing happens at the start or end of a drag, because each change is already applied.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}
}
