/*
 * Stand-in for the brush library's marker brush (drawing library of the app's maker): draws its
 * stroke as every DrawingObject does.
 */
package com.km.drawonphotolib.brushes;

import com.km.drawonphotolib.brushstyles.BrushStyles;

public class MarkerBrush extends DrawingObject {
	public MarkerBrush() {
		super(BrushStyles.MARKER);
	}
}
