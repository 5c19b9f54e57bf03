package com.km.phototextblend.constants;

/**
 * The colour ("#rrggbb") for the next text sticker: the one picked for it, else the default; null
 * keeps the text's own colours. The grid collage clears each after use.
 */
public class TextColorHolder {
	public static String selectedColor;
	public static String defaultColor;
}
