/*
 * Stand-in for the brush library's blur brush (drawing library of the app's maker): draws its
 * stroke as every DrawingObject does.
 */
package com.km.drawonphotolib.brushes;

import com.km.drawonphotolib.brushstyles.BrushStyles;

public class BlurBrush extends DrawingObject {
	public BlurBrush() {
		super(BrushStyles.BLUR);
	}
}
