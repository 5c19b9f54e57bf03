/*
 * Stand-in for the brush library's spray brush (drawing library of the app's maker): draws its
 * stroke as every DrawingObject does; the canvas size it is given is not needed for that.
 */
package com.km.drawonphotolib.brushes;

import com.km.drawonphotolib.brushstyles.BrushStyles;

public class SprayBrush extends DrawingObject {
	public SprayBrush(int canvasWidth, int canvasHeight) {
		super(BrushStyles.SPRAY);
	}
}
