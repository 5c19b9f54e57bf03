package com.km.phototextblend.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Decodes picture files no larger than needed.
 */
public class ImageUtils {

	/**
	 * Decodes the picture at path so that it fits within width x height, keeping its aspect ratio.
	 * It is subsampled while decoding as far as the fit allows. Returns null when the file is no
	 * picture.
	 */
	public static Bitmap loadScaledBitmap(String path, int width, int height)
			throws FileNotFoundException {
		if (!new File(path).isFile()) {
			throw new FileNotFoundException(path);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		float factor = Math.min(1f, Math.min((float) width / options.outWidth,
				(float) height / options.outHeight));
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= options.outWidth * factor
				&& options.outHeight / (sampleSize * 2) >= options.outHeight * factor) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null || factor == 1f) {
			return bitmap;
		}
		Bitmap scaled = BitmapScaler.scale(bitmap, width, height, BitmapScaler.ScaleMode.FIT);
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}
}
