/*
 * Keeps every image as a PNG in one directory, with its fields encoded in the file name. Lookups
 * and counts list the directory and parse each name with ParamParser; there is no separate index.
 * share writes the names that getImageId and countImages later match.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import meltatec.writeonwallpaper.R;

/**
 * The store of images in storage_dir. A stored image's name carries its fields:
 * "pi=<id of its original>&id=<its hash>&type=<orig or comb>".
 */
public class ShareUtil {

	/** The name of the newest stored image whose field equals value and whose type is type, or null. */
	public static String getImageId(Context context, String field, String value, String type) {
		String found = null;
		long newest = Long.MIN_VALUE;
		for (File file : storedFiles(context)) {
			Map params = ParamParser.parse(file.getName());
			// A null value never matches. Among matches the latest lastModified wins, and when
			// times are equal the file listed first stays.
			if (type.equals(params.get("type")) && value != null && value.equals(params.get(field))
					&& file.lastModified() > newest) {
				found = file.getName();
				newest = file.lastModified();
			}
		}
		return found;
	}

	public static int countImages(Context context, String type) {
		int count = 0;
		for (File file : storedFiles(context)) {
			if (type.equals(ParamParser.parse(file.getName()).get("type")))
				count++;
		}
		return count;
	}

	/** Stores the bitmap as a PNG named by its fields, hands the name on under the extra key and starts the intent. */
	public static void share(Activity activity, Bitmap bitmap, String type, String parentId, Intent intent) {
		// The same pixels with the same parent and type give the same name, so storing again
		// overwrites the file instead of adding one.
		String name = "pi=" + parentId + "&id=" + BitmapHasher.hash(bitmap) + "&type=" + type;
		File dir = new File(activity.getString(R.string.storage_dir));
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
		intent.putExtra(activity.getString(R.string.intent_extra_name), name);
		activity.startActivity(intent);
	}

	private static File[] storedFiles(Context context) {
		File[] files = new File(context.getString(R.string.storage_dir)).listFiles();
		// listFiles gives null when the directory is missing or unreadable, so lookups and counts
		// then see an empty store.
		return files == null ? new File[0] : files;
	}
}
