package com.km.phototextblend.fotogrids.collage;

/**
 * Receives a sticker picked from the app's own drawables.
 */
public interface CollageListener {
	void addDrawableSticker(int resId);
}
