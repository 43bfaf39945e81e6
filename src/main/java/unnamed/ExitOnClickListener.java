/*
 * Whichever button is pressed, finishes the main activity and so removes it from the back stack.
 */
package unnamed;

import android.content.DialogInterface;

import meltatec.writeonwallpaper.AMain;

/** Ok of the "Edit Error" dialog: finishes the main screen. */
public class ExitOnClickListener implements DialogInterface.OnClickListener {
	private final AMain main;

	public ExitOnClickListener(AMain main) {
		this.main = main;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		main.finish();
	}
}
