/*
 * Backs the history thumbnails: each entry is weighed by its bytes, and a miss loads the file from
 * the wallpaper directory at thumbnail size.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

import meltatec.writeonwallpaper.AHistory;

/**
 * The history's thumbnail cache, bounded in bytes; a missing thumbnail is loaded from the stored image.
 */
public class CacheBuilder extends LruCache<String, Bitmap> {
	public CacheBuilder(AHistory history, int bytes) {
		super(bytes);
	}

	@Override
	protected int sizeOf(String name, Bitmap thumbnail) {
		// Weighing by getByteCount makes the constructor's bytes argument a limit on pixel memory,
		// not on the number of entries.
		return thumbnail.getByteCount();
	}

	@Override
	protected Bitmap create(String name) {
		return AHistory.getImageLoader().load(AHistory.getWallpaperDir() + name, AHistory.thumbnailSize,
				AHistory.thumbnailSize);
	}
}
