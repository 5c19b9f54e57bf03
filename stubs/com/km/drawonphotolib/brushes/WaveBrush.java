/*
 * Stand-in for the brush library's wave brush (drawing library of the app's maker): draws its
 * stroke as every DrawingObject does.
 */
package com.km.drawonphotolib.brushes;

import com.km.drawonphotolib.brushstyles.BrushStyles;

public class WaveBrush extends DrawingObject {
	public WaveBrush() {
		super(BrushStyles.WAVE);
	}
}
