/*
 * Tests for the menu that a long press on a text opens in the editor. Before each test the store
 * is emptied, the blue and yellow wallpaper is set, the editor is opened from the main screen and
 * "Hello" is added, and that text's paint is kept. choose long-presses the text and picks a menu
 * item by index; as the tests use them, 0 edits the text, 1 sets the font, 2 the colour, 3 the
 * size and 4 the opacity. The assertions read the kept paint, so they rely on the canvas changing
 * that same object rather than replacing it.
 */
package meltatec.writeonwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.ColorPickerDialog;

@RunWith(RobolectricTestRunner.class)
public class TextMenuTest {
	private AEdit edit;
	private CanvasEdit canvas;
	private TextPaint paint;

	@Before
	public void setUp() throws Exception {
		Store.clear();
		Store.wallpaper();
		edit = Store.edit();
		canvas = edit.canvas;
		Store.addText(edit, "Hello");
		// Index 0 is the text added just above, the only one on the canvas.
		paint = (TextPaint) CanvasEdit.getPaints(canvas).get(0);
	}

	@After
	public void stopSession() {
		// Pairs with the surfaceCreated call that Store.edit made.
		canvas.surfaceDestroyed(canvas.getHolder());
	}

	/** A long press on the text, then the menu item at index item. */
	private void choose(int item) {
		longPress();
		shadowOf((AlertDialog) edit.textMenu.dialog).clickOnItem(item);
		ShadowLooper.idleMainLooper();
	}

	private void longPress() {
		// Ten pixels above the centre, where the text added in setUp is taken to lie.
		float x = canvas.getWidth() / 2f, y = canvas.getHeight() / 2f - 10;
		Store.touch(canvas, MotionEvent.ACTION_DOWN, x, y);
		// Advancing the main looper by a second before the up lets a posted long-press callback
		// fire.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Store.touch(canvas, MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void longPressOpensTheMenuAndEditTextReplacesOrKeeps() {
		// A stray down at the corner with no up comes first; the long press after it must still
		// open the menu.
		Store.touch(canvas, MotionEvent.ACTION_DOWN, 5, 5);
		longPress();
		assertTrue(edit.textMenu.dialog.isShowing());
		shadowOf((AlertDialog) edit.textMenu.dialog).clickOnItem(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText input = (EditText) shadowOf(dialog).getView();
		// The edit field opens holding the current text.
		assertEquals("Hello", input.getText().toString());
		input.setText("World");
		Store.click(dialog, DialogInterface.BUTTON_POSITIVE);

		choose(0);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("dropped");
		// The negative button discards "dropped", so the text stays "World".
		Store.click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("World", CanvasEdit.getTexts(canvas).get(0));
	}

	@Test
	public void fontPickerListsTheFontsInTheirFacesAndSetsOne() {
		choose(1);
		CharSequence[] fonts = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
		assertEquals("DejaVu Serif Italic", fonts[2].toString());
		// Each font name is drawn in its own face through exactly one CustomTypefaceSpan over the
		// whole label.
		assertEquals(1, ((Spanned) fonts[2]).getSpans(0, fonts[2].length(), CustomTypefaceSpan.class).length);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("DejaVu_Serif_Italic.ttf", CanvasEdit.getFontPaths(canvas).get(0));
		assertNotEquals(Typeface.SANS_SERIF, paint.getTypeface());
	}

	@Test
	public void colourPickRecoloursKeepingOpacityAndCancelKeepsIt() {
		paint.setAlpha(100);
		choose(2);
		ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
		// The swatch is found by its Integer tag, which equals the boxed Color.RED.
		picker.getWindow().getDecorView().findViewWithTag(Color.RED).performClick();
		// Only the RGB part is replaced; the alpha of 100 set before the menu opened survives.
		assertEquals(Color.argb(100, 255, 0, 0), paint.getColor());
		assertFalse(picker.isShowing());

		choose(2);
		ShadowDialog.getLatestDialog().cancel();
		assertEquals(Color.argb(100, 255, 0, 0), paint.getColor());
	}

	@Test
	public void sizeBarAndPinchResizeSetKeepsAndCancelPutsTheOldSizeBack() {
		choose(3);
		View seekControls = edit.findViewById(R.id.seekControls);
		SeekBar bar = edit.findViewById(R.id.seekBar);
		assertEquals(View.VISIBLE, seekControls.getVisibility());
		assertEquals(View.INVISIBLE, edit.findViewById(R.id.editControls).getVisibility());
		// Called directly with fromUser true, as a finger drag would report it.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 120, true);
		assertEquals(120, paint.getTextSize(), 0);
		Store.pinch(canvas);
		// Pinching from 100 to 300 pixels apart grows the size beyond 130, up from 120.
		assertTrue(paint.getTextSize() > 130);
		edit.findViewById(R.id.cancelButton).performClick();
		// Cancel restores 70, the size before the menu opened, not the 120 set while it was open.
		assertEquals(70, paint.getTextSize(), 0);
		assertEquals(View.INVISIBLE, seekControls.getVisibility());
		assertEquals(View.VISIBLE, edit.findViewById(R.id.editControls).getVisibility());
		assertFalse(canvas.editMode);

		choose(3);
		// setProgress reports the change with fromUser false; the set button must still leave 90.
		bar.setProgress(90);
		edit.findViewById(R.id.setButton).performClick();
		assertEquals(90, paint.getTextSize(), 0);
		assertFalse(canvas.editMode);
	}

	@Test
	public void opacityBarSetKeepsAndCancelPutsTheOldOpacityBack() {
		choose(4);
		SeekBar bar = edit.findViewById(R.id.seekBar);
		// Opacity reuses the same bar and set button, with a range of 0 to 255 and a changed
		// label.
		assertEquals(255, bar.getMax());
		assertEquals("Set Opacity", ((Button) edit.findViewById(R.id.setButton)).getText().toString());
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 60, true);
		assertEquals(60, paint.getAlpha());
		edit.findViewById(R.id.cancelButton).performClick();
		// 255 is the opacity the text had before choose(4).
		assertEquals(255, paint.getAlpha());
		assertFalse(canvas.editMode);

		choose(4);
		bar.setProgress(30);
		edit.findViewById(R.id.setButton).performClick();
		assertEquals(30, paint.getAlpha());
		assertEquals(View.VISIBLE, edit.findViewById(R.id.editControls).getVisibility());
	}

	@Test
	public void cancellingTheMenuDeselects() {
		longPress();
		edit.textMenu.dialog.cancel();
		ShadowLooper.idleMainLooper();
		// -1 means no text is selected.
		assertEquals(-1, canvas.selectedIndex);
	}
}
