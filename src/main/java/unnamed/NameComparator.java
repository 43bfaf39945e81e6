/*
 * Sorts names with plain String.compareTo, character by character, so uppercase letters sort
 * before lowercase.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders stored names; as they start with their original's id, edits of one original stand together.
 */
public class NameComparator implements Comparator<String> {
	@Override
	public int compare(String first, String second) {
		return first.compareTo(second);
	}
}
