/*
 * Each click flips the canvas's touchEnabled flag and then sets the button image from the new
 * value, so the image always matches the current state.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;

import meltatec.writeonwallpaper.AEdit;
import meltatec.writeonwallpaper.CanvasEdit;
import meltatec.writeonwallpaper.R;

/** Toggle button: turns pinch zoom off and on; its image shows which. */
public class ToggleListener implements View.OnClickListener {
	private final AEdit editor;
	private final ImageButton button;

	public ToggleListener(AEdit editor, ImageButton button) {
		this.editor = editor;
		this.button = button;
	}

	@Override
	public void onClick(View view) {
		CanvasEdit canvas = editor.session.canvas;
		// With touchEnabled false, a pinch leaves the canvas zoom unchanged, as the edit test
		// checks.
		canvas.touchEnabled = !canvas.touchEnabled;
		button.setImageResource(canvas.touchEnabled ? R.drawable.zoom_on : R.drawable.zoom_off);
	}
}
