/*
 * Gives the save label press feedback: pale yellow while a finger is down, gray once it is
 * released.
 */
package com.km.phototextblend;

import android.view.MotionEvent;
import android.view.View;

class SaveTouchListener implements View.OnTouchListener {
	final EditScreen	editScreen;

	SaveTouchListener(EditScreen editScreen) {
		super();
		this.editScreen = editScreen;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			editScreen. saveView.setTextColor(editScreen. getResources()
					.getColor(R.color.pale_yellow));
			break;
		case MotionEvent.ACTION_UP:
			editScreen.saveView.setTextColor(editScreen.getResources()
					.getColor(R.color.gray));
			break;
		}
		// Returning false leaves the event unconsumed, so the view still handles it and the save
		// click reaches EditScreen.onClick.
		return false;
	}
}
