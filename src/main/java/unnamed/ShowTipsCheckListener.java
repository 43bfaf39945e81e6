/*
 * Stores the box state as soon as it changes; commit writes the preference synchronously before
 * returning.
 */
package unnamed;

import android.widget.CompoundButton;

import meltatec.writeonwallpaper.AMain;

/** The "Show animated tips" box: writes the showTips preference. */
public class ShowTipsCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final AMain main;

	public ShowTipsCheckListener(AMain main) {
		this.main = main;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		AMain.getPrefs(main).edit().putBoolean("showTips", checked).commit();
	}
}
