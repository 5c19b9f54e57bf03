/*
 * Stand-in for the brush library's double line brush (drawing library of the app's maker): draws its
 * stroke as every DrawingObject does.
 */
package com.km.drawonphotolib.brushes;

import com.km.drawonphotolib.brushstyles.BrushStyles;

public class DoubleLineBrush extends DrawingObject {
	public DoubleLineBrush() {
		super(BrushStyles.DOUBLE_LINE);
	}
}
