package com.km.phototextblend.fotogrids.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.km.drawonphotolib.brushes.BlurBrush;
import com.km.drawonphotolib.brushes.CalligraphyBrush;
import com.km.drawonphotolib.brushes.ChainBrush;
import com.km.drawonphotolib.brushes.CrayonBrush;
import com.km.drawonphotolib.brushes.DashBrush;
import com.km.drawonphotolib.brushes.DotBrush;
import com.km.drawonphotolib.brushes.DoubleLineBrush;
import com.km.drawonphotolib.brushes.DrawingObject;
import com.km.drawonphotolib.brushes.HighlighterBrush;
import com.km.drawonphotolib.brushes.MarkerBrush;
import com.km.drawonphotolib.brushes.NeonBrush;
import com.km.drawonphotolib.brushes.OutlineBrush;
import com.km.drawonphotolib.brushes.PatternBrush;
import com.km.drawonphotolib.brushes.PenBrush;
import com.km.drawonphotolib.brushes.PencilBrush;
import com.km.drawonphotolib.brushes.ShadowBrush;
import com.km.drawonphotolib.brushes.SprayBrush;
import com.km.drawonphotolib.brushes.WaveBrush;
import com.km.drawonphotolib.brushes.ZigzagBrush;
import com.km.drawonphotolib.brushstyles.BrushStyles;
import com.km.phototextblend.freeform.core.TextSticker;
import com.km.phototextblend.utils.ImageItem;
import com.km.phototextblend.utils.StickerItem;
import com.km.phototextblend.utils.StickerItem.TransformListener;
import com.km.phototextblend.utils.TouchHandler;
import com.km.phototextblend.utils.TouchHandler.TouchListener;
import com.km.phototextblend.utils.TouchHandler.TouchPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid collage's canvas. Inside the frame clip rect it draws the texture, the photo pieces in
 * their cells, the image and text stickers (last on top) and the freehand strokes. In drawing mode
 * touches make strokes; otherwise the touch handler moves the touched sticker, or the photo inside
 * the touched cell.
 */
public class StickerView extends View implements TouchListener {

	public interface StickerListener {
		/** The close icon of a text sticker was touched. */
		void onTextDeleteRequest(Object item, TouchPoint touchPoint, boolean success);

		/** The edit icon of a text sticker was tapped. */
		void onTextEditRequest(Object item, TouchPoint touchPoint, boolean autoSelect);

		/** A press picked the item (null: nothing). */
		void onItemSelected(Object item, TouchPoint touchPoint);

		/** The item was held down. */
		void showItemOptions(Object item, TouchPoint touchPoint);
	}

	/** While set, no selection is drawn (for capturing the collage). */
	public boolean selectOff;

	private ArrayList<Object> pieces = new ArrayList<Object>();
	/** Image stickers and text stickers, bottom to top. */
	private final ArrayList<Object> items = new ArrayList<Object>();
	private final TouchHandler touchHandler = new TouchHandler(this);
	private final StickerListener listener;
	private PieceSticker selectedPiece;
	private RectF frameClipRect;
	private final Paint texturePaint = new Paint();
	private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int blockPadding, cornerAngle, maskScale;
	private boolean enabled3D;

	private boolean freeHandDrawMode;
	private int drawColor = Color.WHITE;
	private int brushSize = 10, brushStyle = BrushStyles.defaultStyle, brushOffset;
	private float brushParam;
	private DrawingObject stroke;
	private final ArrayList<DrawingObject> strokes = new ArrayList<DrawingObject>();
	private final ArrayList<DrawingObject> undoneStrokes = new ArrayList<DrawingObject>();

	/** The context must implement StickerListener. */
	public StickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listener = (StickerListener) context;
		// Shadow layers on shapes need a software layer.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		selectionPaint.setStyle(Paint.Style.STROKE);
		selectionPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		selectionPaint.setColor(0xFFFF6600);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		RectF area = frameClipRect != null ? frameClipRect : new RectF(0, 0, getWidth(), getHeight());
		canvas.clipRect(area);
		if (texturePaint.getShader() != null) {
			canvas.drawRect(area, texturePaint);
		}
		for (Object piece : pieces) {
			((PieceSticker) piece).draw(canvas, !selectOff && piece == selectedPiece);
		}
		for (Object item : items) {
			ImageItem image = (ImageItem) item;
			image.draw(canvas);
			if (!selectOff && item instanceof TextSticker && image.isSelected()) {
				drawSelection(canvas, image);
			}
		}
		for (DrawingObject done : strokes) {
			done.draw(canvas);
		}
		if (stroke != null) {
			stroke.draw(canvas);
		}
		canvas.restore();
	}

	private void drawSelection(Canvas canvas, ImageItem image) {
		float halfW = Math.abs(image.getBitmap().getWidth() * image.getScaleX()) / 2f;
		float halfH = Math.abs(image.getBitmap().getHeight() * image.getScaleY()) / 2f;
		canvas.save();
		canvas.translate(image.getCenterX(), image.getCenterY());
		canvas.rotate((float) Math.toDegrees(image.getAngle()));
		canvas.drawRect(-halfW, -halfH, halfW, halfH, selectionPaint);
		canvas.restore();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!freeHandDrawMode) {
			return touchHandler.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			stroke = newBrush();
			stroke.handleTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (stroke != null) {
				stroke.handleTouch(event);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (stroke != null) {
				stroke.handleTouch(event);
				strokes.add(stroke);
				stroke = null;
			}
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	/** A new brush of the chosen style and settings for one stroke. */
	private DrawingObject newBrush() {
		DrawingObject brush;
		switch (brushStyle) {
		case BrushStyles.MARKER: brush = new MarkerBrush(); break;
		case BrushStyles.PENCIL: brush = new PencilBrush(); break;
		case BrushStyles.HIGHLIGHTER: brush = new HighlighterBrush(); break;
		case BrushStyles.SPRAY: brush = new SprayBrush(getWidth(), getHeight()); break;
		case BrushStyles.CRAYON: brush = new CrayonBrush(getWidth(), getHeight()); break;
		case BrushStyles.BLUR: brush = new BlurBrush(); break;
		case BrushStyles.DASH: brush = new DashBrush(); break;
		case BrushStyles.DOT: brush = new DotBrush(); break;
		case BrushStyles.CHAIN: brush = new ChainBrush(); break;
		case BrushStyles.WAVE: brush = new WaveBrush(); break;
		case BrushStyles.ZIGZAG: brush = new ZigzagBrush(); break;
		case BrushStyles.CALLIGRAPHY: brush = new CalligraphyBrush(); break;
		case BrushStyles.NEON: brush = new NeonBrush(); break;
		case BrushStyles.OUTLINE: brush = new OutlineBrush(); break;
		case BrushStyles.SHADOW: brush = new ShadowBrush(); break;
		case BrushStyles.DOUBLE_LINE: brush = new DoubleLineBrush(); break;
		case BrushStyles.PATTERN: brush = new PatternBrush(getContext()); break;
		default: brush = new PenBrush(); break;
		}
		brush.setColor(drawColor);
		brush.setSize(brushSize);
		brush.setParam(brushParam);
		brush.setOffset(brushOffset);
		return brush;
	}

	@Override
	public Object hitTest(TouchPoint touchPoint) {
		float x = touchPoint.getX(), y = touchPoint.getY();
		for (int i = items.size() - 1; i >= 0; i--) {
			if (((ImageItem) items.get(i)).containsPoint(x, y)) {
				return items.get(i);
			}
		}
		for (Object piece : pieces) {
			if (((PieceSticker) piece).containsPoint(x, y)) {
				return piece;
			}
		}
		return null;
	}

	/** Stickers come to the top; the pieces keep their order, which pairs them with the cells. */
	@Override
	public void bringToFront(Object item, TouchPoint touchPoint) {
		if (item != null && items.remove(item)) {
			items.add(item);
		}
		invalidate();
	}

	@Override
	public void readTransform(Object item, TransformListener transform) {
		if (item instanceof PieceSticker) {
			PieceSticker piece = (PieceSticker) item;
			transform.set(piece.getCenterX(), piece.getCenterY(), true, piece.getScale(), false,
					piece.getScale(), piece.getScale(), true, piece.getRotation());
		} else {
			ImageItem image = (ImageItem) item;
			transform.set(image.getCenterX(), image.getCenterY(), true,
					(image.getScaleX() + image.getScaleY()) / 2f, false, image.getScaleX(),
					image.getScaleY(), true, image.getAngle());
		}
	}

	@Override
	public boolean applyTransform(Object item, TransformListener transform, TouchPoint touchPoint) {
		boolean changed = item instanceof PieceSticker ? ((PieceSticker) item).setTransform(transform)
				: ((ImageItem) item).setTransform(transform);
		if (changed) {
			invalidate();
		}
		return changed;
	}

	/** The press selects the piece or image sticker it picked and tells the listener. */
	@Override
	public void onDrag(Object item, TouchPoint touchPoint) {
		selectedPiece = item instanceof PieceSticker ? (PieceSticker) item : null;
		for (Object other : items) {
			if (other instanceof TextSticker) {
				((TextSticker) other).setSelected(other == item);
			}
		}
		invalidate();
		listener.onItemSelected(item, touchPoint);
	}

	/** Reports each text sticker whose close icon is under the press. */
	@Override
	public boolean onLongPress(Object item, TouchPoint touchPoint) {
		for (int i = items.size() - 1; i >= 0; i--) {
			Object text = items.get(i);
			if (text instanceof StickerItem
					&& ((StickerItem) text).hitsPressArea(touchPoint.getX(), touchPoint.getY())) {
				listener.onTextDeleteRequest(text, touchPoint, true);
			}
		}
		return false;
	}

	/** Reports each text sticker whose edit icon is under the tap. */
	@Override
	public boolean onDoubleTap(Object item, TouchPoint touchPoint) {
		for (int i = items.size() - 1; i >= 0; i--) {
			Object text = items.get(i);
			if (text instanceof StickerItem
					&& ((StickerItem) text).hitsReleaseArea(touchPoint.getX(), touchPoint.getY())) {
				listener.onTextEditRequest(text, touchPoint, true);
			}
		}
		return false;
	}

	@Override
	public void notifyLongClick(Object item, TouchPoint touchPoint) {
		listener.showItemOptions(item, touchPoint);
	}

	/** The photo pieces, in the order of their cells. */
	public List<Object> getImages() {
		return pieces;
	}

	/** Starts a new list of pieces; a list got before stays as it was. */
	public void clearImages() {
		pieces = new ArrayList<Object>();
		selectedPiece = null;
		invalidate();
	}

	/** Adds a piece with the current padding, corners, zoom and 3D mode. */
	public void addPiece(PieceSticker piece) {
		piece.setPadding(blockPadding);
		piece.setCorner(cornerAngle);
		piece.setMaskScale(zoomOf(maskScale));
		piece.setShadow(enabled3D);
		pieces.add(piece);
	}

	/** Rests the photo of the last added piece at (x, y), covering rect. */
	public void placePiece(Context context, float x, float y, RectF rect) {
		((PieceSticker) pieces.get(pieces.size() - 1)).load(context.getResources(), x, y, rect);
		invalidate();
	}

	public void addSticker(TextSticker sticker) {
		items.add(sticker);
	}

	/** Places the last added sticker at position: its centre if centred, else its top-left. */
	public void placeSticker(Context context, boolean centred, int[] position) {
		ImageItem sticker = (ImageItem) items.get(items.size() - 1);
		int[] topLeft = position;
		if (centred) {
			topLeft = new int[] { position[0] - sticker.getBitmap().getWidth() / 2,
					position[1] - sticker.getBitmap().getHeight() / 2 };
		}
		sticker.load(context.getResources(), topLeft);
		invalidate();
	}

	public void addText(StickerItem text) {
		items.add(text);
	}

	/** Fits the last added text sticker into rect. */
	public void placeText(Context context, RectF rect) {
		((ImageItem) items.get(items.size() - 1)).load(context.getResources(), rect);
		invalidate();
	}

	/** The image and text stickers, bottom to top. */
	public List<Object> getText() {
		return items;
	}

	public void removeItem(Object item) {
		items.remove(item);
		invalidate();
	}

	public void deselectAll() {
		selectedPiece = null;
		for (Object item : items) {
			((ImageItem) item).setSelected(false);
		}
		invalidate();
	}

	/** The square the collage fills; nothing is drawn outside it. */
	public void setFrameClipRect(RectF frameClipRect) {
		this.frameClipRect = frameClipRect;
		invalidate();
	}

	/** Tiles the texture behind the pieces. */
	public void setTexture(Bitmap texture) {
		texturePaint.setShader(texture == null ? null
				: new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
		invalidate();
	}

	/** The space kept around each cell, in dp. */
	public void setBLockPadding(int padding) {
		blockPadding = padding;
		for (Object piece : pieces) {
			((PieceSticker) piece).setPadding(padding);
		}
		invalidate();
	}

	public int getBlockPadding() {
		return blockPadding;
	}

	/** The corner rounding of the cells, in dp. */
	public void setCornerAngle(int corner) {
		cornerAngle = corner;
		for (Object piece : pieces) {
			((PieceSticker) piece).setCorner(corner);
		}
		invalidate();
	}

	public int getCornerAngle() {
		return cornerAngle;
	}

	/** Zooms every photo in its cell: 0 shows it just covering the cell, 100 twice as large. */
	public void setMaskScale(int progress) {
		maskScale = progress;
		for (Object piece : pieces) {
			((PieceSticker) piece).setMaskScale(zoomOf(progress));
		}
		invalidate();
	}

	private static float zoomOf(int progress) {
		return 1f + progress / 100f;
	}

	public boolean is3DEnabled() {
		return enabled3D;
	}

	/** Casts a shadow under every cell. */
	public void set3DEnabled(boolean enabled) {
		enabled3D = enabled;
		for (Object piece : pieces) {
			((PieceSticker) piece).setShadow(enabled);
		}
		invalidate();
	}

	/** In drawing mode touches draw strokes instead of moving items. */
	public void setFreHandDrawMode(boolean freeHandDrawMode) {
		this.freeHandDrawMode = freeHandDrawMode;
	}

	/** The colour of the next strokes. */
	public void setDrawColor(int drawColor) {
		this.drawColor = drawColor;
	}

	/** Takes the style and settings of the brush for the next strokes. */
	public void setDrawingObject(Object object) {
		DrawingObject brush = (DrawingObject) object;
		brushStyle = brush.getStyle();
		drawColor = brush.getColor();
		brushSize = brush.getSize();
		brushParam = brush.getParam();
		brushOffset = brush.getOffset();
	}

	/** Moves the last stroke to the redo list. */
	public void undo() {
		if (strokes.size() > 0) {
			undoneStrokes.add(strokes.remove(strokes.size() - 1));
			invalidate();
		}
	}

	/** Brings back the last undone stroke. */
	public void redo() {
		if (undoneStrokes.size() > 0) {
			strokes.add(undoneStrokes.remove(undoneStrokes.size() - 1));
			invalidate();
		}
	}
}
