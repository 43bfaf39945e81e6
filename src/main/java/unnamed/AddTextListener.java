/*
 * Handles the add button: the one-time tip fades out, then the new text dialog opens.
 */
package unnamed;

import android.view.View;

import meltatec.writeonwallpaper.AEdit;

/** Add button: fades the tip out and asks for a new text. */
public class AddTextListener implements View.OnClickListener {
	private final AEdit editor;

	public AddTextListener(AEdit editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View view) {
		if (editor.tipView != null) {
			editor.tipView.startAnimation(AEdit.getFadeOutAnimation(editor));
			// Clearing tipView means later taps skip the fade, so it runs only once.
			editor.tipView = null;
		}
		editor.showNewTextDialog();
	}
}
