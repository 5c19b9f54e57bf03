package com.km.phototextblend.utils;

import android.graphics.Bitmap;

/**
 * Scales a bitmap to a target size.
 */
public class BitmapScaler {

	public enum ScaleMode {
		/** Keeps the aspect ratio; the result fits inside the target, touching two of its sides. */
		FIT
	}

	/** Returns the scaled bitmap (the same one when the size already fits), or null for null. */
	public static Bitmap scale(Bitmap bitmap, int width, int height, ScaleMode mode) {
		if (bitmap == null) {
			return null;
		}
		float factor = Math.min((float) width / bitmap.getWidth(),
				(float) height / bitmap.getHeight());
		int newWidth = Math.max(1, Math.round(bitmap.getWidth() * factor));
		int newHeight = Math.max(1, Math.round(bitmap.getHeight() * factor));
		if (newWidth == bitmap.getWidth() && newHeight == bitmap.getHeight()) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	}
}
