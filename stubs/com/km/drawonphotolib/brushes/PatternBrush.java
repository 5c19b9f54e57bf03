/*
 * Stand-in for the brush library's pattern brush (drawing library of the app's maker): draws its
 * stroke as every DrawingObject does; the context it is given is not needed for that.
 */
package com.km.drawonphotolib.brushes;

import android.content.Context;

import com.km.drawonphotolib.brushstyles.BrushStyles;

public class PatternBrush extends DrawingObject {
	public PatternBrush(Context context) {
		super(BrushStyles.PATTERN);
	}
}
