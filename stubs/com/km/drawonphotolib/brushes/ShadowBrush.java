/*
 * Stand-in for the brush library's shadow brush (drawing library of the app's maker): draws its
 * stroke as every DrawingObject does.
 */
package com.km.drawonphotolib.brushes;

import com.km.drawonphotolib.brushstyles.BrushStyles;

public class ShadowBrush extends DrawingObject {
	public ShadowBrush() {
		super(BrushStyles.SHADOW);
	}
}
