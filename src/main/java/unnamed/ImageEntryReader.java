/*
 * Hands the name to ParamParser, so a name with no pairs gives an empty map.
 */
package unnamed;

import java.util.Map;

/**
 * The fields of a stored image's name.
 */
public class ImageEntryReader {
	public static Map read(String name) {
		return ParamParser.parse(name);
	}
}
