/*
 * On a click, hides the size seek controls, shows the editor's normal controls again and takes the
 * session out of editing mode, in that order.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import meltatec.writeonwallpaper.AEdit;

/** Set of the size controls: keeps the size and brings the edit controls back. */
public class SizeSetListener implements View.OnClickListener {
	private final AEdit editor;
	private final LinearLayout controls;

	public SizeSetListener(AEdit editor, LinearLayout controls) {
		this.editor = editor;
		this.controls = controls;
	}

	@Override
	public void onClick(View view) {
		// Calls the package-level static helper, so this close sequence can also run without a
		// click.
		closeControls(editor, controls);
	}

	/** Hides the seek controls, shows the edit controls and ends editing. */
	static void closeControls(AEdit editor, LinearLayout controls) {
		controls.setVisibility(View.INVISIBLE);
		AEdit.showControlsFor(editor);
		editor.session.setEditing(false);
	}
}
