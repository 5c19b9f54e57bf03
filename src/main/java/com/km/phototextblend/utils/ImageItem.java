package com.km.phototextblend.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;

/**
 * A bitmap placed on a canvas by its centre, scale and angle (radians). The item can be moved,
 * scaled and turned through setTransform.
 */
public class ImageItem {
	protected Bitmap bitmap;
	protected int width, height;
	protected float centerX, centerY, scaleX = 1f, scaleY = 1f, angle;
	protected boolean selected;
	protected boolean onTop;
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public ImageItem(Bitmap bitmap, Resources resources) {
		this.bitmap = bitmap;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/** Whether the item is pinned above the others. */
	public boolean isOnTop() {
		return onTop;
	}

	/**
	 * Places the bitmap with its top-left corner at topLeft. A bitmap larger than the screen is
	 * shrunk to fit it, keeping the same centre.
	 */
	public void load(Resources resources, int[] topLeft) {
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float scale = Math.min(1f, Math.min((float) metrics.widthPixels / width,
				(float) metrics.heightPixels / height));
		place(topLeft[0] + width / 2f, topLeft[1] + height / 2f, scale, scale, 0f);
	}

	/** Centres the bitmap in rect, scaled to fit it, unturned. */
	public void load(Resources resources, RectF rect) {
		float scale = Math.min(rect.width() / width, rect.height() / height);
		place(rect.centerX(), rect.centerY(), scale, scale, 0f);
	}

	public void draw(Canvas canvas) {
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		canvas.save();
		canvas.translate(centerX, centerY);
		canvas.rotate((float) Math.toDegrees(angle));
		canvas.scale(scaleX, scaleY);
		canvas.drawBitmap(bitmap, -width / 2f, -height / 2f, paint);
		canvas.restore();
	}

	/** True when (x, y) lies on the turned and scaled bitmap. */
	public boolean containsPoint(float x, float y) {
		float[] local = toLocal(x, y);
		return Math.abs(local[0]) <= Math.abs(width * scaleX) / 2f
				&& Math.abs(local[1]) <= Math.abs(height * scaleY) / 2f;
	}

	/** (x, y) relative to the centre, in the item's unturned axes. */
	protected float[] toLocal(float x, float y) {
		float dx = x - centerX, dy = y - centerY;
		double cos = Math.cos(angle), sin = Math.sin(angle);
		return new float[] { (float) (dx * cos + dy * sin), (float) (-dx * sin + dy * cos) };
	}

	/** A point given in the item's unturned axes, relative to its centre, on the canvas. */
	protected float[] toCanvas(float localX, float localY) {
		double cos = Math.cos(angle), sin = Math.sin(angle);
		return new float[] { (float) (centerX + localX * cos - localY * sin),
				(float) (centerY + localX * sin + localY * cos) };
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public float getAngle() {
		return angle;
	}

	/**
	 * Applies the parts of the transform it carries (uniform scale, per-axis scale, angle) and its
	 * centre. Returns whether the item changed.
	 */
	public boolean setTransform(StickerItem.TransformListener transform) {
		float newScaleX = scaleX, newScaleY = scaleY;
		if (transform.isXYScale()) {
			newScaleX = transform.getScaleX();
			newScaleY = transform.getScaleY();
		} else if (transform.isUniformScale()) {
			newScaleX = transform.getScale();
			newScaleY = transform.getScale();
		}
		float newAngle = transform.isRotation() ? transform.getAngle() : angle;
		return moveTo(transform.getCenterX(), transform.getCenterY(), newScaleX, newScaleY,
				newAngle);
	}

	private boolean moveTo(float cx, float cy, float sx, float sy, float a) {
		if (cx == centerX && cy == centerY && sx == scaleX && sy == scaleY && a == angle) {
			return false;
		}
		place(cx, cy, sx, sy, a);
		return true;
	}

	protected void place(float cx, float cy, float sx, float sy, float a) {
		centerX = cx;
		centerY = cy;
		scaleX = sx;
		scaleY = sy;
		angle = a;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	/** Frees the bitmap; the item draws nothing afterwards. */
	public void unload() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
