package com.km.phototextblend.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.text.TextUtils;

/**
 * A text sticker: the rendered text image with the text it shows. While selected it draws a
 * border, the edit icon on its top-left corner and the close icon on its top-right corner.
 */
public class StickerItem extends ImageItem {
	private boolean locked;
	private boolean editable;
	private boolean textMode;
	private String textData;
	private String text;
	private float[] position;
	private Bitmap editIcon, closeIcon;
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public StickerItem(Bitmap bitmap, Resources resources) {
		super(bitmap, resources);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(3f);
		borderPaint.setColor(Color.WHITE);
	}

	/** A locked sticker ignores moves, scales and turns. */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/** An editable sticker offers its edit icon. */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/** In image mode the sticker holds a picture, which has no text to edit. */
	public void setImageMode(boolean imageMode) {
		textMode = !imageMode;
	}

	/** In text mode the sticker holds text, which can be edited. */
	public void setTextMode(boolean textMode) {
		this.textMode = textMode;
	}

	public void setTextData(String textData) {
		this.textData = textData;
	}

	public String getTextData() {
		return textData;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	/** Recolours the text in the given colour ("#rrggbb"); null or "" keeps its own colours. */
	public void setTextColor(String color) {
		paint.setColorFilter(TextUtils.isEmpty(color) ? null
				: new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN));
	}

	/**
	 * A place taken from getPosition of another sticker; the next load(Resources, RectF) puts the
	 * sticker there instead of into the rect.
	 */
	public void setPosition(float[] position) {
		this.position = position;
	}

	/** Centre x, centre y, scale x, scale y and angle. */
	public float[] getPosition() {
		return new float[] { centerX, centerY, scaleX, scaleY, angle };
	}

	/** 0 (clear) to 255 (opaque). */
	public void setOpacity(int alpha) {
		paint.setAlpha(alpha);
	}

	public void setBorderColor(int color) {
		borderPaint.setColor(color);
	}

	public void setEditIcon(Bitmap editIcon) {
		this.editIcon = editIcon;
	}

	public void setCloseIcon(Bitmap closeIcon) {
		this.closeIcon = closeIcon;
	}

	@Override
	public void load(Resources resources, RectF rect) {
		if (position != null) {
			place(position[0], position[1], position[2], position[3], position[4]);
			position = null;
		} else {
			super.load(resources, rect);
		}
	}

	@Override
	public boolean setTransform(TransformListener transform) {
		return !locked && super.setTransform(transform);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (!selected) {
			return;
		}
		float halfW = Math.abs(width * scaleX) / 2f, halfH = Math.abs(height * scaleY) / 2f;
		float[] tl = toCanvas(-halfW, -halfH), tr = toCanvas(halfW, -halfH);
		float[] br = toCanvas(halfW, halfH), bl = toCanvas(-halfW, halfH);
		Path border = new Path();
		border.moveTo(tl[0], tl[1]);
		border.lineTo(tr[0], tr[1]);
		border.lineTo(br[0], br[1]);
		border.lineTo(bl[0], bl[1]);
		border.close();
		canvas.drawPath(border, borderPaint);
		if (editIcon != null && canEdit()) {
			canvas.drawBitmap(editIcon, tl[0] - editIcon.getWidth() / 2f,
					tl[1] - editIcon.getHeight() / 2f, null);
		}
		if (closeIcon != null) {
			canvas.drawBitmap(closeIcon, tr[0] - closeIcon.getWidth() / 2f,
					tr[1] - closeIcon.getHeight() / 2f, null);
		}
	}

	/** A selected sticker also takes touches on its icons, which reach past its corners. */
	@Override
	public boolean containsPoint(float x, float y) {
		return super.containsPoint(x, y) || hitsPressArea(x, y) || hitsReleaseArea(x, y);
	}

	/** True when the shown close icon is under (x, y). */
	public boolean hitsPressArea(float x, float y) {
		return selected && closeIcon != null && onIcon(closeIcon, 1, x, y);
	}

	/** True when the shown edit icon is under (x, y). */
	public boolean hitsReleaseArea(float x, float y) {
		return selected && editIcon != null && canEdit() && onIcon(editIcon, -1, x, y);
	}

	private boolean canEdit() {
		return editable || textMode;
	}

	/** side -1: top-left corner, 1: top-right corner. */
	private boolean onIcon(Bitmap icon, int side, float x, float y) {
		float[] corner = toCanvas(side * Math.abs(width * scaleX) / 2f,
				-Math.abs(height * scaleY) / 2f);
		return Math.abs(x - corner[0]) <= icon.getWidth() / 2f
				&& Math.abs(y - corner[1]) <= icon.getHeight() / 2f;
	}

	/**
	 * An item's place as a gesture reads and sets it: the centre, and whichever of uniform scale,
	 * per-axis scale and angle are in use.
	 */
	public static class TransformListener {
		private float centerX, centerY, scale, scaleX, scaleY, angle;
		private boolean uniformScale, xyScale, rotation;

		public void set(float centerX, float centerY, boolean uniformScale, float scale,
				boolean xyScale, float scaleX, float scaleY, boolean rotation, float angle) {
			this.centerX = centerX;
			this.centerY = centerY;
			this.uniformScale = uniformScale;
			this.scale = scale;
			this.xyScale = xyScale;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.rotation = rotation;
			this.angle = angle;
		}

		public float getCenterX() {
			return centerX;
		}

		public float getCenterY() {
			return centerY;
		}

		public boolean isUniformScale() {
			return uniformScale;
		}

		public float getScale() {
			return scale;
		}

		public boolean isXYScale() {
			return xyScale;
		}

		public float getScaleX() {
			return scaleX;
		}

		public float getScaleY() {
			return scaleY;
		}

		public boolean isRotation() {
			return rotation;
		}

		public float getAngle() {
			return angle;
		}
	}
}
