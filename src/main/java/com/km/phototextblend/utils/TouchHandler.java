package com.km.phototextblend.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.km.phototextblend.utils.StickerItem.TransformListener;

/**
 * Turns the touches on a canvas into item gestures. A press picks the topmost item under the
 * finger (hitTest), reports the press (onLongPress), brings the item to the front and selects it
 * (bringToFront, onDrag). One finger then drags it; two fingers scale and turn it about their
 * midpoint (readTransform, applyTransform). A release without moving is a tap (onDoubleTap);
 * holding still past the long-press time calls notifyLongClick.
 */
public class TouchHandler {

	public interface TouchListener {
		/** The topmost item under the touch, or null. */
		Object hitTest(TouchPoint touchPoint);

		/** Puts the item on top; a null item only reports the touch. */
		void bringToFront(Object item, TouchPoint touchPoint);

		/** Fills transform with the item's current place. */
		void readTransform(Object item, TransformListener transform);

		/** Moves the item to transform; returns whether it changed. */
		boolean applyTransform(Object item, TransformListener transform, TouchPoint touchPoint);

		/** The item (or null) that the press picked. */
		void onDrag(Object item, TouchPoint touchPoint);

		/** A press went down at the touch point. */
		boolean onLongPress(Object item, TouchPoint touchPoint);

		/** A tap: a release that did not move. */
		boolean onDoubleTap(Object item, TouchPoint touchPoint);

		/** The finger held still past the long-press time. */
		void notifyLongClick(Object item, TouchPoint touchPoint);
	}

	/** The fingers of one touch event. */
	public static class TouchPoint {
		private static final int MAX_POINTERS = 10;
		private final float[] xs = new float[MAX_POINTERS];
		private final float[] ys = new float[MAX_POINTERS];
		private final float[] sizes = new float[MAX_POINTERS];
		private int pointerCount;
		private boolean down;

		public void set(TouchPoint other) {
			System.arraycopy(other.xs, 0, xs, 0, MAX_POINTERS);
			System.arraycopy(other.ys, 0, ys, 0, MAX_POINTERS);
			System.arraycopy(other.sizes, 0, sizes, 0, MAX_POINTERS);
			pointerCount = other.pointerCount;
			down = other.down;
		}

		/** The fingers of event, leaving out the pointer at skipIndex (-1 keeps all). */
		void set(MotionEvent event, int skipIndex, boolean down) {
			pointerCount = 0;
			for (int i = 0; i < event.getPointerCount() && pointerCount < MAX_POINTERS; i++) {
				if (i != skipIndex) {
					xs[pointerCount] = event.getX(i);
					ys[pointerCount] = event.getY(i);
					sizes[pointerCount] = event.getSize(i);
					pointerCount++;
				}
			}
			this.down = down && pointerCount > 0;
		}

		public boolean isDown() {
			return down;
		}

		public float getX() {
			return xs[0];
		}

		public float getY() {
			return ys[0];
		}

		public float[] getXs() {
			return xs;
		}

		public float[] getYs() {
			return ys;
		}

		public float[] getSizes() {
			return sizes;
		}

		public int getPointerCount() {
			return pointerCount;
		}

		float midX() {
			return pointerCount > 1 ? (xs[0] + xs[1]) / 2f : xs[0];
		}

		float midY() {
			return pointerCount > 1 ? (ys[0] + ys[1]) / 2f : ys[0];
		}

		float distance() {
			return (float) Math.hypot(xs[1] - xs[0], ys[1] - ys[0]);
		}

		float direction() {
			return (float) Math.atan2(ys[1] - ys[0], xs[1] - xs[0]);
		}
	}

	private final TouchListener listener;
	private final TouchPoint touchPoint = new TouchPoint();
	private final TouchPoint anchorPoint = new TouchPoint();
	private final TransformListener anchor = new TransformListener();
	private final TransformListener transform = new TransformListener();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable longPress = new Runnable() {
		@Override
		public void run() {
			longPressed = true;
			listener.notifyLongClick(item, touchPoint);
		}
	};
	private Object item;
	private float downX, downY;
	private boolean moved, longPressed;

	public TouchHandler(TouchListener listener) {
		this.listener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touchPoint.set(event, -1, true);
			downX = event.getX();
			downY = event.getY();
			moved = false;
			longPressed = false;
			item = listener.hitTest(touchPoint);
			listener.onLongPress(item, touchPoint);
			listener.bringToFront(item, touchPoint);
			listener.onDrag(item, touchPoint);
			startGesture();
			handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			touchPoint.set(event, action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex()
					: -1, true);
			stopLongPress();
			startGesture();
			break;
		case MotionEvent.ACTION_MOVE:
			touchPoint.set(event, -1, true);
			if (!moved && Math.hypot(event.getX() - downX, event.getY() - downY)
					> ViewConfiguration.getTouchSlop()) {
				stopLongPress();
			}
			if (moved && item != null) {
				moveItem();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchPoint.set(event, -1, false);
			handler.removeCallbacks(longPress);
			if (action == MotionEvent.ACTION_UP && !moved && !longPressed) {
				listener.onDoubleTap(item, touchPoint);
			}
			listener.bringToFront(null, touchPoint);
			item = null;
			break;
		}
		return true;
	}

	private void stopLongPress() {
		moved = true;
		handler.removeCallbacks(longPress);
	}

	/** Remembers the item's place and the fingers, which later moves are measured from. */
	private void startGesture() {
		if (item != null) {
			listener.readTransform(item, anchor);
			anchorPoint.set(touchPoint);
		}
	}

	private void moveItem() {
		float scale = anchor.getScale(), scaleX = anchor.getScaleX(), scaleY = anchor.getScaleY();
		float angle = anchor.getAngle();
		if (touchPoint.getPointerCount() > 1 && anchorPoint.getPointerCount() > 1) {
			float ratio = touchPoint.distance() / Math.max(anchorPoint.distance(), 1f);
			scale *= ratio;
			scaleX *= ratio;
			scaleY *= ratio;
			angle += touchPoint.direction() - anchorPoint.direction();
		}
		transform.set(anchor.getCenterX() + touchPoint.midX() - anchorPoint.midX(),
				anchor.getCenterY() + touchPoint.midY() - anchorPoint.midY(),
				anchor.isUniformScale(), scale, anchor.isXYScale(), scaleX, scaleY,
				anchor.isRotation(), angle);
		listener.applyTransform(item, transform, touchPoint);
	}
}
