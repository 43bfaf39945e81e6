/*
 * Reads back a serialized object. try-with-resources closes the stream on every path, and both
 * read errors and unknown classes give null.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Reads back an object serialized to a file.
 */
public class ObjectLoader {
	/** The object in the file, or null when it is missing or unreadable. */
	public static Object load(String path) {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
			return in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			return null;
		}
	}
}
