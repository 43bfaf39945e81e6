/*
 * Ties the platform action bar to one activity. create is called while the activity is being built
 * and setup runs later, once getActionBar can be asked. The menu hooks pass work back to the
 * platform: the inflater is returned unchanged and addMenuItems adds nothing and returns false.
 */
package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;

/**
 * Lets the platform action bar do the work: the inflater goes back unchanged and no items are added.
 */
public class ActionBarHelper {
	private final Activity activity;

	private ActionBarHelper(Activity activity) {
		this.activity = activity;
	}

	/** Called while the activity is constructed, so the window is not touched here. */
	public static ActionBarHelper create(Activity activity) {
		return new ActionBarHelper(activity);
	}

	public MenuInflater wrapMenuInflater(MenuInflater inflater) {
		return inflater;
	}

	/** The home button sends android.R.id.home; it shows as Up on every screen but the first. */
	public void setup() {
		ActionBar bar = activity.getActionBar();
		// getActionBar gives null when the window has no action bar, and setup then does nothing.
		if (bar != null) {
			bar.setHomeButtonEnabled(true);
			bar.setDisplayHomeAsUpEnabled(!activity.isTaskRoot());
		}
	}

	public void postSetup() {
	}

	public boolean addMenuItems(Menu menu) {
		return false;
	}

	public void setTitle(CharSequence title) {
	}
}
