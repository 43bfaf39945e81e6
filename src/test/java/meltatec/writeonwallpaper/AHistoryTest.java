/*
 * Robolectric tests of the history screen, set up with one stored original, two comb edits and
 * extra files that must not appear in the grid. open() reaches the history the way a user does,
 * through the main screen's history button. The tests then check the grid's contents and order,
 * what a thumbnail tap opens, and how back and up return.
 */
package meltatec.writeonwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import unnamed.BitmapHasher;

@RunWith(RobolectricTestRunner.class)
public class AHistoryTest {
	private String first, second;

	@Before
	public void setUp() throws Exception {
		Store.clear();
		// The original is stored under its own hash; the .texts file and the share file created
		// below check that only comb images are listed.
		String original = BitmapHasher.hash(Store.wallpaper());
		Store.put("orig", original, Store.wallpaper());
		// second is stored before first, so the expected order comes from the names, not from the
		// order of storing.
		second = Store.put("comb", "p2", Store.image(Color.RED, Color.GREEN));
		first = Store.put("comb", "p1", Store.image(Color.WHITE, Color.BLACK));
		new File(Store.DIR + original + ".texts").createNewFile();
		new File(Store.DIR + "tmp_share.jpg").createNewFile();
	}

	/** The history as the main screen's history button opens it. */
	private AHistory open() {
		AMain main = Store.open(first, false);
		main.findViewById(R.id.main_history_btn).performClick();
		// The history activity is built from the intent the button sent, so it receives the name
		// it was opened with.
		return Robolectric.buildActivity(AHistory.class, Store.next(main)).setup().get();
	}

	private ListAdapter grid(AHistory history) {
		return ((GridView) history.findViewById(R.id.historyGrid)).getAdapter();
	}

	@Test
	public void gridShowsTheStoredEditsOnlyInNameOrder() {
		ListAdapter thumbnails = grid(open());
		assertEquals(2, thumbnails.getCount());
		assertEquals(first, thumbnails.getItem(0));
		assertEquals(second, thumbnails.getItem(1));

		// After every file and then the folder are deleted, getFileNames has nothing to return,
		// and the grid must count zero instead of failing.
		for (String name : Store.names())
			new File(Store.DIR + name).delete();
		new File(Store.DIR).delete();
		assertEquals(0, grid(Robolectric.buildActivity(AHistory.class, new Intent().putExtra(Store.KEY, first)).setup().get()).getCount());
	}

	@Test
	public void tappingAThumbnailOpensTheMainScreenOnIt() {
		AHistory history = open();
		// Position 1 holds second; its thumbnail bitmap is no wider than the 60-pixel stored
		// image.
		ImageView thumbnail = (ImageView) grid(history).getView(1, null, history.findViewById(R.id.historyGrid));
		assertTrue(((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() <= 60);
		thumbnail.performClick();
		Intent intent = Store.next(history);
		assertEquals(second, intent.getStringExtra(Store.KEY));
		// The tap must clear the activities above the main screen, and the main screen it opens
		// must preview that edit.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals(BitmapHasher.hash(Store.image(Color.RED, Color.GREEN)),
				Store.previewHash(Robolectric.buildActivity(AMain.class, intent).setup().get()));
	}

	@Test
	public void backAndUpReturnWithTheOpeningName() {
		AHistory history = open();
		// The back key and the home up item both return to the main screen with the name the
		// history was opened with.
		history.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent back = Store.next(history);
		assertEquals("meltatec.writeonwallpaper.MAIN", back.getAction());
		assertEquals(first, back.getStringExtra(Store.KEY));
		shadowOf(history).clickMenuItem(android.R.id.home);
		assertEquals(first, Store.next(history).getStringExtra(Store.KEY));
	}
}
