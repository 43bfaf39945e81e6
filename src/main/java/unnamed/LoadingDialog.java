/*
 * Inflates a menu resource into a popup menu that is never shown, only to get its items. The
 * dialog lists their titles, and a tapped row maps back to the item at the same index.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;

import meltatec.writeonwallpaper.AEdit;

/**
 * The text menu: a dialog listing the items of a menu resource; the listener gets the chosen item.
 */
public class LoadingDialog implements DialogInterface.OnClickListener {
	public final Dialog dialog;
	public MenuItem.OnMenuItemClickListener listener;
	private final Menu menu;

	public LoadingDialog(AEdit editor, int menuRes) {
		// PopupMenu is only a source of a Menu the inflater can fill.
		menu = new PopupMenu(editor, editor.getWindow().getDecorView()).getMenu();
		editor.getMenuInflater().inflate(menuRes, menu);
		CharSequence[] titles = new CharSequence[menu.size()];
		for (int i = 0; i < titles.length; i++)
			titles[i] = menu.getItem(i).getTitle();
		dialog = new AlertDialog.Builder(editor).setItems(titles, this).create();
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// listener must be set before the dialog is shown, since a tap calls it directly.
		listener.onMenuItemClick(menu.getItem(which));
	}
}
