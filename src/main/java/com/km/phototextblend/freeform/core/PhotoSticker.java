package com.km.phototextblend.freeform.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.km.phototextblend.utils.ImageItem;

import java.util.Random;

/**
 * A photo on the free collage, with the path of the file it was read from.
 */
public class PhotoSticker extends ImageItem {
	private static final Random random = new Random();
	private String path;

	public PhotoSticker(Bitmap bitmap, Resources resources) {
		super(bitmap, resources);
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Places the photo at its starting size, fitted into half the screen's width and height, at a
	 * random spot where it lies wholly on the screen, so photos added together do not cover one
	 * another exactly.
	 */
	public void resetBounds(Resources resources) {
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float w = metrics.widthPixels / 2f, h = metrics.heightPixels / 2f;
		float left = random.nextFloat() * w, top = random.nextFloat() * h;
		load(resources, new RectF(left, top, left + w, top + h));
	}
}
