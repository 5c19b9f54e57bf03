package com.km.phototextblend.drawing;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * One finished stroke: its path and the paint it is drawn with.
 */
public class StrokePath {
	private final Path path = new Path();
	private final Paint paint = new Paint();

	public Path getPath() {
		return path;
	}

	public Paint getPaint() {
		return paint;
	}
}
