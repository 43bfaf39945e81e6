package meltatec.writeonwallpaper;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import meltatec.action_bar.ActionBarActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.BitmapLoader;
import unnamed.ColorDismissListener;
import unnamed.ColorPickerDialog;
import unnamed.ColorSelectListener;
import unnamed.EditSession;
import unnamed.FontDismissListener;
import unnamed.FontPickListener;
import unnamed.LoadingDialog;
import unnamed.NewTextCancelListener;
import unnamed.NewTextConfirmListener;
import unnamed.ObjectLoader;
import unnamed.OpacityConfirmListener;
import unnamed.OpacitySeekListener;
import unnamed.OpacitySetListener;
import unnamed.ParamParser;
import unnamed.ProgressCancelListener;
import unnamed.ProgressListener;
import unnamed.SaveNeutralListener;
import unnamed.SaveNoListener;
import unnamed.SaveYesListener;
import unnamed.ShareUtil;
import unnamed.SizeConfirmListener;
import unnamed.SizeSeekListener;
import unnamed.SizeSetListener;
import unnamed.TextCancelListener;
import unnamed.TextConfirmListener;
import unnamed.TextDismissListener;
import unnamed.AddTextListener;
import unnamed.ToggleListener;
import unnamed.UndoListener;

/**
 * This is the Activity used for the Editing of an image.
 */
public class AEdit extends ActionBarActivity {
	/**
	 * Maximum value of the SeekBar for the text size.
	 */
	private static int maxTextSize = 300;

	CanvasEdit canvas;
	public EditSession session;
	public Animation fadeIn;
	private Animation fadeOut;
	public TextView sizeLabel;
	public TextView tipView;
	private ImageButton undoButton;
	/* layout container for the controls */
	LinearLayout controlBar = null;
	public SeekBar sizeBar;
	public LoadingDialog textMenu;
	public int selectedIndex;
	public int textSize;
	public float textSizeF;
	public boolean tipsEnabled = true;
	boolean resumed = false;

	// Called when an Activity is first launched in App's lifecycle.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit);
		setTitle(R.string.edit_title);
		controlBar = (LinearLayout) findViewById(R.id.editControls);
		fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		undoButton = (ImageButton) findViewById(R.id.undoButton);
		canvas = (CanvasEdit) findViewById(R.id.canvasEdit);
		canvas.editor = this;
		canvas.imageName = getIntent().getStringExtra(
				canvas.context.getString(R.string.intent_extra_name));
		// The stored image's name is kept on canvas.imageName and handed back unchanged by
		// returnToMain; its "pi" entry, the original's id, is kept on canvas.parentId.
		HashMap params = ParamParser.parse(canvas.imageName);
		String textFile = ShareUtil.getImageId(canvas.context, "id",
				(String) params.get("pi"), "orig");
		BitmapLoader loader = new BitmapLoader();
		// Path is the wallpaper directory plus the resolved "orig" file name; a null result sends
		// the user back to the main activity.
		canvas.wallpaper = loader.load(canvas.context.getText(R.string.storage_dir)
				+ textFile, -1, -1);
		canvas.parentId = (String) params.get("pi");
		boolean loaded;
		if (canvas.wallpaper == null) {
			loaded = false;
		} else {
			// RGB_565 copy with no alpha channel; passing false makes it immutable.
			canvas.scaledWallpaper = canvas.wallpaper.copy(
					Bitmap.Config.RGB_565, false);
			// Same path that saveAndShare writes, so a saved session is reloaded here.
			canvas.history = (ArrayList) ObjectLoader
					.load(canvas.context.getString(R.string.storage_dir)
							+ canvas.parentId
							+ canvas.context.getText(R.string.history_suffix).toString());
			// A missing or empty history counts as a new edit; tips appear only then, and only
			// while the "showTips" preference is true (default true).
			if (canvas.history == null || canvas.history.size() == 0) {
				canvas.history = new ArrayList<>();
				SharedPreferences settings = PreferenceManager
						.getDefaultSharedPreferences(this);
				if (settings.getBoolean("showTips", true)) {
					// tipView is assigned only in this branch and stays null otherwise.
					tipView = (TextView) findViewById(R.id.tipText);
					/* Set animation */
					tipView.startAnimation(fadeIn);
				}
			} else
				EditSession.restore(canvas.renderThread);
			final DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Derived from screen density, e.g. 320 dpi * 0.4 = 128 after truncation.
			canvas.pageIndex = (int) (dm.densityDpi * 0.4);
			canvas.ready = true;
			loaded = true;
		}
		// On failure canvas is nulled so onPause/onResume skip it; session stays null, and the
		// rest of onCreate still runs.
		if (!loaded) {
			canvas = null;
			Intent intent = new Intent("meltatec.writeonwallpaper.MAIN");
			// Clear all activities and start new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// For displaying alert.
			intent.putExtra("parent_missing", true);
			startActivity(intent);
		} else {
			session = canvas.renderThread;
			showControls();
		}
		// ///// Dialogs ///////
		textMenu = new LoadingDialog(this, R.menu.text_menu);
		textMenu.dialog
				.setOnCancelListener(new ProgressCancelListener(this));
		textMenu.listener = new ProgressListener(this);
		/* Listener for Undo */
		undoButton.setOnClickListener(new UndoListener(this));
		ImageButton addText = (ImageButton) findViewById(R.id.addTextButton);
		addText.setOnClickListener(new AddTextListener(this));
		ImageButton toggle = (ImageButton) findViewById(R.id.toggleButton);
		toggle.setOnClickListener(new ToggleListener(this, toggle));
	}

	/** Creates the Dialog to get new text content. */
	public final void showNewTextDialog() {
		/* Create Dialog box for new text */
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("New Text");
		final EditText input = new EditText(this);
		input.setSingleLine(true);
		alert.setView(input);
		/* Set Actions for dialog. */
		alert.setPositiveButton("Add", new NewTextConfirmListener(this, input));
		alert.setNegativeButton("Cancel", new NewTextCancelListener(this));
		AlertDialog dialog = alert.create();
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnimation;
		dialog.show();
	}

	/** Captures the Key press of device and ask whether to save or not. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the first event of a held key opens the dialog; returning true consumes Back so the
		// activity is not finished directly. Other keys return false without calling super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			confirmSaveChanges();
			flag = true;
		}
		return flag;
	}

	/** Dialog for confirm saving changes or not */
	private void confirmSaveChanges() {
		/* Alert Dialog for Discard Changes */
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Save changes?").setCancelable(false);
		builder.setPositiveButton("Yes", new SaveYesListener(this));
		builder.setNegativeButton("No", new SaveNoListener(this));
		builder.setNeutralButton("Cancel", new SaveNeutralListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/** Save Changes to a file and share it. */
	private void saveAndShare() {
		final String filename = session.canvas.parentId;
		EditSession current = session;
		// History is rebuilt from scratch on each save. Texts, positions, paints and font paths are
		// read by the same index, so they must stay parallel lists of equal length.
		current.canvas.history.clear();
		/* Store every text with its position and style. */
		for (int i = 0; i < CanvasEdit.getTexts(current.canvas).size(); i++) {
			HashMap textData = new HashMap<>();
			textData.put("theText", CanvasEdit.getTexts(current.canvas).get(i));
			// Numbers are stored as strings; only the text and font path keep their own type.
			textData.put("xCoordinate", ""
					+ ((Point) CanvasEdit.getPositions(current.canvas).get(i)).x);
			textData.put("yCoordinate", ""
					+ ((Point) CanvasEdit.getPositions(current.canvas).get(i)).y);
			textData.put("textSize", ""
					+ ((TextPaint) CanvasEdit.getPaints(current.canvas).get(i)).getTextSize());
			textData.put("textAlpha", ""
					+ ((TextPaint) CanvasEdit.getPaints(current.canvas).get(i)).getAlpha());
			textData.put("textFontPath", CanvasEdit.getFontPaths(current.canvas).get(i));
			textData.put("textColor", ""
					+ ((TextPaint) CanvasEdit.getPaints(current.canvas).get(i)).getColor());
			current.canvas.history.add(textData);
		}
		ArrayList history = current.canvas.history;
		String path = getString(R.string.storage_dir) + filename
				+ getText(R.string.history_suffix).toString();
		try {
			FileOutputStream fileOut = new FileOutputStream(path);
			// Serialized into memory first, then written in one call; an IOException is only
			// logged and sharing still proceeds.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try {
				ObjectOutput out = new ObjectOutputStream(bytes);
				out.writeObject(history);
				out.close();
				fileOut.write(bytes.toByteArray());
			} catch (IOException e) {
				Log.e("serializeObject", "error", e);
			} finally {
				fileOut.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent("meltatec.writeonwallpaper.MAIN");
		// For displaying alert.
		intent.putExtra("newWP", true);
		// Clear all activities and start new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Shares the rendered back buffer under the saved file name, then returns to main with
		// "newWP" set.
		ShareUtil.share(this, CanvasEdit.getBackBuffer(session.canvas), "comb", filename, intent);
	}

	/**
	 * Go back to the main activity.
	 */
	private void returnToMain() { // Intent to main activity
		Intent intent = new Intent("meltatec.writeonwallpaper.MAIN");
		// instance of same activity should not be created if exists.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Hands the original params string back so the main activity can reopen the same image.
		intent.putExtra(getString(R.string.intent_extra_name), session.canvas.imageName);
		startActivity(intent);
	}

	/** Create the ActionBar menu */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.edit_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/** Functionality for Action Bar items. */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home icon asks the same save question as the Back key.
		if (item.getItemId() == android.R.id.home)
			confirmSaveChanges();
		else if (item.getItemId() == R.id.menu_save)
			saveAndShare();
		else if (item.getItemId() == R.id.menu_back)
			returnToMain();
		else if (item.getItemId() == R.id.menu_clear) {
			// Clear replaces the lists with new empty ones; the saved history file is not touched
			// until the next save.
			session.canvas.positions = new ArrayList<>();
			session.canvas.paints = new ArrayList<>();
			session.canvas.texts = new ArrayList<>();
			session.canvas.fontPaths = new ArrayList<>();
		}
		// super is called for every item, including those handled here.
		return super.onOptionsItemSelected(item);
	}

	/** Hides the controls for editing text. */
	private void hideControls() {
		controlBar.setVisibility(View.INVISIBLE);
		// While hidden, the canvas is anchored above the seek controls instead of the edit controls.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ABOVE, R.id.seekControls);
		// Get the SurfaceView and set the layout.
		canvas.setLayoutParams(params);
		((LinearLayout) findViewById(R.id.textToolbar)).setVisibility(View.INVISIBLE);
	}

	/** Show the controls */
	private void showControls() {
		controlBar.setVisibility(View.VISIBLE);
		// Mirror of hideControls: the canvas is anchored above the edit controls again.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ABOVE, R.id.editControls);
		// Get the SurfaceView and set the layout.
		canvas.setLayoutParams(params);
		((LinearLayout) findViewById(R.id.textToolbar)).setVisibility(View.VISIBLE);
	}

	@Override
	public void onPause() {
		/*
		 * Called when the activity loses focus as required by Android lifecycle
		 * It passes the SurfaceHolder to canvas.surfaceDestroyed so that thread
		 * can be suspended
		 */
		if (canvas != null)
			canvas.surfaceDestroyed(canvas.getHolder());
		// canvas is null when loading failed in onCreate.
		super.onPause();
	}

	@Override
	public void onResume() {
		// The first resume after onCreate only sets the flag; later resumes restart the surface,
		// pairing with surfaceDestroyed in onPause.
		if (resumed) {
			if (canvas != null)
				canvas.surfaceCreated(canvas.getHolder());
		} else
			resumed = true;
		super.onResume();
	}

	// ****EVENT LISTENERS******//
	/** Shows a Dialog for picking a font-typeface from assets */
	public static void showFontPicker(AEdit editor) {
		try {
			// Display names drop ".ttf" and turn underscores into spaces, e.g. "Open_Sans.ttf"
			// becomes "Open Sans"; the listener gets the raw names so a picked index maps to the
			// asset file. An empty folder gives an empty list.
			String[] fontFiles = editor.getAssets().list("fonts");
			Spannable[] spanFonts = new Spannable[fontFiles.length];
			for (int i = 0; i < fontFiles.length; i++) {
				Spannable s = new SpannableString(fontFiles[i].replace(".ttf", "")
						.replace("_", " "));
				s.setSpan(
						new CustomTypefaceSpan("", Typeface.createFromAsset(
								editor.getAssets(), "fonts/" + fontFiles[i])), 0,
						s.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				spanFonts[i] = s;
			}
			// Now to pick a font
			AlertDialog.Builder builder = new AlertDialog.Builder(editor);
			builder.setTitle("Pick a font");
			builder.setItems(spanFonts, new FontPickListener(editor, fontFiles));
			builder.setOnCancelListener(new FontDismissListener(editor));
			AlertDialog alert = builder.create();
			alert.show();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Shows a color picker for the selected text. */
	public static void showColorDialog(AEdit editor) {
		// The selected text's current color is passed for both color arguments.
		ColorPickerDialog dialog = new ColorPickerDialog(editor,
				new ColorSelectListener(editor),
				editor.session.getColorAt(editor.selectedIndex),
				editor.session.getColorAt(editor.selectedIndex));
		dialog.setOnCancelListener(new ColorDismissListener(editor));
		dialog.show();
	}

	/** Shows controls for opacity of the text. */
	public static void showOpacityControls(AEdit editor) {
		/* Remove Controls */
		editor.session.setEditing(true);
		editor.hideControls();
		// Captured before the bar moves so the cancel listener can restore it.
		final int defaultOpacity = ((TextPaint) CanvasEdit.getPaints(
				editor.session.canvas).get(editor.selectedIndex)).getAlpha();
		LinearLayout controlBar = ((LinearLayout) editor
				.findViewById(R.id.seekControls));
		// The seek controls are shared with the size controls; the button text and listeners are
		// replaced on each call.
		controlBar.setVisibility(View.VISIBLE);
		final SeekBar opBar = (SeekBar) editor.findViewById(R.id.seekBar);
		// Matches the paint alpha range of 0 to 255.
		opBar.setMax(255); // progress range: 0 to 255
		opBar.setProgress(defaultOpacity);
		/** Set the listeners for the controls. */
		opBar.setOnSeekBarChangeListener(new OpacitySeekListener(editor));
		((Button) editor.findViewById(R.id.cancelButton))
				.setOnClickListener(new OpacityConfirmListener(editor,
						controlBar, defaultOpacity, opBar));
		final Button set = (Button) editor.findViewById(R.id.setButton);
		set.setText("Set Opacity");
		set.setOnClickListener(new OpacitySetListener(editor,
				controlBar, opBar));
	}

	/** Shows controls for the size of the text. */
	public static void showSizeControls(AEdit editor) {
		/* Remove Controls */
		editor.session.setEditing(true);
		editor.hideControls();
		// Size is truncated to an int, e.g. 42.7 becomes 42; the bar clamps progress to
		// 0..maxTextSize.
		editor.textSize = (int) ((TextPaint) CanvasEdit.getPaints(
				editor.session.canvas).get(editor.selectedIndex)).getTextSize();
		// textSizeF starts from the truncated value, not the paint's exact size.
		editor.textSizeF = editor.textSize;
		LinearLayout controlBar = ((LinearLayout) editor
				.findViewById(R.id.seekControls));
		controlBar.setVisibility(View.VISIBLE);
		editor.sizeBar = (SeekBar) editor.findViewById(R.id.seekBar);
		editor.sizeBar.setMax(maxTextSize);
		editor.sizeBar.setProgress(editor.textSize);
		/** Set the listeners for the controls. */
		editor.sizeBar.setOnSeekBarChangeListener(new SizeSeekListener(editor));
		((Button) editor.findViewById(R.id.cancelButton))
				.setOnClickListener(new SizeConfirmListener(editor, controlBar));
		final Button set = (Button) editor.findViewById(R.id.setButton);
		set.setText("Set Size");
		set.setOnClickListener(new SizeSetListener(editor, controlBar));
		editor.sizeBar.refreshDrawableState();
	}

	/** Shows text editor controls. */
	public static void showEditTextDialog(AEdit editor) {
		/* Create Dialog */
		AlertDialog.Builder builder = new AlertDialog.Builder(editor);
		builder.setTitle("Edit Text");
		final EditText input = new EditText(editor);
		// Prefills the dialog with the selected text so it can be edited in place.
		input.setText((String) CanvasEdit.getTexts(editor.session.canvas)
				.get(editor.selectedIndex));
		builder.setView(input);
		builder.setPositiveButton("Ok", new TextConfirmListener(editor, input));
		builder.setNegativeButton("Cancel", new TextCancelListener(editor));
		builder.setOnCancelListener(new TextDismissListener(editor));
		builder.show();
	}

	/** Static access to the private members of the editor. */
	public static void saveChangesFor(AEdit editor) {
		// These static helpers let the listeners reach the private members.
		editor.saveAndShare();
	}

	public static void returnToMainFor(AEdit editor) {
		editor.returnToMain();
	}

	public static void showControlsFor(AEdit editor) {
		editor.showControls();
	}

	public static Animation getFadeOutAnimation(AEdit editor) {
		return editor.fadeOut;
	}
}
