package meltatec.writeonwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.BitmapHasher;

/** Test helpers: a clean store, a wallpaper set as a device has it, screens opened as the app opens them. */
final class Store {
	static final String DIR = "/sdcard/Android/data/meltatec.writeonwallpaper/files/";
	static final String KEY = "image_name";

	/** Empties the store and marks the welcome screen as seen. */
	static void clear() {
		File[] files = new File(DIR).listFiles();
		if (files != null)
			for (File file : files)
				file.delete();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("isFirstRun", false).commit();
	}

	/** A 60x100 image, its upper half in one colour and its lower half in another. */
	static Bitmap image(int top, int bottom) {
		Bitmap bitmap = Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(top);
		for (int y = 50; y < 100; y++)
			for (int x = 0; x < 60; x++)
				bitmap.setPixel(x, y, bottom);
		return bitmap;
	}

	static Bitmap setWallpaper(Bitmap bitmap) throws IOException {
		WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).setBitmap(bitmap);
		return bitmap;
	}

	static Bitmap wallpaper() throws IOException {
		return setWallpaper(image(Color.BLUE, Color.YELLOW));
	}

	/** Stores an image as the app names it. */
	static String put(String type, String parent, Bitmap bitmap) throws IOException {
		new File(DIR).mkdirs();
		String name = "pi=" + parent + "&id=" + BitmapHasher.hash(bitmap) + "&type=" + type;
		try (FileOutputStream out = new FileOutputStream(DIR + name)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return name;
	}

	static String[] names() {
		String[] names = new File(DIR).list();
		return names == null ? new String[0] : names;
	}

	static AMain launch() {
		return Robolectric.buildActivity(AMain.class, RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("meltatec.writeonwallpaper")).setup().get();
	}

	/** The main screen as the editor and the history open it. */
	static AMain open(String name, boolean newImage) {
		Intent intent = new Intent("meltatec.writeonwallpaper.MAIN").putExtra(KEY, name);
		if (newImage)
			intent.putExtra("newWP", true);
		return Robolectric.buildActivity(AMain.class, intent).setup().get();
	}

	static String previewHash(AMain main) {
		return BitmapHasher.hash(((BitmapDrawable) ((ImageView) main.findViewById(R.id.main_preview_image))
				.getDrawable()).getBitmap());
	}

	static Intent next(android.app.Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
