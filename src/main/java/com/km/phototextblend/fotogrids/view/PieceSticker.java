package com.km.phototextblend.fotogrids.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import com.km.phototextblend.utils.StickerItem.TransformListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A photo shown through one grid cell. Untouched, the photo is centred on the cell and just covers
 * it; the user's scale, rotation (radians) and translation (from the cell's centre) are kept apart,
 * so they carry over to another cell. Padding and corner rounding shrink and round the cell, the
 * mask scale zooms the photo, and the 3D mode casts a shadow under the cell.
 */
public class PieceSticker {
	private Bitmap bitmap;
	private String imagePath;
	private final float density;
	private List<ControlPoint> frame = new ArrayList<ControlPoint>();
	private final RectF frameRect = new RectF();
	private float startX, startY;
	private float baseScale = 1f;
	private float scale = 1f;
	private float rotation;
	private PointF translation = new PointF();
	private float maskScale = 1f;
	private int padding, corner;
	private boolean shadow;
	private final Path clipPath = new Path();
	private final Matrix matrix = new Matrix();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PieceSticker(Bitmap bitmap, Resources resources) {
		this.bitmap = bitmap;
		density = resources.getDisplayMetrics().density;
		shadowPaint.setColor(Color.BLACK);
		shadowPaint.setShadowLayer(6 * density, 3 * density, 3 * density, 0xAA000000);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2 * density);
		borderPaint.setColor(0xFFFF6600);
	}

	/**
	 * Puts the piece in the cell given by its corners. A photo larger than maxWidth x maxHeight is
	 * scaled down to fit within it.
	 */
	public void setFrame(Resources resources, List<ControlPoint> points, int maxWidth, int maxHeight) {
		frame = points;
		frameRect.set(points.get(0).x, points.get(0).y, points.get(0).x, points.get(0).y);
		for (ControlPoint point : points) {
			frameRect.union(point.x, point.y);
		}
		startX = frameRect.centerX();
		startY = frameRect.centerY();
		float fit = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
		if (fit < 1f) {
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * fit)),
					Math.max(1, Math.round(bitmap.getHeight() * fit)), true);
		}
		fitToFrame();
		buildPath();
	}

	/** Rests the photo's centre (before translation) at (x, y), covering rect. */
	public void load(Resources resources, float x, float y, RectF rect) {
		startX = x;
		startY = y;
		baseScale = Math.max(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
	}

	private void fitToFrame() {
		baseScale = Math.max(frameRect.width() / bitmap.getWidth(),
				frameRect.height() / bitmap.getHeight());
	}

	public void draw(Canvas canvas, boolean selected) {
		if (bitmap == null || bitmap.isRecycled() || clipPath.isEmpty()) {
			return;
		}
		if (shadow) {
			// Only around the cell, so a part the photo leaves uncovered is not darkened.
			canvas.save();
			canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
			canvas.drawPath(clipPath, shadowPaint);
			canvas.restore();
		}
		float s = baseScale * scale * maskScale;
		matrix.reset();
		matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
		matrix.postScale(s, s);
		matrix.postRotate((float) Math.toDegrees(rotation));
		matrix.postTranslate(getCenterX(), getCenterY());
		canvas.save();
		canvas.clipPath(clipPath);
		canvas.drawBitmap(bitmap, matrix, paint);
		canvas.restore();
		if (selected) {
			canvas.drawPath(clipPath, borderPaint);
		}
	}

	/** True when (x, y) lies in the cell. */
	public boolean containsPoint(float x, float y) {
		boolean inside = false;
		for (int i = 0, j = frame.size() - 1; i < frame.size(); j = i++) {
			ControlPoint a = frame.get(i), b = frame.get(j);
			if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) {
				inside = !inside;
			}
		}
		return inside;
	}

	/** Moves, scales and turns the photo within its cell; returns whether it changed. */
	public boolean setTransform(TransformListener transform) {
		float newScale = transform.isUniformScale() ? transform.getScale() : scale;
		float newRotation = transform.isRotation() ? transform.getAngle() : rotation;
		float dx = transform.getCenterX() - startX, dy = transform.getCenterY() - startY;
		if (dx == translation.x && dy == translation.y && newScale == scale && newRotation == rotation) {
			return false;
		}
		translation.set(dx, dy);
		scale = newScale;
		rotation = newRotation;
		return true;
	}

	/**
	 * The cell shrunk by the padding on every side (corners found where the moved sides meet) and
	 * its corners rounded. A cell too small for the padding draws nothing.
	 */
	private void buildPath() {
		clipPath.reset();
		int n = frame.size();
		if (n < 3) {
			return;
		}
		float inset = padding * density;
		float area = 0;
		for (int i = 0; i < n; i++) {
			ControlPoint a = frame.get(i), b = frame.get((i + 1) % n);
			area += a.x * b.y - b.x * a.y;
		}
		float side = area > 0 ? 1 : -1;
		float[][] lines = new float[n][4];
		for (int i = 0; i < n; i++) {
			ControlPoint a = frame.get(i), b = frame.get((i + 1) % n);
			float dx = b.x - a.x, dy = b.y - a.y, len = (float) Math.hypot(dx, dy);
			float nx = -dy / len * side, ny = dx / len * side;
			lines[i] = new float[] { a.x + nx * inset, a.y + ny * inset, dx, dy };
		}
		float[][] corners = new float[n][];
		float newArea = 0;
		for (int i = 0; i < n; i++) {
			float[] p = lines[(i + n - 1) % n], q = lines[i];
			float cross = p[2] * q[3] - p[3] * q[2];
			if (cross == 0) {
				corners[i] = new float[] { q[0], q[1] };
			} else {
				float t = ((q[0] - p[0]) * q[3] - (q[1] - p[1]) * q[2]) / cross;
				corners[i] = new float[] { p[0] + p[2] * t, p[1] + p[3] * t };
			}
		}
		for (int i = 0; i < n; i++) {
			float[] a = corners[i], b = corners[(i + 1) % n];
			newArea += a[0] * b[1] - b[0] * a[1];
		}
		if (newArea * area <= 0) {
			return;
		}
		float radius = corner * density;
		for (int i = 0; i <= n; i++) {
			float[] c = corners[i % n], prev = corners[(i + n - 1) % n], next = corners[(i + 1) % n];
			float[] in = towards(c, prev, radius), out = towards(c, next, radius);
			if (i == 0) {
				clipPath.moveTo(out[0], out[1]);
			} else {
				clipPath.lineTo(in[0], in[1]);
				clipPath.quadTo(c[0], c[1], out[0], out[1]);
			}
		}
		clipPath.close();
	}

	/** The point at distance r (at most half way) from c towards p. */
	private static float[] towards(float[] c, float[] p, float r) {
		float len = (float) Math.hypot(p[0] - c[0], p[1] - c[1]);
		float f = len == 0 ? 0 : Math.min(r, len / 2f) / len;
		return new float[] { c[0] + (p[0] - c[0]) * f, c[1] + (p[1] - c[1]) * f };
	}

	public void setPadding(int padding) {
		this.padding = padding;
		buildPath();
	}

	public void setCorner(int corner) {
		this.corner = corner;
		buildPath();
	}

	public void setMaskScale(float maskScale) {
		this.maskScale = maskScale;
	}

	public void setShadow(boolean shadow) {
		this.shadow = shadow;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/** Shows another photo in the cell, covering it afresh. */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		fitToFrame();
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public PointF getTranslation() {
		return translation;
	}

	public void setTranslation(PointF translation) {
		this.translation = new PointF(translation.x, translation.y);
	}

	public float getStartX() {
		return startX;
	}

	public float getStartY() {
		return startY;
	}

	public RectF getFrameRect() {
		return frameRect;
	}

	/** The photo's centre on the canvas. */
	public float getCenterX() {
		return startX + translation.x;
	}

	public float getCenterY() {
		return startY + translation.y;
	}
}
