package com.km.phototextblend.utils;

import android.graphics.Bitmap;

/**
 * Receives the picture that LoadBitmapTask loaded, or null when it could not be loaded.
 */
public interface BitmapListener {
	void setBackgroundBitmap(Bitmap bitmap);
}
