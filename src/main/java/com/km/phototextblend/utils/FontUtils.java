package com.km.phototextblend.utils;

import java.io.File;
import java.util.HashMap;

/**
 * The fonts installed on the device.
 */
public class FontUtils {
	private static final String[] FONT_DIRS = { "/system/fonts", "/system/font", "/data/fonts" };

	/** Font name (from the file's name table) to file path, for every readable .ttf/.otf file. */
	public static HashMap<String, String> getFontMap() {
		HashMap<String, String> fonts = new HashMap<String, String>();
		FontNameReader reader = new FontNameReader();
		for (String dirPath : FONT_DIRS) {
			File[] files = new File(dirPath).listFiles();
			if (files == null) {
				continue;
			}
			for (File file : files) {
				String name = file.getName().toLowerCase();
				if (!name.endsWith(".ttf") && !name.endsWith(".otf")) {
					continue;
				}
				String fontName = reader.readFontName(file.getAbsolutePath());
				if (fontName != null) {
					fonts.put(fontName, file.getAbsolutePath());
				}
			}
		}
		return fonts;
	}
}
