/*
 * Stand-in for the photo-picker library of the app's maker: the intent keys its pickers read.
 */
package com.km.gallerywithstickerlibrary.gallery;

public class GalleryExtras {

	public static final String TITLE = "title";
	public static final String SHOW_CAMERA = "showCamera";
	public static final String SHOW_ONLINE = "showOnline";
	public static final String SHOW_STICKERS = "showStickers";
	public static final String DONE_BUTTON_DRAWABLE = "doneButtonDrawable";
	public static final String IS_MULTI_SELECTION = "isMultiSelection";
	public static final String MIN_SELECTION = "minSelection";
	public static final String MAX_SELECTION = "maxSelection";
}
