package meltatec.writeonwallpaper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.LruCache;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

import meltatec.action_bar.ActionBarActivity;

import java.io.File;
import java.util.Arrays;

import unnamed.BitmapLoader;
import unnamed.CacheBuilder;
import unnamed.ImageFileFilter;
import unnamed.NameComparator;
import unnamed.ThumbnailAdapter;

/**
 * Shows the Recent history of Edits.
 */
public class AHistory extends ActionBarActivity {
	private String imageName;
	/**
	 * Static and shared by every instance; fileNames is refreshed on each onResume.
	 */
	private static String[] fileNames;
	private static BitmapLoader imageLoader = new BitmapLoader(); // loads the photos
	public boolean enabled = true;
	private static String wallpaperDir;
	/** Cache for storing scaled images. */
	public LruCache<String, Bitmap> bitmapCache;
	/**
	 * Default size of the thumbnail.
	 */
	public static int thumbnailSize = 100;
	private final int maxCacheSize = 100;
	/** This variable used for remembering which photo was clicked. */
	public View clickTarget;

	// Called when the Activity is first launched in its lifecycle.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wallpaperDir = getString(R.string.storage_dir);
		setTitle(R.string.history_title);
		// Only the size bits of screenLayout are compared; an undefined size keeps the previous
		// static value, which starts at 100.
		int szLayout = getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		/*
		 * In case the screen is of larger size, the thumbnail size is
		 * increased.
		 */
		if (szLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE)
			thumbnailSize = 200;
		else if (szLayout == Configuration.SCREENLAYOUT_SIZE_LARGE)
			thumbnailSize = 150;
		else if (szLayout == Configuration.SCREENLAYOUT_SIZE_NORMAL)
			thumbnailSize = 150;
		else if (szLayout == Configuration.SCREENLAYOUT_SIZE_SMALL)
			thumbnailSize = 75;
		/*
		 * Retrieve Intent Data.
		 */
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras.
		imageName = extras.getString(getString(R.string.intent_extra_name));
		setContentView(R.layout.history);
		final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		final int memClass = activityManager.getMemoryClass();
		// Use 1/8th of the available memory for this memory cache.
		final int cacheSize = 1024 * 1024 * memClass / 8;
		bitmapCache = new CacheBuilder(this, cacheSize);
	}

	/** Functionality for actionBar Icons of this Activity. */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			returnToMain();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/** Captures the Key press of device and returns to main. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			returnToMain();
			flag = true;
		}
		return flag;
	}

	/** Go back to the main activity. */
	private void returnToMain() { // Intent to main activity
		Intent intent = new Intent("meltatec.writeonwallpaper.MAIN");
		// instance of same activity should not be created if exists.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Passes the received params back unchanged.
		intent.putExtra(getString(R.string.intent_extra_name), getIntent().getStringExtra(
				getString(R.string.intent_extra_name)));
		startActivity(intent);
	}

	/** Getters */
	public static String getWallpaperDir() {
		return wallpaperDir;
	}

	public static BitmapLoader getImageLoader() {
		return imageLoader;
	}

	public final Bitmap loadBitmap(String name) {
		return bitmapCache.get(name);
	}
	
	public static String getImageName(AHistory history) {
		return history.imageName;
	}
	
	public static String[] getFileNames() {
		return fileNames;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		File storedFiles;
		/* Get all files from sdCard */
		storedFiles = new File(wallpaperDir);
		// list returns null when the directory is missing; fileNames is then null and is not
		// sorted.
		if ((fileNames = storedFiles.list(new ImageFileFilter(this))) != null)
			Arrays.sort(fileNames, new NameComparator());
		// The layout and adapter are rebuilt on every resume so newly saved images appear.
		setContentView(R.layout.history);
		((GridView) findViewById(R.id.historyGrid)).setAdapter(new ThumbnailAdapter(
				this, this));
		// Replays the click on the remembered view, if there is one.
		if (clickTarget != null)
			clickTarget.performClick();
	}
}
