/*
 * Stand-in for the brush library's neon brush (drawing library of the app's maker): draws its
 * stroke as every DrawingObject does.
 */
package com.km.drawonphotolib.brushes;

import com.km.drawonphotolib.brushstyles.BrushStyles;

public class NeonBrush extends DrawingObject {
	public NeonBrush() {
		super(BrushStyles.NEON);
	}
}
