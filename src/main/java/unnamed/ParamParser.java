/*
 * Splits a name on & and each piece at its first =, so a value may itself contain =.
 */
package unnamed;

import java.util.HashMap;

/**
 * Reads the fields of a stored image's name, "key=value" pairs joined by "&" as ShareUtil writes them.
 */
public class ParamParser {
	public static HashMap parse(String name) {
		HashMap<String, String> params = new HashMap<>();
		if (name != null) {
			for (String pair : name.split("&")) {
				int eq = pair.indexOf('=');
				// eq > 0 drops pieces with no = or with an empty key. A repeated key keeps its
				// last value, and a null name gives an empty map.
				if (eq > 0)
					params.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return params;
	}
}
