/*
 * Stand-in for the brush library's zigzag brush (drawing library of the app's maker): draws its
 * stroke as every DrawingObject does.
 */
package com.km.drawonphotolib.brushes;

import com.km.drawonphotolib.brushstyles.BrushStyles;

public class ZigzagBrush extends DrawingObject {
	public ZigzagBrush() {
		super(BrushStyles.ZIGZAG);
	}
}
