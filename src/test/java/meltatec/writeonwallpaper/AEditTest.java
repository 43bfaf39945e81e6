/*
 * Robolectric tests of the edit screen, each starting from an emptied store holding a wallpaper,
 * with an editor opened on it through Store. The tests drive the canvas with touches, buttons,
 * dialogs and menu items. They check the canvas's parallel lists of texts, positions, paints and
 * font paths, the files that get saved and the intents the editor sends. stopSession ends the
 * canvas's render session after every test so that no thread carries over into the next one.
 */
package meltatec.writeonwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import unnamed.BitmapHasher;
import unnamed.ParamParser;

@RunWith(RobolectricTestRunner.class)
public class AEditTest {
	private AEdit edit;
	private CanvasEdit canvas;

	@Before
	public void setUp() throws Exception {
		// The store is cleared before the wallpaper is stored, so files from earlier tests are not
		// counted or found.
		Store.clear();
		Store.wallpaper();
		edit = Store.edit();
		canvas = edit.canvas;
	}

	@After
	public void stopSession() {
		// Runs after every test; reopeningRestoresEveryText also calls it partway through and then
		// points canvas at the reopened editor, which is then stopped here.
		if (canvas != null)
			canvas.surfaceDestroyed(canvas.getHolder());
	}

	@Test
	public void wallpaperIsFittedToTheViewAndTheTipShows() {
		// The wallpaper is scaled to the view's height, keeping its 60:100 width-to-height shape,
		// and centered: in a 480 by 480 view it becomes 288 wide with a left offset of (480 - 288)
		// / 2 = 96.
		Bitmap fitted = CanvasEdit.getWallpaper(canvas);
		assertEquals(canvas.getHeight(), fitted.getHeight());
		assertEquals(canvas.getHeight() * 60 / 100, fitted.getWidth());
		assertEquals((canvas.getWidth() - fitted.getWidth()) / 2, CanvasEdit.getOffsetLeft(canvas));
		assertNotNull(edit.findViewById(R.id.tipText).getAnimation());
	}

	@Test
	public void aSurfaceCreatedRightAfterItWasDestroyedDrawsWithANewSession() {
		// Destroying and then recreating the surface must start a new, running render thread, and
		// the editor must record it as its session.
		canvas.surfaceDestroyed(canvas.getHolder());
		canvas.surfaceCreated(canvas.getHolder());
		assertTrue(canvas.renderThread.isAlive());
		assertSame(canvas.renderThread, edit.session);
	}

	@Test
	public void addTextPutsItInTheMiddleSelectedAndCancelAddsNothing() {
		Store.addText(edit, "Hello");
		assertEquals(Arrays.asList("Hello"), CanvasEdit.getTexts(canvas));
		// A new text is placed at the view's center and selected, and adding it starts the tip's
		// fade-out.
		assertEquals(new Point(canvas.getWidth() / 2, canvas.getHeight() / 2), CanvasEdit.getPositions(canvas).get(0));
		assertEquals(0, canvas.selectedIndex);
		assertEquals(AEdit.getFadeOutAnimation(edit), edit.findViewById(R.id.tipText).getAnimation());

		// Reopening the add dialog and pressing its negative button must leave the single text in
		// place.
		edit.findViewById(R.id.addTextButton).performClick();
		Store.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, CanvasEdit.getTexts(canvas).size());
	}

	@Test
	public void touchSelectsTheTopmostTextDragsItAndTouchElsewhereDeselects() {
		Store.addText(edit, "under");
		Store.addText(edit, "over");
		int x = canvas.getWidth() / 2, y = canvas.getHeight() / 2;
		// A touch at (5, 5) hits no text, so the selection stays at -1.
		Store.touch(canvas, MotionEvent.ACTION_DOWN, 5, 5);
		assertEquals(-1, canvas.selectedIndex);
		Store.touch(canvas, MotionEvent.ACTION_UP, 5, 5);
		// Both texts sit at the center, and a touch 10 pixels above it selects index 1, the text
		// added last, as the topmost one.
		Store.touch(canvas, MotionEvent.ACTION_DOWN, x, y - 10);
		assertEquals(1, canvas.selectedIndex);
		// The drag keeps the finger's offset from where it went down: the down was at (x, y - 10)
		// and the up at (x + 20, y + 20), a shift of 20 in x and 30 in y, giving (x + 20, y + 30).
		Store.touch(canvas, MotionEvent.ACTION_MOVE, x + 20, y + 20);
		Store.touch(canvas, MotionEvent.ACTION_UP, x + 20, y + 20);
		assertEquals(new Point(x + 20, y + 30), CanvasEdit.getPositions(canvas).get(1));
		// The text underneath keeps its place.
		assertEquals(new Point(x, y), CanvasEdit.getPositions(canvas).get(0));
	}

	@Test
	public void pinchZoomsUntilTheToggleTurnsItOff() {
		// While touch is enabled, Store.pinch zooms the canvas past 1.2.
		Store.pinch(canvas);
		float zoom = canvas.zoomLevel;
		assertTrue(zoom > 1.2f);
		ImageButton toggle = edit.findViewById(R.id.toggleButton);
		toggle.performClick();
		assertEquals(R.drawable.zoom_off, shadowOf(toggle.getDrawable()).getCreatedFromResId());
		// With touch disabled, a pinch leaves zoomLevel exactly as it was.
		Store.pinch(canvas);
		assertEquals(zoom, canvas.zoomLevel, 0);
		toggle.performClick();
		assertEquals(R.drawable.zoom_on, shadowOf(toggle.getDrawable()).getCreatedFromResId());
		assertTrue(canvas.touchEnabled);
	}

	@Test
	public void undoRemovesTheLastTextAndClearRemovesAll() {
		Store.addText(edit, "first");
		Store.addText(edit, "second");
		// Undo must shrink all four lists by one, not only the texts.
		edit.findViewById(R.id.undoButton).performClick();
		assertEquals(Arrays.asList("first"), CanvasEdit.getTexts(canvas));
		assertEquals(1, CanvasEdit.getPaints(canvas).size());
		assertEquals(1, CanvasEdit.getPositions(canvas).size());
		assertEquals(1, CanvasEdit.getFontPaths(canvas).size());
		// The clear menu item removes every remaining text.
		shadowOf(edit).clickMenuItem(R.id.menu_clear);
		assertTrue(CanvasEdit.getTexts(canvas).isEmpty());
	}

	@Test
	public void backThenYesSavesTheTextsAndTheEditedImageAndShowsIt() {
		// The editor was opened on the stored original, and its name is kept so the test can check
		// that the saved edit points back to it.
		String original = edit.getIntent().getStringExtra(Store.KEY);
		Store.addText(edit, "HHHH");
		// Back asks whether to save, and the positive answer saves.
		edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Store.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);

		Intent shown = Store.next(edit);
		// The editor answers with the main action, marked as a new wallpaper, and names a comb
		// image whose pi field is the original's id.
		assertEquals("meltatec.writeonwallpaper.MAIN", shown.getAction());
		assertTrue(shown.getBooleanExtra("newWP", false));
		Map fields = ParamParser.parse(shown.getStringExtra(Store.KEY));
		assertEquals("comb", fields.get("type"));
		assertEquals(ParamParser.parse(original).get("id"), fields.get("pi"));
		// The texts are saved next to the images as the parent id plus .texts, so the edit can be
		// reopened later.
		assertTrue(new File(Store.DIR + fields.get("pi") + ".texts").isFile());

		Bitmap saved = BitmapFactory.decodeFile(Store.DIR + shown.getStringExtra(Store.KEY));
		// The saved image keeps the wallpaper's 60-pixel width. More than 20 white pixels show
		// that the text was drawn, while the corner pixel keeps the wallpaper's blue.
		assertEquals(60, saved.getWidth());
		int white = 0;
		for (int y = 0; y < 100; y++)
			for (int x = 0; x < 60; x++)
				if (saved.getPixel(x, y) == Color.WHITE)
					white++;
		assertTrue(white > 20);
		assertEquals(Color.BLUE, saved.getPixel(2, 2));

		// A main screen opened from the returned intent must preview exactly the saved bitmap and
		// show the new-image tip.
		AMain main = Robolectric.buildActivity(AMain.class, shown).setup().get();
		assertEquals(BitmapHasher.hash(saved), Store.previewHash(main));
		assertNotNull(main.findViewById(R.id.main_showTip_newImageTxt).getAnimation());
	}

	@Test
	public void backWithoutSavingReturnsWithTheSameName() {
		String original = edit.getIntent().getStringExtra(Store.KEY);
		Store.addText(edit, "unsaved");
		edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		// The neutral answer only closes the question and sends no intent, so the user stays in
		// the editor.
		Store.click(question, DialogInterface.BUTTON_NEUTRAL);
		assertFalse(question.isShowing());
		assertNull(Store.next(edit));

		// The back menu item and a negative answer to the back question both return the unchanged
		// original name, and nothing new is stored.
		shadowOf(edit).clickMenuItem(R.id.menu_back);
		assertEquals(original, Store.next(edit).getStringExtra(Store.KEY));
		edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Store.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(original, Store.next(edit).getStringExtra(Store.KEY));
		assertEquals(1, Store.names().length);
	}

	@Test
	public void reopeningRestoresEveryText() {
		Store.addText(edit, "kept");
		// Size, color, alpha, font path and position are all changed, so the save must carry each
		// of them.
		TextPaint paint = (TextPaint) CanvasEdit.getPaints(canvas).get(0);
		paint.setTextSize(41.5f);
		paint.setColor(Color.RED);
		paint.setAlpha(120);
		CanvasEdit.getFontPaths(canvas).set(0, "DejaVu_Serif_Italic.ttf");
		((Point) CanvasEdit.getPositions(canvas).get(0)).set(33, 44);
		shadowOf(edit).clickMenuItem(R.id.menu_save);
		String comb = Store.next(edit).getStringExtra(Store.KEY);
		// The first session is stopped before an editor is built from the saved comb name.
		stopSession();

		canvas = Store.edit(new Intent().putExtra(Store.KEY, comb)).canvas;
		assertEquals(Arrays.asList("kept"), CanvasEdit.getTexts(canvas));
		assertEquals(new Point(33, 44), CanvasEdit.getPositions(canvas).get(0));
		assertEquals(Arrays.asList("DejaVu_Serif_Italic.ttf"), CanvasEdit.getFontPaths(canvas));
		TextPaint restored = (TextPaint) CanvasEdit.getPaints(canvas).get(0);
		assertEquals(41.5f, restored.getTextSize(), 0);
		// setAlpha after setColor replaces only the alpha byte, so the expected color is red with
		// alpha 120.
		assertEquals(Color.argb(120, 255, 0, 0), restored.getColor());
		// A typeface other than the default shows that the font file was loaded again, not only
		// its path.
		assertNotEquals(Typeface.SANS_SERIF, restored.getTypeface());
	}

	@Test
	public void anOriginalThatCannotBeLoadedSendsBackWithParentMissing() {
		// An intent whose parent is not stored makes the editor send back parent_missing instead
		// of opening the editor.
		AEdit lost = Robolectric.buildActivity(AEdit.class,
				new Intent().putExtra(Store.KEY, "pi=gone&id=gone&type=comb")).setup().get();
		assertTrue(Store.next(lost).getBooleanExtra("parent_missing", false));
	}
}
