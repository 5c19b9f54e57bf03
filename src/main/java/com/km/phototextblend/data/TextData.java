package com.km.phototextblend.data;

/**
 * The text of the text image being added: text when one was given, else fallbackText. The screen
 * that adds the image takes the value and clears it.
 */
public class TextData {
	public static String text;
	public static String fallbackText;
}
