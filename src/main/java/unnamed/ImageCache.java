package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Thumbnails of the stored images by name.
 */
public abstract class ImageCache extends LruCache<String, Bitmap> {
	protected ImageCache(int maxSize) {
		super(maxSize);
	}
}
