/*
 * Stand-in for the colour-picker library of the app's maker: an AlertDialog with a strip showing
 * the chosen colour and a palette of named swatches; a tap on a swatch chooses its colour.
 * The caller sets the title and buttons and reads the choice with getColor().
 */
package com.km.colorpickerview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class ColorPickerDialog extends AlertDialog {

	private static final String[] NAMES = { "Red", "Orange", "Yellow", "Green", "Cyan", "Blue",
			"Purple", "Pink", "White", "Gray", "Black", "Brown" };
	private static final int[] COLORS = { 0xffff0000, 0xffff8000, 0xffffff00, 0xff00ff00,
			0xff00ffff, 0xff0000ff, 0xff8000ff, 0xffff00ff, 0xffffffff, 0xff808080, 0xff000000,
			0xff804000 };
	private static final int PER_ROW = 4;

	private int color;
	private final View preview;

	public ColorPickerDialog(Context context, int initialColor) {
		super(context);
		color = initialColor;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		preview = new View(context);
		preview.setBackgroundColor(color);
		root.addView(preview, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 48));
		LinearLayout row = null;
		for (int i = 0; i < COLORS.length; i++) {
			if (i % PER_ROW == 0) {
				row = new LinearLayout(context);
				root.addView(row);
			}
			final int swatchColor = COLORS[i];
			Button swatch = new Button(context);
			swatch.setText(NAMES[i]);
			swatch.setBackgroundColor(swatchColor);
			swatch.setTextColor(Color.red(swatchColor) + Color.green(swatchColor)
					+ Color.blue(swatchColor) > 380 ? Color.BLACK : Color.WHITE);
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					color = swatchColor;
					preview.setBackgroundColor(color);
				}
			});
			row.addView(swatch, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		}
		setView(root);
	}

	public int getColor() {
		return color;
	}
}
