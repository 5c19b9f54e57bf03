package com.km.phototextblend.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.km.phototextblend.R;
import com.km.phototextblend.drawing.StrokePath;
import com.km.phototextblend.utils.BitmapScaler;
import com.km.phototextblend.utils.BitmapScaler.ScaleMode;
import com.km.phototextblend.utils.ImageItem;
import com.km.phototextblend.utils.Layer;
import com.km.phototextblend.utils.StickerItem;
import com.km.phototextblend.utils.StickerItem.TransformListener;
import com.km.phototextblend.utils.TouchHandler;
import com.km.phototextblend.utils.TouchHandler.TouchListener;
import com.km.phototextblend.utils.TouchHandler.TouchPoint;

import java.util.ArrayList;

/**
 * Custom View Class
 */
public class DrawView extends View implements TouchListener {
    // Global Variables
    public static Bitmap picture;
    /**
     * notifyLongClick dereferences this, so it must be set before long clicks arrive.
     */
    private ItemLongClickListener longClickListener;
    private Rect sourceRect, destRect;
    private ArrayList<Layer> layers = new ArrayList<>();
    /**
     * Holds StickerItem and ImageItem objects in draw order. The last element is drawn on top and
     * is hit-tested first.
     */
    private ArrayList<Object> images = new ArrayList<>();
    private TouchHandler touchHandler = new TouchHandler(this);
    private TouchPoint touchPoint = new TouchPoint();
    private boolean guidesVisible = true;
    /**
     * Bit flags read by readTransform. Bit value 2 chooses per-axis scale over uniform scale, and
     * bit value 1 sets the flag passed alongside the angle.
     */
    private int touchMode = 1;
    private Paint guidePaint = new Paint();
    private Paint brushPaint;
    private Path currentPath;
    private int drawColor = 0xFF00FF00;
    private int brushSize = 10;
    private ArrayList<StrokePath> strokes;
    private ArrayList<StrokePath> undoneStrokes;
    private Context context;
    private ItemEventListener callback;

    /**
     * A simple constructor to use when creating a view from code
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public DrawView(Context context) {
        this(context, null);
    }

    /**
     * The constructor used by the LayoutYou inflate from xml.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public DrawView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor that also takes a default style.
     *
     * @param context  The Context the view is running in, through which it can
     *                 access the current theme, resources, etc.
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param defStyle An attribute in the current theme that contains a
     *                 reference to a style resource that supplies default values for
     *                 the view. Can be 0 to not look for defaults.
     */
    public DrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context must implement ItemEventListener, or this cast throws ClassCastException.
        callback = (ItemEventListener) context;
        brushPaint = new Paint();
        this.context = context;
        brushPaint.setStrokeWidth(brushSize);
        brushPaint.setAntiAlias(true);
        brushPaint.setDither(true);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setColor(drawColor);
        currentPath = new Path();
        strokes = new ArrayList<>();
        undoneStrokes = new ArrayList<>();
    }

    /**
     * Add Sticker
     *
     * @param sticker StickerItem to be added
     */
    public void addSticker(StickerItem sticker) {
        images.add(sticker);
    }

    /**
     * Add Image
     *
     * @param image Image to be added
     */
    public void addImage(Object image) {
        if (!(image instanceof ImageItem)) {
            Layer layer = new Layer();
            int index = 0;
            for (; index < images.size(); index++) {
                ImageItem sticker = (ImageItem) images.get(index);
                // Inserts before the first item reporting isOnTop, or before the last element when
                // none does.
                if (sticker.isOnTop() || images.size() == index + 1) {
                    images.add(index, image);
                    break;
                }
            }
            // The loop never runs on an empty list, so the first item is appended here.
            if (images.size() == 0) {
                images.add(image);
            }
            // Uses the layer count minus one, or 0 when empty. With 3 layers the new one gets
            // position 2.
            layer.setPosition(getLayers().size() != 0 ? getLayers().size() - 1 : 0);
            layer.setThumbnail(Bitmap.createScaledBitmap(((ImageItem) image).getBitmap(), 50, 50, true));
            getLayers().add(layer);
        } else {
            // ImageItem objects always go to the end, so they draw above and are hit before
            // earlier items.
            images.add(image);
        }
    }

    /**
     * Add Image Params
     */
    public void applyImageParams(Context context, int[] topLeft) {
        // Expects a non-empty list. It only acts when the most recently stored item is an
        // ImageItem.
        int n = images.size();
        Resources resources = context.getResources();
        if (images.get(n - 1) instanceof ImageItem) {
            ImageItem sticker = (ImageItem) images.get(n - 1);
            sticker.load(resources, topLeft);
        }
        invalidate();
    }

    /**
     * Add Sticker Params
     */
    public void applyStickerParams(Context context, RectF area) {
        Resources resources = context.getResources();
        int n = images.size();
        // Same rule as applyImageParams, but for StickerItem.
        if (images.get(n - 1) instanceof StickerItem) {
            StickerItem sticker = (StickerItem) images.get(n - 1);
            sticker.load(resources, area);
        }
    }

    /**
     * This takes a different parameter type from View's own setOnLongClickListener, so it is an
     * overload, not an override.
     */
    public void setOnLongClickListener(ItemLongClickListener clickListener){
        this.longClickListener = clickListener;
    }

    /**
     * Get Sticker Count
     *
     * @return Sticker count
     */
    @Deprecated
    public int getStickersCount() {
        // Counts every item, ImageItem objects included.
        return images.size();
    }

    /**
     * Get Layers Count
     *
     * @return Layers count
     */
    public int getLayersCount() {
        return layers.size();
    }

    /**
     * Draw Components
     * <p/>
     * {@inheritDoc}
     *
     * @param canvas Canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The clip is never restored, so strokes and items are also limited to the picture's
        // rectangle while a picture is shown.
        if (picture != null && destRect != null) {
            canvas.clipRect(destRect);
            canvas.drawBitmap(picture, sourceRect, destRect, null);
        }

        for (StrokePath path : strokes) {
            canvas.drawPath(path.getPath(), path.getPaint());
        }

        canvas.drawPath(currentPath, brushPaint);

        int size = images.size();
        for (int i = 0; i < size; i++) {
            // Every item that is not a StickerItem is treated as an ImageItem.
            if (images.get(i) instanceof StickerItem) {
                ((StickerItem) images.get(i)).draw(canvas);
            } else {
                ((ImageItem) images.get(i)).draw(canvas);
            }
        }

        if (guidesVisible) {
            drawGuides(canvas);
        }
    }

    /**
     * Draw Guides
     *
     * @param canvas Canvas
     */
    private void drawGuides(Canvas canvas) {
        if (touchPoint.isDown()) {
            guidePaint.setColor(0xFFFF0000);
            guidePaint.setStrokeWidth(1f);
            guidePaint.setStyle(Paint.Style.STROKE);
            guidePaint.setAntiAlias(true);
            float[] x = touchPoint.getXs();
            float[] y = touchPoint.getYs();
            float[] size = touchPoint.getSizes();
            int pointerCount = touchPoint.getPointerCount();
            // Guides are drawn for at most two pointers. Radius is size times 40, so a size of 0.5
            // gives a 20 px circle.
            pointerCount = Math.min(pointerCount, 2);
            for (int i = 0; i < pointerCount; i++) {
                canvas.drawCircle(x[i], y[i], size[i] * 20f * 2f, guidePaint);
            }
            if (pointerCount == 2) {
                guidePaint.setStrokeWidth(2f);
                canvas.drawLine(x[0], y[0], x[1], y[1], guidePaint);
            }
        }
    }

    /**
     * On Touch Event
     * <p/>
     * {@inheritDoc}
     *
     * @param event
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchHandler.onTouchEvent(event);
    }

    /**
     * Hit Test
     * <p/>
     * {@inheritDoc}
     *
     * @param touchPoint
     * @return The topmost object under the touch point, or null.
     */
    @Override
    public Object hitTest(TouchPoint touchPoint) {
        float x = touchPoint.getX();
        float y = touchPoint.getY();

        // Walks from the end so the topmost item wins.
        for (int i = images.size() - 1; i >= 0; i--) {
            Object object = images.get(i);
            boolean result = false;
            if (object instanceof StickerItem) {
                result = ((StickerItem) object).containsPoint(x, y);
            } else if (object instanceof ImageItem) {
                result = (((ImageItem) object).containsPoint(x, y));
            }
            if (result) {
                return object;
            }
        }
        return null;
    }

    /**
     * Remove Sticker
     *
     * @param sticker Sticker to be removed
     */
    public void removeSticker(StickerItem sticker) {
        if (sticker != null) {
            sticker.unload();
            images.remove(sticker);
            invalidate();
        }
    }

    /**
     * Get Images
     *
     * @return Array List Of Images
     */
    public ArrayList<Object> getImages() {
        // Returns the live list. Changes to it affect drawing and hit testing.
        return images;
    }

    /**
     * Get Layers
     *
     * @return Array List Of Layers
     */
    public ArrayList<Layer> getLayers() {
        return layers;
    }

    /**
     * Set Layers
     */
    public void setLayers(ArrayList<Layer> layers) {
        this.layers = layers;
    }

    /**
     * Get View Dimension
     *
     * @return Int Array Of View Width And Height
     */
    public int[] getViewDimension() {
        int[] result = new int[2];
        result[0] = getWidth(); // Width.
        result[1] = getHeight(); // Height.
        return result;
    }

    /**
     * Called when View Is Detached
     */
    @Override
    protected void onDetachedFromWindow() {
        // picture is static, so detaching any DrawView clears it for every instance.
        if (picture != null) {
            picture.recycle();
            picture = null;
        }
        System.gc();
        super.onDetachedFromWindow();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A picture set before layout was fitted to no size: fit it now.
        if (sourceRect != null && destRect.isEmpty()) {
            destRect = fitRect(sourceRect, w, h);
        }
    }

    /**
     * Set Picture
     *
     * @param newPicture Picture to be set
     */
    public void setPicture(Bitmap newPicture) {
        // The old bitmap is recycled first, so passing the bitmap that is already set would
        // recycle it.
        if (picture != null) {
            picture.recycle();
            picture = null;
        }
        if (newPicture != null) {
            picture = newPicture;
            if (picture != null) {
                sourceRect = new Rect(0, 0, picture.getWidth(), picture.getHeight());
                // Uses the current view size. Before layout the size is 0 and destRect is empty
                // until onSizeChanged fits it again.
                destRect = fitRect(sourceRect, getWidth(), getHeight());
            }
        } else {
            Toast.makeText(context, R.string.unable_to_open, Toast.LENGTH_SHORT)
                    .show();
        }

        invalidate();
    }

    /**
     * Set Frame Bitmap
     *
     * @param newPicture Picture to be set
     */
    public void setFrameBitmap(Bitmap newPicture) {
        if (picture != null) {
            picture.recycle();
            picture = null;
        }
        if (newPicture != null) {
            // Scales to the view size before fitting, unlike setPicture.
            picture = BitmapScaler.scale(newPicture, getWidth(), getHeight(),
                    ScaleMode.FIT);
            if (picture != null) {
                sourceRect = new Rect(0, 0, picture.getWidth(),
                        picture.getHeight());
                destRect = fitRect(sourceRect, getWidth(), getHeight());
            }
        } else {
            Toast.makeText(context, R.string.unable_to_open,
                    Toast.LENGTH_SHORT).show();
        }
        invalidate();
    }

    /**
     * Fit Rect
     *
     * @param input      Rectangle input
     * @param viewWidth  View Width
     * @param viewHeight output view height
     * @return Computed rectangle.
     */
    private Rect fitRect(Rect input, int viewWidth, int viewHeight) {
        // Shrinks to fit, never enlarges, keeps the aspect ratio and centres the result. For
        // 2000x1000 in a 1080x1920 view the result is 1080x540 at left 0, top 960 - 270 = 690.
        float outputWidth = input.width();
        float outputHeight = input.height();
        if (outputWidth > viewWidth) {
            outputHeight = outputHeight / outputWidth * viewWidth;
            outputWidth = viewWidth;
        }

        if (outputHeight > viewHeight) {
            outputWidth = outputWidth / outputHeight * viewHeight;
            outputHeight = viewHeight;
        }

        Rect output = new Rect(0, 0, (int) outputWidth, (int) outputHeight);
        output.offsetTo(viewWidth / 2 - output.centerX(), viewHeight / 2 - output.centerY());
        return output;
    }

    /**
     * This Method Checks out if the view has content or not
     *
     * @return true if the view has content or stroke, false otherwise
     */
    public boolean hasContent() {
        return (images.size() > 0 || strokes.size() > 0);
    }

    /**
     * @param size Stroke Size
     */
    public void setBrushSize(int size) {
        brushSize = size;
        brushPaint.setStrokeWidth(brushSize);
        invalidate();
    }

    /**
     * @param color Integer Color
     */
    public void setDrawColor(int color) {
        drawColor = color;
        brushPaint.setColor(drawColor);
        invalidate();
    }

    /**
     * Get View Bitmap
     *
     * @return Bitmap
     */
    public Bitmap getBitmap() {
        // Captures guides as well when they are visible. The view must have non-zero width and
        // height for createBitmap.
        Bitmap viewBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas drawCanvas = new Canvas(viewBitmap);
        draw(drawCanvas);
        return viewBitmap;
    }

    /**
     * Revert Last Added Stroke
     */
    public void undo() {
        if (strokes.size() > 0) {
            // Strokes move between the two stacks, so redo restores them in reverse order of undo.
            undoneStrokes.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    /**
     * Re-Added Stroke
     */
    public void redo() {
        if (undoneStrokes.size() > 0) {
            strokes.add(undoneStrokes.remove(undoneStrokes.size() - 1));
            invalidate();
        }
    }

    /**
     * Get Current Picked Bitmap
     *
     * @return Bitmap
     */
    public Bitmap getPickedBitmap() {
        return picture;
    }

    /**
     * Called when Touch Event Is Long Pressed.
     *
     * @param object     Touch Object
     * @param touchPoint Touch Piont
     * @return boolean
     */
    @Override
    public boolean onLongPress(Object object, TouchPoint touchPoint) {
        float x = touchPoint.getX();
        float y = touchPoint.getY();

        // Every sticker whose press area contains the point is reported, not just the topmost one.
        // Always returns false.
        for (int i = images.size() - 1; i >= 0; i--) {
            Object item = images.get(i);
            boolean result = false;
            if (item instanceof StickerItem) {
                result = ((StickerItem) item).hitsPressArea(x, y);
                if(result){
                    callback.onItemPressed(item, touchPoint, true);
                }
            }
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDrag(Object object, TouchPoint touchPoint) {
        callback.onItemSelected(object, touchPoint);
    }

    /**
     * Get Double Tap Events
     *
     * @param object     Touch Object
     * @param touchPoint Touch Point
     */
    @Override
    public boolean onDoubleTap(Object object, TouchPoint touchPoint) {
        float x = touchPoint.getX();
        float y = touchPoint.getY();

        // Same rule as onLongPress, using the release area and onItemReleased.
        for (int i = images.size() - 1; i >= 0; i--) {
            Object item = images.get(i);
            boolean result = false;
            if (item instanceof StickerItem) {
                result = ((StickerItem) item).hitsReleaseArea(x, y);
                if(result){
                    callback.onItemReleased(item, touchPoint, true);
                }
            }
        }
        return false;
    }

    /**
     * Read Transform Listener
     *
     * @param object    Drag Object To Be Transformed
     * @param transform Transform Listener
     */
    @Override
    public void readTransform(Object object, TransformListener transform) {
        if (object instanceof ImageItem) {
            ImageItem image = (ImageItem) object;
            transform.set(image.getCenterX(),
                    image.getCenterY(),
                    (touchMode & 2) == 0, (image
                            .getScaleX() + image.getScaleY()) / 2f, (touchMode & 2) != 0,
                    image.getScaleX(), image.getScaleY(), (touchMode & 1) != 0,
                    image.getAngle());
        } else {
            // Every object that is not an ImageItem is treated as a StickerItem.
            StickerItem sticker = (StickerItem) object;
            transform.set(sticker.getCenterX(),
                    sticker.getCenterY(),
                    (touchMode & 2) == 0, (sticker
                            .getScaleX() + sticker.getScaleY()) / 2f, (touchMode & 2) != 0,
                    sticker.getScaleX(), sticker.getScaleY(), (touchMode & 1) != 0,
                    sticker.getAngle());
        }
    }

    /**
     * Apply Transform
     *
     * @param object      Drag Object To Be Transformed
     * @param transform   Transform Listener
     * @param touchPoints Touch Points
     */
    @Override
    public boolean applyTransform(Object object, TransformListener transform, TouchPoint touchPoints) {
        // Stores the touch points for drawGuides.
        touchPoint.set(touchPoints);
        boolean result = false;
        if (object instanceof ImageItem) {
            result = ((ImageItem) object).setTransform(transform);
        } else {
            result = ((StickerItem) object).setTransform(transform);
        }
        // Redraws only when the item reports that its transform changed.
        if (result) {
            invalidate();
        }
        return result;
    }

    /**
     * Remove Image
     *
     * @param image Image to be Removed
     */
    public void removeImage(ImageItem image) {
        images.remove(image);
        invalidate();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyLongClick(Object object, TouchPoint touchPoint) {
        // Requires setOnLongClickListener to have been called.
        longClickListener.onItemLongClick(object, touchPoint);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void bringToFront(Object object, TouchPoint touchPoint) {
        this.touchPoint.set(touchPoint);
		if(object != null) {
            // Moving the object to the end puts it on top for both drawing and hit testing. A null
            // object only updates the guide touch point.
            images.remove(object);
            images.add(object);
		}
        invalidate();
    }

    // Interface For A Callback
    public interface ItemEventListener {
        void onItemSelected(Object object, TouchPoint touchPoint);
        void onItemPressed(Object object, TouchPoint touchPoint, boolean status);
        void onItemReleased(Object object, TouchPoint touchPoint, boolean status);
    }

    public interface ItemLongClickListener{
        void onItemLongClick(Object object, TouchPoint touchPoint);
    }
}
