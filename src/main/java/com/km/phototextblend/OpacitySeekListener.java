/*
 * Applies the opacity slider's value directly to the selected sticker in EditScreen and redraws;
 * the bar starts at 255, set in EditScreen.initViews.
 */
package com.km.phototextblend;

import android.widget.SeekBar;

import com.km.phototextblend.utils.StickerItem;

class OpacitySeekListener implements SeekBar.OnSeekBarChangeListener {
	final EditScreen	editScreen;

	OpacitySeekListener(EditScreen editScreen) {
		super();
		this.editScreen = editScreen;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// fromUser isn't checked, so changes made in code also apply. With no sticker selected,
		// nothing changes.
		if (editScreen.selectedObject != null
				&& editScreen.selectedObject instanceof StickerItem) {
			((StickerItem) editScreen.selectedObject).setOpacity(progress);
			editScreen. drawView.invalidate();
		}
	}

}
