/*
 * Shows the progress dialog on the UI thread, passes the bitmap to WallpaperManager on a
 * background thread, and dismisses the dialog back on the UI thread once that call returns.
 */
package unnamed;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import meltatec.writeonwallpaper.AMain;

/**
 * Sets the wallpaper off the main thread while the progress dialog shows.
 */
public class WallpaperSetTask extends AsyncTask<Void, Void, Void> {
	private final ProgressDialog dialog;
	private final WallpaperManager manager;
	private final Bitmap bitmap;

	public WallpaperSetTask(ProgressDialog dialog, WallpaperManager manager, Bitmap bitmap, AMain main) {
		this.dialog = dialog;
		this.manager = manager;
		this.bitmap = bitmap;
	}

	@Override
	protected void onPreExecute() {
		dialog.show();
	}

	@Override
	protected Void doInBackground(Void... params) {
		// A failed write is only logged; onPostExecute still runs, so the dialog closes either
		// way.
		try {
			manager.setBitmap(bitmap);
		} catch (IOException e) {
			Log.e("WallpaperSetTask", "setBitmap", e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		dialog.dismiss();
	}
}
