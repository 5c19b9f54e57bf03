/*
 * Stand-in for the brush library's settings (drawing library of the app's maker): the values of the
 * last chosen brush, with which BrushPickerPanel opens.
 */
package com.km.drawonphotolib.settings;

public class BrushSettings {
	private int width;
	private int alpha;
	private int hardness;
	private int texture;
	private int blend;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getAlpha() {
		return alpha;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public int getHardness() {
		return hardness;
	}

	public void setHardness(int hardness) {
		this.hardness = hardness;
	}

	public int getTexture() {
		return texture;
	}

	public void setTexture(int texture) {
		this.texture = texture;
	}

	public int getBlend() {
		return blend;
	}

	public void setBlend(int blend) {
		this.blend = blend;
	}
}
