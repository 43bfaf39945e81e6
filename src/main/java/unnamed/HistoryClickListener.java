/*
 * Opens the history screen for the image shown on the main screen, after removing the history tip
 * so it shows only until first use.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import meltatec.writeonwallpaper.AHistory;
import meltatec.writeonwallpaper.AMain;
import meltatec.writeonwallpaper.R;

/**
 * History button: opens the history with the name of the previewed image.
 */
public class HistoryClickListener implements View.OnClickListener {
	private final AMain main;

	public HistoryClickListener(AMain main) {
		this.main = main;
	}

	@Override
	public void onClick(View view) {
		if (AMain.getHistoryTip(main) != null) {
			AMain.getHistoryTip(main).startAnimation(AMain.getHideAnimation(main));
			AMain.clearHistoryTip(main);
		}
		Intent intent = new Intent(main, AHistory.class);
		// The same extra key carries the name to the history and the editor.
		intent.putExtra(main.getString(R.string.intent_extra_name), AMain.getWallpaperId(main));
		main.startActivity(intent);
	}
}
