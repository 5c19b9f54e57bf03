/*
 * Stand-in for the brush library's brush base class (drawing library of the app's maker). Every
 * brush draws the stroke it was handed (handleTouch) as one path in its colour and size.
 */
package com.km.drawonphotolib.brushes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

public abstract class DrawingObject {
	private final Path path = new Path();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int style;
	private int color = Color.BLACK;
	private int alpha = 255;
	private float size = 10f;
	private float param;
	private int offset;
	private float hardness;
	private int texture;
	private int blend;
	private float lastX, lastY;

	protected DrawingObject(int style) {
		this.style = style;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public int getColor() {
		return color;
	}

	/** Also takes the colour's alpha, which setAlpha may change afterwards. */
	public void setColor(int color) {
		this.color = color;
		this.alpha = Color.alpha(color);
	}

	public int getAlpha() {
		return alpha;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public int getSize() {
		return Math.round(size);
	}

	public void setSize(float size) {
		this.size = size;
	}

	public float getParam() {
		return param;
	}

	public void setParam(float param) {
		this.param = param;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public float getHardness() {
		return hardness;
	}

	public void setHardness(float hardness) {
		this.hardness = hardness;
	}

	public int getTexture() {
		return texture;
	}

	public int getBlend() {
		return blend;
	}

	public void setTexture(int texture) {
		this.texture = texture;
	}

	public void setBlend(int blend) {
		this.blend = blend;
	}

	public void setCap(Paint.Cap cap) {
		paint.setStrokeCap(cap);
	}

	/** Adds the event's points to the stroke: a down starts it, moves and the up extend it. */
	public void handleTouch(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			path.moveTo(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			for (int h = 0; h < event.getHistorySize(); h++) {
				lineTo(event.getHistoricalX(h), event.getHistoricalY(h));
			}
			lineTo(x, y);
			break;
		case MotionEvent.ACTION_UP:
			// A tap without moving still leaves a dot: a segment of no length gets round caps.
			path.lineTo(x, y);
			break;
		default:
			return;
		}
		lastX = x;
		lastY = y;
	}

	private void lineTo(float x, float y) {
		path.quadTo(lastX, lastY, (lastX + x) / 2f, (lastY + y) / 2f);
		lastX = x;
		lastY = y;
	}

	public void draw(Canvas canvas) {
		paint.setColor(color);
		paint.setAlpha(alpha);
		paint.setStrokeWidth(size);
		canvas.drawPath(path, paint);
	}
}
