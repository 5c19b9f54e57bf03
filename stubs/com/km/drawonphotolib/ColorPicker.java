/*
 * Stand-in for the brush library's colour picker (drawing library of the app's maker): a row of
 * colour swatches; the picker tells its listener the chosen colour or that it was cancelled.
 */
package com.km.drawonphotolib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class ColorPicker {
	public interface OnColorPickedListener {
		void onColorPicked(ColorPicker colorPicker, int color);

		void onCancel(ColorPicker colorPicker);
	}

	static final int[] SWATCHES = { Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN,
			Color.CYAN, Color.BLUE, Color.MAGENTA };

	protected final OnColorPickedListener colorListener;
	protected int color;

	public ColorPicker(int color, OnColorPickedListener listener) {
		this.color = color;
		this.colorListener = listener;
	}

	public int getColor() {
		return color;
	}

	/** One square per swatch colour; a tap makes it the current colour. */
	protected LinearLayout buildSwatches(Context context, int side) {
		LinearLayout row = new LinearLayout(context);
		for (final int swatch : SWATCHES) {
			View square = new View(context);
			square.setBackgroundColor(swatch);
			square.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					color = swatch;
				}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(side, side);
			lp.setMargins(2, 2, 2, 2);
			row.addView(square, lp);
		}
		return row;
	}
}
