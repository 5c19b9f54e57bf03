/*
 * Stand-in for the brush library's chain brush (drawing library of the app's maker): draws its
 * stroke as every DrawingObject does.
 */
package com.km.drawonphotolib.brushes;

import com.km.drawonphotolib.brushstyles.BrushStyles;

public class ChainBrush extends DrawingObject {
	public ChainBrush() {
		super(BrushStyles.CHAIN);
	}
}
