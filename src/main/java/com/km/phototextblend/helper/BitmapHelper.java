package com.km.phototextblend.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes photos at a reduced size.
 */
public class BitmapHelper {

	/**
	 * Decodes the file at path, halving it while both sides stay at least width by height. For
	 * example, a 2000x1600 photo asked for at 500x500 decodes at 1000x800 (sample size 2). Returns
	 * null when the file cannot be decoded.
	 */
	public static Bitmap decodeBitmap(Context context, String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width
				&& options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
