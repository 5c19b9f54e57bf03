/*
 * Handles the OK button of the colour picker that EditScreen.pickTextColor builds. On OK it copies
 * the dialog's current colour into EditScreen.textColor.
 */
package com.km.phototextblend;

import android.content.DialogInterface;

import com.km.colorpickerview.dialog.ColorPickerDialog;

class ColorPickedListener implements android.content.DialogInterface.OnClickListener {
	final EditScreen	screen;
	final ColorPickerDialog	colorPicker;

	ColorPickedListener(EditScreen screen,
			ColorPickerDialog colorPicker) {
		super();
		this.screen = screen;
		this.colorPicker = colorPicker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		screen. textColor = colorPicker.getColor();
	}
}
