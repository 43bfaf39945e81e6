/*
 * Parses each file name and keeps those whose type field is comb. orig entries, and names with no
 * type, are skipped.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

import meltatec.writeonwallpaper.AHistory;

/**
 * Accepts the stored combined images only.
 */
public class ImageFileFilter implements FilenameFilter {
	public ImageFileFilter(AHistory history) {
	}

	@Override
	public boolean accept(File dir, String name) {
		return "comb".equals(ParamParser.parse(name).get("type"));
	}
}
