/*
 * Handles the one-entry Delete list that EditScreen.onItemPressed shows for a pressed item, taking
 * that item off drawView and redrawing.
 */
package com.km.phototextblend;

import android.content.DialogInterface;

import com.km.phototextblend.utils.StickerItem;

class DeleteClickListener implements android.content.DialogInterface.OnClickListener {

	final EditScreen editScreen;
	final Object item;

	DeleteClickListener(EditScreen editScreen, Object item) {
		super();
		this.editScreen = editScreen;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the tapped list index; index 0 is Delete, the only entry. The cast requires
		// item to be a StickerItem.
		switch (which) {
		case 0:
			editScreen.drawView.removeSticker((StickerItem) item);
			editScreen.drawView.invalidate();
			break;
		}

	}

}
