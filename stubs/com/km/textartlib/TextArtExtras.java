/*
 * Stand-in for the text-art library of the app's maker: the intent keys its editor reads.
 */
package com.km.textartlib;

public class TextArtExtras {

	public static final String IS_LANDSCAPE = "isLandscape";
	public static final String EDIT_MODE = "editMode";
	public static final String TEXTURE_ID = "textureId";
}
