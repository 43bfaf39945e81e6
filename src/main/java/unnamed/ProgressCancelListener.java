/*
 * With selectedIndex at -1 the dashed box goes away and long presses are ignored until a text is
 * touched again.
 */
package unnamed;

import android.content.DialogInterface;

import meltatec.writeonwallpaper.AEdit;

/** Cancelling the text menu deselects the text. */
public class ProgressCancelListener implements DialogInterface.OnCancelListener {
	private final AEdit editor;

	public ProgressCancelListener(AEdit editor) {
		this.editor = editor;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		editor.session.canvas.selectedIndex = -1;
	}
}
