/*
 * Handles the Cancel button of the text colour picker; clicking it leaves EditScreen's textColor
 * as it was.
 */
package com.km.phototextblend;

import android.content.DialogInterface;

class CancelClickListener implements android.content.DialogInterface.OnClickListener {
	final EditScreen	editScreen;

	CancelClickListener(EditScreen editScreen) {
		super();
		this.editScreen = editScreen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
