package com.km.phototextblend.freeform.core;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.km.phototextblend.utils.ImageItem;

/**
 * An image sticker on a collage (a picked sticker picture). Unlike a StickerItem it holds no text
 * and has no edit or close icon, so the collages tell the two apart by type.
 */
public class TextSticker extends ImageItem {

	public TextSticker(Bitmap bitmap, Resources resources) {
		super(bitmap, resources);
	}
}
