/*
 * Shows the welcome layout with a title and an options menu. The home item returns to AMain,
 * clearing the activities above it in the task, and the close item finishes this screen.
 */
package meltatec.writeonwallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import meltatec.action_bar.ActionBarActivity;

public class WelcomeScreen extends ActionBarActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.welcome_title);
		setContentView(R.layout.welcome);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.welcome_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			Intent intent = new Intent(this, AMain.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		}
		if (item.getItemId() == R.id.welcome_close){
			finish();
		}

		// After the close item calls finish, control still falls through here, so the superclass's
		// result is what is returned for it.
		return super.onOptionsItemSelected(item);

	}

}
