/*
 * Helpers that put the app and its storage into known states and drive its screens the way a user
 * or the device would. clear and put work on the files in DIR, where put writes PNGs under names
 * built from a parent, a BitmapHasher hash and a type. launch, open and edit build activities
 * through Robolectric. edit(Intent) needs an intent taken by next from an activity that has just
 * started the editor. click, touch and pinch deliver input and, where the app's reaction is posted
 * to the main looper, run the looper so the reaction has happened before they return.
 */
package meltatec.writeonwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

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
		// listFiles gives null while the directory does not exist, for instance before any put, so
		// the loop is skipped. Only files directly inside DIR are removed.
		File[] files = new File(DIR).listFiles();
		if (files != null)
			for (File file : files)
				file.delete();
		// commit writes before it returns, so an activity built right after this sees the flag.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("isFirstRun", false).commit();
	}

	/** A 60x100 image, its upper half in one colour and its lower half in another. */
	static Bitmap image(int top, int bottom) {
		Bitmap bitmap = Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888);
		// eraseColor paints all 100 rows in top; rows 50 to 99 are then painted over, which leaves
		// 50 rows of each colour.
		bitmap.eraseColor(top);
		for (int y = 50; y < 100; y++)
			for (int x = 0; x < 60; x++)
				bitmap.setPixel(x, y, bottom);
		return bitmap;
	}

	/**
	 * Returns its argument, so a test can set the wallpaper and keep the bitmap for later
	 * comparison in one expression.
	 */
	static Bitmap setWallpaper(Bitmap bitmap) throws IOException {
		WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).setBitmap(bitmap);
		return bitmap;
	}

	static Bitmap wallpaper() throws IOException {
		// The default wallpaper for tests: blue on top, yellow below.
		return setWallpaper(image(Color.BLUE, Color.YELLOW));
	}

	/** Stores an image as the app names it. */
	static String put(String type, String parent, Bitmap bitmap) throws IOException {
		// mkdirs does nothing if DIR already exists.
		new File(DIR).mkdirs();
		// For example, put("a", "0", bitmap) names the file "pi=0&id=" plus the bitmap's hash plus
		// "&type=a". The same pixels with the same parent and type give the same name, and the
		// file is overwritten.
		String name = "pi=" + parent + "&id=" + BitmapHasher.hash(bitmap) + "&type=" + type;
		// PNG is lossless and ignores the quality argument. try-with-resources closes the stream
		// even if compress throws.
		try (FileOutputStream out = new FileOutputStream(DIR + name)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return name;
	}

	static String[] names() {
		String[] names = new File(DIR).list();
		// list gives null while DIR is missing; an empty array lets callers take its length
		// safely.
		return names == null ? new String[0] : names;
	}

	static AMain launch() {
		// Starts AMain from the package's launcher intent, as the home screen would. setup runs
		// the activity through create, start and resume.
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
		// Assumes the preview ImageView holds a BitmapDrawable; any other drawable fails the cast.
		// The hash can be compared with the name part returned by put.
		return BitmapHasher.hash(((BitmapDrawable) ((ImageView) main.findViewById(R.id.main_preview_image))
				.getDrawable()).getBitmap());
	}

	static Intent next(android.app.Activity activity) {
		// Takes the next intent queued by startActivity off the list, so a second call gives the
		// one after it, or null.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The editor as the edit button opens it, its surface created and sized as a device does. */
	static AEdit edit(Intent intent) {
		AEdit edit = Robolectric.buildActivity(AEdit.class, intent).setup().get();
		CanvasEdit canvas = edit.canvas;
		// Called by hand, created before changed, as the SurfaceHolder callback order requires.
		// The size is that of the view after setup.
		canvas.surfaceCreated(canvas.getHolder());
		canvas.surfaceChanged(canvas.getHolder(), PixelFormat.RGBA_8888, canvas.getWidth(), canvas.getHeight());
		return edit;
	}

	static AEdit edit() {
		AMain main = launch();
		// The click must start the editor; next then hands its intent to edit.
		main.findViewById(R.id.main_backup_btn).performClick();
		return edit(next(main));
	}

	/** Adds a text through the add button's dialog. */
	static void addText(AEdit edit, String text) {
		edit.findViewById(R.id.addTextButton).performClick();
		// The latest dialog is the one the add button just opened; its custom view is taken to be
		// the text field.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		click(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// AlertDialog delivers button clicks through a handler message, so the listener runs only
		// once the looper is idled.
		ShadowLooper.idleMainLooper();
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same, so every call is a fresh single-pointer gesture.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Two fingers 100 pixels apart move to 300 apart around the centre of the view. */
	static void pinch(View view) {
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		// Pointer ids 0 and 1; a new PointerProperties has id 0.
		fingers[1].id = 1;
		// First finger down, second finger down at pointer index 1, four moves, second finger up,
		// first finger up.
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_UP };
		long down = SystemClock.uptimeMillis();
		for (int step = 0; step < actions.length; step++) {
			// Half the finger gap by step: 50, 50, 75, 100, 125, 150, 150, 150. The gap grows from
			// 100 to 300 over the moves and stays at 300 while the fingers lift.
			float half = 50 + 25 * Math.min(Math.max(step - 1, 0), 4);
			MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
			at[0].x = x - half;
			at[1].x = x + half;
			at[0].y = at[1].y = y;
			// The first and last events carry one pointer, finger 0. The pointer-up event still
			// lists both, as Android expects.
			int count = step == 0 || step == actions.length - 1 ? 1 : 2;
			// Events are 10 ms apart. The arguments after the coordinates are metaState and
			// buttonState 0, x and y precision 1, device 0, edge flags 0, touchscreen source and
			// flags 0.
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * step, actions[step], count, fingers, at, 0, 0,
					1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
		}
	}
}
