/*
 * Stand-in for the brush library's highlighter brush (drawing library of the app's maker): draws its
 * stroke as every DrawingObject does.
 */
package com.km.drawonphotolib.brushes;

import com.km.drawonphotolib.brushstyles.BrushStyles;

public class HighlighterBrush extends DrawingObject {
	public HighlighterBrush() {
		super(BrushStyles.HIGHLIGHTER);
	}
}
