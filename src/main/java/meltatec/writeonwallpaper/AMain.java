/*
 * Shows a preview of either a stored image named in the launching intent or the current system
 * wallpaper, and wires the backup, share and history buttons to listener objects. onCreate picks
 * the bitmap and wallpaperId, and the static accessors below let those listeners read and change
 * this activity's bitmap, id, tips and preferences. Stored images are looked up by a hash of the
 * bitmap, and animated tips appear only while the "showTips" preference is on. The options menu
 * opens an info dialog or shares the previewed bitmap as a JPEG file, and setWallpaper hands the
 * bitmap to a background task.
 */
package meltatec.writeonwallpaper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import meltatec.action_bar.ActionBarActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.BackupClickListener;
import unnamed.BitmapHasher;
import unnamed.BitmapLoader;
import unnamed.ExitOnClickListener;
import unnamed.HistoryClickListener;
import unnamed.ImageEntryReader;
import unnamed.InfoDialogListener;
import unnamed.OpenWallpaperPickerListener;
import unnamed.ShareClickListener;
import unnamed.ShareUtil;
import unnamed.ShowTipsCheckListener;
import unnamed.WallpaperSetTask;

public class AMain extends ActionBarActivity {

	/**
	 * Static, so one loader is shared by every instance of this activity. Loads use -1, -1 for
	 * both size arguments.
	 */
	private static BitmapLoader imageLoader = new BitmapLoader();
	
	private SharedPreferences prefs;
	private Animation showAnimation, hideAnimation;

	private TextView newTip, editTip, historyTip;
	private Bitmap bitmap; //wallpaper to preview
	/**
	 * Key of the previewed image in storage; stays null when no stored entry matches the preview.
	 */
	private String wallpaperId;
	
	/**
	 * Static but set again on each onCreate from a string resource. A stored image's file path is
	 * this value followed by its wallpaperId.
	 */
	private static String storageDir; //directory the stored images are loaded from
	
	public static Bitmap getBitmap(AMain main) {
		return main.bitmap;
	}

	public static String setWallpaperId(AMain main, String wallpaperId) {
		main.wallpaperId = wallpaperId;
		return wallpaperId;
	}

	public static TextView getNewTip(AMain main) {
		return main.newTip;
	}

	public static Animation getHideAnimation(AMain main) {
		return main.hideAnimation;
	}

	/**
	 * These clear methods return null so a caller can assign the result in one expression.
	 */
	public static TextView clearNewTip(AMain main) {
		main.newTip = null;
		return null;
	}

	//stores the current wallpaper as original unless it is already a stored combined image
	public static boolean backupWallpaper(AMain main) {
		boolean success = true;
		// The lookup runs when there is no id yet, or when the entry read for the current id has
		// no "comb" value. A stored combined image keeps its id.
		if (main.wallpaperId == null || !ImageEntryReader.read(main.wallpaperId).containsValue("comb")) {
			String bitmapHash = BitmapHasher.hash(main.bitmap);
			// Overwrites wallpaperId with the "orig" entry for this hash, so a failed lookup
			// leaves the id null and the method returns false.
			main.wallpaperId = ShareUtil.getImageId(main.getApplicationContext(), "id", bitmapHash, "orig");
			if (main.wallpaperId == null) {
				success = false;
			}
		}
		return success;
	}

	public static String getWallpaperId(AMain main) {
		return main.wallpaperId;
	}

	public static TextView getEditTip(AMain main) {
		return main.editTip;
	}

	public static TextView clearEditTip(AMain main) {
		main.editTip = null;
		return null;
	}

	public static TextView getHistoryTip(AMain main) {
		return main.historyTip;
	}

	public static TextView clearHistoryTip(AMain main) {
		main.historyTip = null;
		return null;
	}

	public static SharedPreferences getPrefs(AMain main) {
		return main.prefs;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		storageDir = getString(R.string.storage_dir);
		
		setContentView(R.layout.main);
		this.setTitle(R.string.app_name);
		
		//getting app_prefs
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// The flag is committed before the welcome screen starts, so the welcome screen opens only
		// on the first launch, even if the user leaves it early.
		if(prefs.getBoolean("isFirstRun", true)){
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("isFirstRun", false);
			editor.commit();
			
			Intent intent = new Intent(this, WelcomeScreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}

		//tip animations
		showAnimation = AnimationUtils.loadAnimation(this, R.anim.showtip);
		hideAnimation = AnimationUtils.loadAnimation(this, R.anim.hidetip);

		//buttons
		ImageButton backupButton = (ImageButton)findViewById(R.id.main_backup_btn);
		ImageButton shareButton = (ImageButton)findViewById(R.id.main_share_btn);
		ImageButton historyButton = (ImageButton)findViewById(R.id.main_history_btn);
		
		//preview
		ImageView previewImg = (ImageView)findViewById(R.id.main_preview_image);
		
		//check if activity was called with intent
		boolean fromLive = true;
		Bundle bundle = getIntent().getExtras();
		// The parent_missing case leaves bitmap null and fromLive true, so after the dialog the
		// live-wallpaper path below still fills the preview.
		if(bundle != null && bundle.getBoolean("parent_missing")){
			
			//intent was called but parentImageId was missing -> warn user
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("Edit Error");
			dialog.setMessage(getString(R.string.details_parentImageId_missing));
			dialog.setPositiveButton("Ok", new ExitOnClickListener(this));
			dialog.show();
			
		}else if(bundle != null){
			//set wallpaperId to detailed entry that we want to display
			wallpaperId = bundle.getString(getString(R.string.intent_extra_name));
			
			// The id comes straight from the extra. If that file does not load, bitmap is null and
			// the live wallpaper is used instead.
			bitmap = imageLoader.load(storageDir + wallpaperId, -1, -1);
			if(bitmap!=null)
				fromLive = false; //getting bitmap worked
			
			//set newTip if user has set a new wallpaper just now        			
			if(bundle.getBoolean("newWP", false)){
				newTip = (TextView)findViewById(R.id.main_showTip_newImageTxt);
				showTip(newTip);
			}
			
		}

		if(fromLive){//no stored image was opened -> get drawable from the current wallpaper
			WallpaperManager wManager = WallpaperManager.getInstance(this);
			WallpaperInfo wInfo = wManager.getWallpaperInfo();
			if(wInfo!=null){
				// A non-null WallpaperInfo is treated as a live wallpaper here, and the user is
				// asked to open the wallpaper picker. The code still goes on to read the drawable
				// below.
				boolean isLiveWallpaper = wInfo.getPackageName()!=null;
				if(isLiveWallpaper){
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
					alertDialogBuilder.setMessage(getString(R.string.wallpaperchanged))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.ok), new OpenWallpaperPickerListener(this));
					alertDialogBuilder.create().show();
				}
			}			
			
			//get drawable from current wallpaper
			Drawable live_drawable = wManager.getDrawable();
			bitmap = ((BitmapDrawable)live_drawable).getBitmap();
			
			//if bitmap is already in storage, load the stored version, else show the edit tip
			String bitmapHash = BitmapHasher.hash(bitmap);
			// Looks up the hash first under "pi" and then under "id", both for "comb" entries. The
			// first match wins.
			wallpaperId = ShareUtil.getImageId(getApplicationContext(), "pi", bitmapHash, "comb");
			
			if(wallpaperId == null){
				wallpaperId = ShareUtil.getImageId(getApplicationContext(), "id", bitmapHash, "comb");
			}
			
			if(wallpaperId != null){
				// A match swaps the live bitmap for the stored file, so the preview shows the
				// saved version.
				bitmap = imageLoader.load(storageDir + wallpaperId, -1, -1);
			}else{//if wallpaperId could not be found -> wallpaper is new and can be edited
				editTip = (TextView)findViewById(R.id.main_showTip_editWPTxt);
				showTip(editTip);
			}
			
			
		}
		
		//show preview
		previewImg.setImageBitmap(bitmap);
		
		//look up the stored entry of the previewed bitmap
		String bitmapHash = BitmapHasher.hash(bitmap);
		ShareUtil.getImageId(getApplicationContext(), "id", bitmapHash, "comb");
		
		backupButton.setOnClickListener(new BackupClickListener(this));
		shareButton.setOnClickListener(new ShareClickListener(this));
		historyButton.setOnClickListener(new HistoryClickListener(this));

		//check if history contains wallpaper clips that are valid
		int wallpaperCount = ShareUtil.countImages(this, "comb");
		// The number of "comb" images decides the history button. With 0 it is disabled. With 1
		// nothing changes and no tip is shown. With 2 or more, the tip is shown once, while the
		// counter is still 0.
		if(wallpaperCount <= 0){//no changes yet ->disable history button
			historyButton.setEnabled(false);
			historyButton.setImageResource(R.drawable.history_disabled);
		}
		else if(wallpaperCount >= 2 && prefs.getInt("historyTipShown", 0) <= 0){ //show tip only if it has not yet been shown
			historyTip = (TextView)findViewById(R.id.main_showTip_historyTxt);
			showTip(historyTip);
			// Increments the counter even when showTip skips the animation because tips are off,
			// so the tip never shows later.
			prefs.edit().putInt("historyTipShown", prefs.getInt("historyTipShown", 0) + 1).commit(); //increment tipShown flag
		}			

	}
	
	private void showTip(TextView tipView){
		//show tips only if enabled
		if(prefs.getBoolean("showTips", true)){//true, if not even set
			tipView.startAnimation(showAnimation);				
		}
		
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.massive_menu, menu);
		
		return super.onCreateOptionsMenu(menu);
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		if(item.getItemId() == android.R.id.home){
		}else if(item.getItemId() == R.id.massivemenu_infoItem){
			
			//ChoiceBox of "show tips?"
			final CheckBox tipCheck = new CheckBox(this);
			tipCheck.setText("Show animated tips");
			LinearLayout ll = new LinearLayout(this);
			ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			ll.addView(tipCheck);
			
			// The checkbox opens with the current preference. ShowTipsCheckListener receives this
			// activity to apply later changes.
			tipCheck.setChecked(prefs.getBoolean("showTips", true));
			tipCheck.setTextColor(Color.rgb(120, 198, 227));
			tipCheck.setOnCheckedChangeListener(new ShowTipsCheckListener(this));
			
			//infoDialog
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setView(ll);
			dialog.setTitle("Info");
			dialog.setMessage(getString(R.string.info_txt));
			dialog.setPositiveButton("Ok", new InfoDialogListener(this));
			dialog.show();
			
		}else if(item.getItemId() == R.id.massivemenu_shareItem){
			
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			
			//write the bitmap to a temporary jpeg file to share it
          ByteArrayOutputStream bos = new ByteArrayOutputStream();
          // Compresses to JPEG at quality 100 in memory first, then writes the bytes to the
          // temporary file.
          bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
          String path = getString(R.string.path_to_storage_root); 
          // File.mkdir makes only the last folder of the path, and its result is not checked. A
          // write error is caught below.
          new File(path).mkdir();
          File file = new File(path + getString(R.string.tmp_adresse) + ".jpg");
          try {
             file.createNewFile();
             FileOutputStream fos = new FileOutputStream(file);
             try {
                fos.write(bos.toByteArray());
             } finally {
                fos.close();
             }
          } catch (IOException e) {
             e.printStackTrace();
             // On a write failure the method returns true at once, so no chooser opens and the
             // superclass handler is skipped.
             return true;
          }
       
			
			Uri uri = Uri.parse("file://" + path + getString(R.string.tmp_adresse) + ".jpg");
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			
			startActivity(Intent.createChooser(shareIntent, "Share Image"));
			
			
			
		}
		
		return super.onOptionsItemSelected(item);
		
	}
	
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Only the first back key event finishes the activity. Key repeats, and every other key,
    	// return false without calling the superclass.
    	if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            finish();
            return true;
    	}
		return false;
	}
	
	@Override
	public void setWallpaper(Bitmap bitmap) {
		WallpaperManager manager = WallpaperManager.getInstance(getApplicationContext());
        ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.setwallpaper));
        // Passes the dialog, the manager and the bitmap to WallpaperSetTask, which runs in the
        // background through execute.
        new WallpaperSetTask(pd, manager, bitmap, this).execute();
	}

}
