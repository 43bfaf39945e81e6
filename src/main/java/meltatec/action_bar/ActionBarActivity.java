/*
 * An abstract activity base that routes menu inflation, creation steps, options-menu building and
 * title changes to one helper made per instance; setup runs after the platform's onCreate, and
 * postSetup after onPostCreate.
 */
package meltatec.action_bar;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import unnamed.ActionBarHelper;

/**
 * Base class for the activities which contain the ActionBar. The ActionBar
 * handling is delegated to an {@link ActionBarHelper}.
 */
public abstract class ActionBarActivity extends Activity {
	final ActionBarHelper helper = ActionBarHelper.create(this);

	@Override
	public MenuInflater getMenuInflater() {
		return helper.wrapMenuInflater(super.getMenuInflater());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper.setup();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		helper.postSetup();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = false;
		// The non-short-circuit |= always calls both the helper and the platform, so the menu is
		// shown if either one returns true.
		result |= helper.addMenuItems(menu);
		result |= super.onCreateOptionsMenu(menu);
		return result;
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		helper.setTitle(title);
		super.onTitleChanged(title, color);
	}
}
