/*
 * Stand-in for the brush library's listener (drawing library of the app's maker): BrushPickerPanel
 * hands it the chosen brush, a brushes.DrawingObject.
 */
package com.km.drawonphotolib.brushstyles;

public interface DrawingObjectListener {
	void onDrawingObjectChanged(Object drawObject);
}
