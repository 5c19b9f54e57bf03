package com.km.phototextblend.utils;

import android.graphics.Bitmap;

/**
 * One entry of a canvas's layer list: its place in the list and a small picture of it.
 */
public class Layer {
	private int position;
	private Bitmap thumbnail;

	public void setPosition(int position) {
		this.position = position;
	}

	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}
}
