/*
 * Host stand-in, not part of the app: does the device's part of WallpaperManager under Robolectric,
 * answering getDrawable() with the bitmap that setBitmap stored. Registered in robolectric.properties.
 */
package host;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

@Implements(WallpaperManager.class)
public class DeviceWallpaper extends ShadowWallpaperManager {
	@Implementation
	protected Drawable getDrawable() {
		// Gives null when no system bitmap is stored; the platform method falls back to the
		// built-in wallpaper.
		Bitmap bitmap = getBitmap(WallpaperManager.FLAG_SYSTEM);
		return bitmap == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
	}
}
