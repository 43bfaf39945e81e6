/*
 * Turns a bitmap into a 32-character hex MD5 of its size and pixels, which ShareUtil uses as an
 * image id.
 */
package unnamed;

import android.graphics.Bitmap;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A digest of a bitmap's pixels: equal pixels give an equal hash.
 */
public class BitmapHasher {
	public static String hash(Bitmap bitmap) {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		ByteBuffer bytes = ByteBuffer.allocate(pixels.length * 4 + 8);
		// asIntBuffer starts at the buffer's position, 8, so the pixels follow the width and
		// height. That way a 2x3 and a 3x2 image with the same pixels hash differently.
		bytes.putInt(bitmap.getWidth()).putInt(bitmap.getHeight()).asIntBuffer().put(pixels);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(bytes.array());
			// The 1 makes BigInteger read the digest as positive, and %032x pads with leading
			// zeros so the result is always 32 characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
