/*
 * Decodes image files from disk, either shrunk for thumbnails or at full size. When a size is
 * asked for, only the bounds are read first.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Decodes stored images; a size of -1, -1 keeps the full size.
 */
public class BitmapLoader {
	/** Subsamples by powers of two while the image stays at least width x height; null when unreadable. */
	public Bitmap load(String path, int width, int height) {
		if (!new File(path).isFile())
			return null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (width > 0 && height > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int sample = 1;
			// Example: a 1000x800 image asked for at 200x200 takes sample 2 (500x400 fits), then 4
			// (250x200 fits), and stops before 8 (125x100 is too small). The sample is 4.
			while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height)
				sample *= 2;
			options.inSampleSize = sample;
			options.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeFile(path, options);
	}
}
