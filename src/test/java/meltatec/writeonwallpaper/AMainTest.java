/*
 * Robolectric tests of the main screen and the screens it reaches: welcome, editor, wallpaper
 * setting, history, tips, the info dialog, sharing, error dialogs and the image store. Each test
 * starts from an emptied store and a fixed wallpaper and builds activities through Store.
 * Store.next reads the intent an activity started, so each test checks what the screen launches
 * and which files it leaves behind.
 */
package meltatec.writeonwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.BitmapHasher;
import unnamed.ImageEntryReader;
import unnamed.ShareUtil;

@RunWith(RobolectricTestRunner.class)
public class AMainTest {
	private Bitmap wallpaper;
	/**
	 * Red and green image that the tests store as a comb edit; its hash is compared with previews
	 * and with the wallpaper that gets set.
	 */
	private final Bitmap edited = Store.image(Color.RED, Color.GREEN);

	@Before
	public void setUp() throws Exception {
		Store.clear();
		wallpaper = Store.wallpaper();
	}

	/** The start: a new user opens the app from the launcher; -Dscreen=FILE.png writes what the screen shows. */
	@Test
	public void launcherStartPreviewsWallpaperAndWelcomesOnce() throws Exception {
		// Clearing the preferences makes this a first run, so the welcome screen and the edit tip
		// appear.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
		AMain main = Store.launch();
		assertEquals(BitmapHasher.hash(wallpaper), Store.previewHash(main));
		assertEquals(WelcomeScreen.class.getName(), Store.next(main).getComponent().getClassName());
		assertNotNull(main.findViewById(R.id.main_showTip_editWPTxt).getAnimation());
		ImageView history = main.findViewById(R.id.main_history_btn);
		// With nothing stored, the history button is disabled and shows its disabled image.
		assertEquals(R.drawable.history_disabled, shadowOf(history.getDrawable()).getCreatedFromResId());
		assertFalse(history.isEnabled());

		// A PNG of the decor view is written only when the screen system property is set, and the
		// looper is idled first so the tip's animation has played.
		String screen = System.getProperty("screen");
		if (screen != null) {
			View decor = main.getWindow().getDecorView();
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the tip slides in
			Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(shot));
			try (FileOutputStream out = new FileOutputStream(screen)) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}

		// A second launch, with the preferences now set, starts nothing, so the welcome screen
		// shows only once.
		assertNull(Store.next(Store.launch()));
	}

	@Test
	public void welcomeClosesAndGoesUpToMain() {
		WelcomeScreen welcome = Robolectric.buildActivity(WelcomeScreen.class).setup().get();
		// Up goes to the main screen with clear-top, and the close item finishes the welcome
		// screen.
		shadowOf(welcome).clickMenuItem(android.R.id.home);
		Intent up = Store.next(welcome);
		assertEquals(AMain.class.getName(), up.getComponent().getClassName());
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		shadowOf(welcome).clickMenuItem(R.id.welcome_close);
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void editButtonStoresTheOriginalOnceAndOpensTheEditor() {
		AMain main = Store.launch();
		// The first edit click stores the current wallpaper as an orig entry whose id and pi are
		// both its hash, then opens the editor on that name.
		main.findViewById(R.id.main_backup_btn).performClick();
		Intent edit = Store.next(main);
		assertEquals(AEdit.class.getName(), edit.getComponent().getClassName());
		String name = edit.getStringExtra(Store.KEY);
		Map fields = ImageEntryReader.read(name);
		assertEquals(BitmapHasher.hash(wallpaper), fields.get("id"));
		assertEquals(fields.get("id"), fields.get("pi"));
		assertEquals("orig", fields.get("type"));
		assertEquals(BitmapHasher.hash(wallpaper), BitmapHasher.hash(BitmapFactory.decodeFile(Store.DIR + name)));

		// A second click reuses the stored original, so the store still holds exactly one name.
		main.findViewById(R.id.main_backup_btn).performClick();
		assertEquals(name, Store.next(main).getStringExtra(Store.KEY));
		assertArrayEquals(new String[] { name }, Store.names());
	}

	@Test
	public void editButtonOnAStoredEditOpensItWithoutStoring() throws Exception {
		String comb = Store.put("comb", "parent", edited);
		// On a comb edit, the edit button opens that name directly and stores nothing new.
		AMain main = Store.open(comb, false);
		main.findViewById(R.id.main_backup_btn).performClick();
		assertEquals(comb, Store.next(main).getStringExtra(Store.KEY));
		assertEquals(1, Store.names().length);
	}

	@Test
	public void setButtonMakesThePreviewTheWallpaper() throws Exception {
		// The set button starts the wallpaper task. The loop polls at most 500 times at 10 ms,
		// about five seconds, idling the main looper so onPostExecute can dismiss the dialog.
		AMain main = Store.open(Store.put("comb", "parent", edited), true);
		main.findViewById(R.id.main_share_btn).performClick();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		WallpaperManager manager = WallpaperManager.getInstance(main);
		for (int i = 0; i < 500 && progress.isShowing(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertFalse(progress.isShowing());
		// The wallpaper manager must now hold the edited bitmap.
		assertEquals(BitmapHasher.hash(edited), BitmapHasher.hash(((BitmapDrawable) manager.getDrawable()).getBitmap()));
	}

	@Test
	public void historyButtonOpensHistoryWithTheName() throws Exception {
		String comb = Store.put("comb", "parent", edited);
		AMain main = Store.open(comb, false);
		View history = main.findViewById(R.id.main_history_btn);
		// One stored edit enables the history button, which passes the current name to the
		// history.
		assertTrue(history.isEnabled());
		history.performClick();
		Intent intent = Store.next(main);
		assertEquals(AHistory.class.getName(), intent.getComponent().getClassName());
		assertEquals(comb, intent.getStringExtra(Store.KEY));
	}

	@Test
	public void openedWithANameShowsThatImageOrFallsBackToTheWallpaper() throws Exception {
		// A known comb name previews that image and shows the new-image tip; an unknown name falls
		// back to the current wallpaper.
		AMain main = Store.open(Store.put("comb", "parent", edited), true);
		assertEquals(BitmapHasher.hash(edited), Store.previewHash(main));
		assertNotNull(main.findViewById(R.id.main_showTip_newImageTxt).getAnimation());
		assertEquals(BitmapHasher.hash(wallpaper), Store.previewHash(Store.open("pi=a&id=b&type=comb", false)));
	}

	@Test
	public void wallpaperWithAStoredEditPreviewsTheEdit() throws Exception {
		// An edit whose pi equals the wallpaper's hash is found at launch and previewed in place
		// of the wallpaper, with no edit tip; once that edit is itself the wallpaper, the edit is
		// still previewed.
		Store.put("comb", BitmapHasher.hash(wallpaper), edited);
		AMain main = Store.launch();
		assertEquals(BitmapHasher.hash(edited), Store.previewHash(main));
		assertNull(main.findViewById(R.id.main_showTip_editWPTxt).getAnimation());
		Store.setWallpaper(edited);
		assertEquals(BitmapHasher.hash(edited), Store.previewHash(Store.launch()));
	}

	@Test
	public void historyTipShowsOnceWhenTwoEditsAreStored() throws Exception {
		// With one edit the history tip stays hidden. A second edit shows it at the next launch,
		// and a third launch hides it again.
		Store.put("comb", "parent", edited);
		assertNull(Store.launch().findViewById(R.id.main_showTip_historyTxt).getAnimation());
		Store.put("comb", "parent", Store.image(Color.WHITE, Color.BLACK));
		assertNotNull(Store.launch().findViewById(R.id.main_showTip_historyTxt).getAnimation());
		assertNull(Store.launch().findViewById(R.id.main_showTip_historyTxt).getAnimation());
	}

	@Test
	public void infoDialogSwitchesTipsOffAndOn() {
		AMain main = Store.launch();
		shadowOf(main).clickMenuItem(R.id.massivemenu_infoItem);
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		// The tips checkbox is the first child of the dialog's custom layout, and each click
		// writes showTips.
		CheckBox tips = (CheckBox) ((LinearLayout) shadowOf(info).getView()).getChildAt(0);
		assertTrue(tips.isChecked());
		tips.performClick();
		assertFalse(AMain.getPrefs(main).getBoolean("showTips", true));
		tips.performClick();
		assertTrue(AMain.getPrefs(main).getBoolean("showTips", false));
		info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the dialog close before isShowing is checked.
		ShadowLooper.idleMainLooper();
		assertFalse(info.isShowing());
	}

	@Test
	public void shareWritesTheTemporaryJpegAndOffersIt() {
		AMain main = Store.launch();
		// Share writes the preview as tmp_share.jpg in the store folder and offers it through a
		// chooser that wraps ACTION_SEND with a file URI.
		shadowOf(main).clickMenuItem(R.id.massivemenu_shareItem);
		Intent chooser = Store.next(main);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.parse("file://" + Store.DIR + "tmp_share.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(60, BitmapFactory.decodeFile(Store.DIR + "tmp_share.jpg").getWidth());
	}

	@Test
	public void missingParentWarnsAndFinishes() {
		// The parent_missing extra, which the editor sends when the original is gone, makes the
		// main screen show an error that finishes it when confirmed.
		AMain main = Robolectric.buildActivity(AMain.class,
				new Intent("meltatec.writeonwallpaper.MAIN").putExtra("parent_missing", true)).setup().get();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Edit Error", shadowOf(error).getTitle());
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.isFinishing());
	}

	@Test
	public void liveWallpaperWarnsAndOpensTheChooser() throws Exception {
		// WallpaperInfo is allocated without running a constructor, then given a service entry by
		// reflection, so the shadow wallpaper manager reports a live wallpaper.
		Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		Object allocator = unsafe.get(null);
		WallpaperInfo info = (WallpaperInfo) allocator.getClass().getMethod("allocateInstance", Class.class)
				.invoke(allocator, WallpaperInfo.class);
		ResolveInfo service = new ResolveInfo();
		service.serviceInfo = new ServiceInfo();
		service.serviceInfo.packageName = "a.live.wallpaper";
		ReflectionHelpers.setField(info, "mService", service);
		// Set as the shadow's static wallpaper info, so every WallpaperManager the launch uses
		// sees it.
		ReflectionHelpers.setStaticField(ShadowWallpaperManager.class, "wallpaperInfo", info);

		AMain main = Store.launch();
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(warning.isShowing());
		// Confirming the warning opens a chooser for the set-wallpaper action.
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent chooser = Store.next(main);
		assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	@Test
	public void backFinishes() {
		AMain main = Store.launch();
		// Back on the main screen finishes it without asking.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void storeFindsByFieldAndTypeAndCounts() throws Exception {
		// Two entries share pi p1 with different types and a third has p2, so getImageId must
		// match on field, value and type together.
		String orig = Store.put("orig", "p1", wallpaper);
		String comb = Store.put("comb", "p1", edited);
		Store.put("comb", "p2", Store.image(Color.WHITE, Color.BLACK));
		assertEquals(comb, ShareUtil.getImageId(RuntimeEnvironment.getApplication(), "pi", "p1", "comb"));
		assertEquals(orig, ShareUtil.getImageId(RuntimeEnvironment.getApplication(), "pi", "p1", "orig"));
		// The wallpaper's hash is the id of the orig entry only, so a comb lookup by it returns
		// null.
		assertNull(ShareUtil.getImageId(RuntimeEnvironment.getApplication(), "id", BitmapHasher.hash(wallpaper), "comb"));
		assertEquals(2, ShareUtil.countImages(RuntimeEnvironment.getApplication(), "comb"));
		assertEquals(1, ShareUtil.countImages(RuntimeEnvironment.getApplication(), "orig"));
		// Reading the stored name back gives its fields: pi is the given parent and id is the hash
		// of the image itself.
		Map fields = ImageEntryReader.read(comb);
		assertEquals("p1", fields.get("pi"));
		assertEquals(BitmapHasher.hash(edited), fields.get("id"));
	}
}
