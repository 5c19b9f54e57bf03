/*
 * Long-pressing an image item on EditScreen's drawView opens the UiUtils sticker options for that
 * item, with EditScreen passed both as the screen and as the remaining argument.
 */
package com.km.phototextblend;

import com.km.phototextblend.utils.ImageItem;
import com.km.phototextblend.utils.TouchHandler;
import com.km.phototextblend.utils.UiUtils;
import com.km.phototextblend.views.DrawView;

class StickerLongClickListener implements DrawView.ItemLongClickListener {
	final	EditScreen	editScreen;

	StickerLongClickListener(EditScreen editScreen) {
		super();
		this.editScreen = editScreen;
	}

	@Override
	public void onItemLongClick(Object item, TouchHandler.TouchPoint touchPoint) {
		// Null items and items that are not ImageItems are ignored.
		if (item != null) {
			if (item instanceof ImageItem) {
				UiUtils.showStickerOptions(
						editScreen,
						(ImageItem) item, editScreen);
			}
		}
	}
}
