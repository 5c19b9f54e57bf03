/*
 * Stand-in for the brush library's dot brush (drawing library of the app's maker): draws its
 * stroke as every DrawingObject does.
 */
package com.km.drawonphotolib.brushes;

import com.km.drawonphotolib.brushstyles.BrushStyles;

public class DotBrush extends DrawingObject {
	public DotBrush() {
		super(BrushStyles.DOT);
	}
}
