package com.km.phototextblend.utils;

/**
 * Answers the sticker options dialog of UiUtils.showStickerOptions: its delete entry hands the
 * sticker to addSticker, and the screen takes it off its canvas.
 */
public interface StickerListener {
	void addSticker(ImageItem sticker);
}
