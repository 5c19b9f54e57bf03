package com.km.phototextblend.constants;

import android.os.Environment;

import com.km.phototextblend.R;

/**
 * Where pictures are saved, where collage work files go, and the background textures.
 */
public class AppConstants {
	public static String savePath = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/Creations";
	/** Work files; the grid collage deletes this folder when it closes. */
	public static String tempPath = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/.creations_temp";
	public static final int[] textures = { R.drawable.texture_1, R.drawable.texture_2,
			R.drawable.texture_3, R.drawable.texture_4 };
}
