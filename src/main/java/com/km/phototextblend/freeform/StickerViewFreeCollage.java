/*
 * Custom view that keeps a stack of photo, text and generic sticker objects over an optional
 * texture, lets the user move, scale and rotate them through a TouchHandler, and records freehand
 * brush strokes on top. When freehand mode is off, touch events go to the TouchHandler, which
 * calls back into hitTest, bringToFront, readTransform and applyTransform, while taps, long
 * presses and drags are passed on to the StickerEditListener that the hosting Context must
 * implement. In freehand mode onTouchEvent instead builds one DrawingObject per gesture from the
 * stored brush settings, and finished strokes move between an undo and a redo list. onDraw paints
 * the texture, then every photo, then every text or generic sticker, then the strokes and the
 * touch guides.
 */
package com.km.phototextblend.freeform;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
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
import com.km.phototextblend.utils.TouchHandler;
import com.km.phototextblend.utils.TouchHandler.TouchListener;
import com.km.phototextblend.utils.TouchHandler.TouchPoint;
import com.km.phototextblend.freeform.core.PhotoSticker;
import com.km.phototextblend.freeform.core.TextSticker;
import com.km.phototextblend.utils.StickerItem;
import com.km.phototextblend.utils.StickerItem.TransformListener;

import java.util.ArrayList;
import java.util.List;

public class StickerViewFreeCollage extends View implements TouchListener {
    /**
     * Callbacks to the hosting Context, which every constructor casts to this type; taps, long
     * presses, delete requests and drag releases found by the view are reported here.
     */
    public static interface StickerEditListener {
        void onItemLongPressed(Object item, TouchPoint touchPoint);
        void onItemTapped(Object item, TouchPoint touchPoint,boolean isButtonSelected);
        void onItemDeleteRequested(Object item, TouchPoint touchPoint,boolean isButtonSelected);
        void onItemReleased(Object item, TouchPoint touchPoint);
    }

    /**
     * Holds PhotoSticker, TextSticker and StickerItem objects mixed together. bringToFront keeps
     * the touched item at the end, so several methods treat the last entry as the selected one.
     */
    private ArrayList<Object> images = new ArrayList<Object>();

    /**
     * Gesture engine that calls back into this view through the TouchListener methods below
     * whenever freehand mode is off.
     */
    private TouchHandler touchController = new TouchHandler(this);
    /**
     * Copy of the latest touch state, updated in bringToFront and applyTransform and read by
     * drawTouchGuides.
     */
    private TouchPoint touchPoint = new TouchPoint();
    private boolean showGuides = true;
    /**
     * Bit mask read by readTransform: bit value 2 decides whether the averaged scale or the
     * separate x and y scales are flagged, and bit value 1 sets the flag passed with the angle.
     */
    private int editFlags = 1;
    private Paint guidePaint = new Paint();

    /**
     * The texture is painted in onDraw only while bitmap is null; frame is only stored and
     * returned.
     */
    private Bitmap bitmap, frame, texture;
    private StickerEditListener listener;
    /**
     * Area that the texture's aspect ratio would fill inside the view, recomputed on each onDraw
     * that paints the texture.
     */
    public RectF imageBounds = new RectF();
    Context context;
    
    /**
     * drawColor and brushSize set strokePaint; drawingColor, brushStyle, drawingOffset and
     * drawingParam, together with brushSize, configure each new brush created on ACTION_DOWN.
     */
    private int drawColor = Color.WHITE;
    private int brushSize = 10;
    private int drawingColor, brushStyle, drawingOffset;
    private float drawingParam;
    /**
     * When true, onTouchEvent draws strokes instead of handing events to the TouchHandler.
     */
    private boolean freeHandDrawMode;
   
	/**
	 * Painted with strokePaint on every onDraw, just before the guides; the view itself only
	 * creates the path empty.
	 */
	public Path strokePath;
	public Paint strokePaint;
	/**
	 * Finished strokes in draw order; undo and redo move entries between this list and
	 * undoneObjects.
	 */
	private List<DrawingObject> drawnObjects = new ArrayList<DrawingObject>();
	/**
	 * Stroke in progress between ACTION_DOWN and ACTION_UP, drawn after the finished ones.
	 */
	private DrawingObject drawingObject;
	 public boolean clickable= false;
	boolean editMode = false;
	
	

    /**
     * Chains to the two-argument constructor and then to the three-argument one, so the listener
     * cast and layer setup run again here; the Context must implement StickerEditListener or the
     * cast throws ClassCastException.
     */
    public StickerViewFreeCollage(Context context) {
        this(context,null);
        this.context = context;
		this.listener = (StickerEditListener) context;
		// Layer types exist from API 11 on, and there the view is rendered in a software layer.
		if(Build.VERSION.SDK_INT >= 11) {
	    	setLayerType(View.LAYER_TYPE_SOFTWARE,null);
	    }
	}

	public StickerViewFreeCollage(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
		this.listener = (StickerEditListener) context;
		if(Build.VERSION.SDK_INT >= 11) {
	    	setLayerType(View.LAYER_TYPE_SOFTWARE,null);
	    }
	}

    /**
     * Full setup: builds the round-capped, anti-aliased stroke paint from the default brush size
     * and color, and creates the undone list that undo and redo need.
     */
    public StickerViewFreeCollage(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if(Build.VERSION.SDK_INT >= 11) {
	    	setLayerType(View.LAYER_TYPE_SOFTWARE,null);
	    }
		this.listener = (StickerEditListener) context;
		this.context = context;
		   strokePaint = new Paint();
		   strokePaint.setStrokeWidth(brushSize);
		   strokePaint.setAntiAlias(true);
		   strokePaint.setDither(true);
		   strokePaint.setStyle(Paint.Style.STROKE);
		   strokePaint.setStrokeJoin(Paint.Join.ROUND);
		   strokePaint.setStrokeCap(Paint.Cap.ROUND);
		   strokePaint.setColor(drawColor);
		   strokePath = new Path();
		   undoneObjects = new ArrayList<DrawingObject>();
		   drawnObjects.clear();
	}
	/**
	 * Appends on top of the stack, so the new item draws above earlier items of its kind and is
	 * the one the last-item methods act on.
	 */
	public void addItem(Object object){
		images.add(object);
	}
	
	/**
	 * Loads the topmost item with the given bounds only when it is a StickerItem; the list must
	 * not be empty, since size-1 would then be -1.
	 */
	public void updateLastStickerBounds(Context context,RectF rect){
		Resources res = context.getResources();
		int size = images.size();
		if(images.get(size-1) instanceof StickerItem)
			((StickerItem)images.get(size-1)).load(res,rect);
				
	}public void updateSelectedItemBounds(Context context,RectF rect){
		// Acts on the topmost item, which bringToFront makes the selected one: a null rect resets
		// a PhotoSticker's bounds, while a non-null rect loads a PhotoSticker and casts any other
		// item to StickerItem.
		Resources res = context.getResources();
		int size = images.size();
		if(rect==null){
			if(images.get(size-1) instanceof PhotoSticker)
				((PhotoSticker)images.get(size-1)).resetBounds(res);
			
		}else{
			if(images.get(size-1) instanceof PhotoSticker)
				((PhotoSticker)images.get(size-1)).load(res,rect);
			else
				((StickerItem)images.get(size-1)).load(res,rect);
		}
				
	}
	/**
	 * With isLastItemSelected false, scans from the bottom and loads topLeft into the first
	 * TextSticker that is selected or is the last entry, then stops; if none qualifies nothing
	 * changes. For example, with [photo, text A, text B] and neither text selected, only B, the
	 * last entry, is placed.
	 */
	public void placeSticker(Context context,boolean isLastItemSelected,int[] topLeft){
		Resources res = context.getResources();
		int size = images.size();
		
		if(!isLastItemSelected){
		for(int i =0;i<images.size();i++){
			if(images.get(i) instanceof TextSticker )		{
				if(((TextSticker)images.get(i)).isSelected() || images.size() ==i+1){
					
					((TextSticker)images.get(i)).load(res,topLeft);
				return;
				}
			}
			}
		
			return;
		}
		// In this branch only the topmost item is placed, and only if it is a TextSticker.
		if(images.get(size-1) instanceof TextSticker)
			((TextSticker)images.get(size-1)).load(res,topLeft);
				
	}

	@Override
	protected void onDraw(Canvas canvas) {
	
		super.onDraw(canvas);
		// draw images
		if(bitmap == null && texture !=null){
			float factor = texture.getWidth() * 1.0f / texture.getHeight()*1.0f;
			float heightOfCanvasImage;
			float widthOfCanvasImage;
			// First fits the texture to the view width: a 400x200 texture (factor 2) in a 1000x800
			// view gets height 500, top 150 and bottom 650.
			heightOfCanvasImage = (getWidth()*1.0F / factor*1.0F);
			widthOfCanvasImage =getWidth();
			imageBounds.top = (getHeight() -heightOfCanvasImage)/2.0F;
			
			imageBounds.bottom = imageBounds.top + heightOfCanvasImage;
			// If the fitted height overflows the view, fit to the height instead: a 200x400
			// texture (factor 0.5) in the same view would need 2000, so the width becomes 400,
			// with left 300, right 700, top 0 and bottom 800.
			if(heightOfCanvasImage >getHeight()*1.0F){
				heightOfCanvasImage=getHeight();
				
				widthOfCanvasImage =factor*(getHeight()*1.0F);
				imageBounds.left= (getWidth() - widthOfCanvasImage)/2.0F;
				imageBounds.right = imageBounds.left + widthOfCanvasImage;
				imageBounds.top=0f;
				imageBounds.bottom=getHeight();
			}
			
			Rect rect = new Rect(0, 0, getWidth(),getHeight());
			
			canvas.drawBitmap(texture, null, rect, null);
		}
		// Photos get a pass of their own before text and other stickers, so they always sit
		// beneath them whatever their list order; an exception from one item is logged and the
		// rest still draw.
		int size = images.size();
		for(int i = 0; i < size; i++) {
			try{
				if(images.get(i) instanceof PhotoSticker)
					((PhotoSticker)images.get(i)).draw(canvas);
			}catch(Exception e){
				Log.v("KM","Error drawing");
			}
		}
		// Within this pass the list order decides stacking, so the item moved to the end by
		// bringToFront appears on top.
		for(int i = 0; i < size; i++) {
			
			try{
				if(images.get(i) instanceof TextSticker)
					((TextSticker)images.get(i)).draw(canvas);
				else if(images.get(i) instanceof StickerItem)
					((StickerItem)images.get(i)).draw(canvas);
			}catch(Exception e){
				Log.v("KM","Error drawing");
			}
		}
		// Freehand strokes are painted over every sticker, finished ones first, then the stroke in
		// progress.
		for (DrawingObject dp : drawnObjects)
		{
			dp.draw(canvas);
		}

		if (drawingObject !=null)
		{
			drawingObject.draw(canvas);
		}

		canvas.drawPath(strokePath, strokePaint);
		if(showGuides)
	    	drawTouchGuides(canvas);
	}
	
	
	
	
	/**
	 * Draws green circles at up to two pointers, with a radius of 40 times the reported pointer
	 * size, and a line joining them when two are down; any further fingers are not shown.
	 */
	private void drawTouchGuides(Canvas canvas) {
		if(!touchPoint.isDown()) return; // no touch points to show
		guidePaint.setColor(0xff00ff00);
		guidePaint.setStrokeWidth(1.0f);
		guidePaint.setStyle(Paint.Style.STROKE);
		guidePaint.setAntiAlias(true);
		float x[] = touchPoint.getXs(), y[] = touchPoint.getYs(), r[] = touchPoint.getSizes();
		int n = Math.min(touchPoint.getPointerCount(), 2);
		for(int i = 0; i < n; i++) {
			canvas.drawCircle(x[i], y[i], 20f * r[i] * 2.0f, guidePaint);
		}
		if(n == 2) {
			guidePaint.setStrokeWidth(2.0f);
			canvas.drawLine(x[0], y[0], x[1], y[1], guidePaint);
		}
	}
	
	
	

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
	    // In freehand mode every event is consumed here and never reaches the TouchHandler, so
	    // stickers cannot be moved until the mode is switched off.
	    if (freeHandDrawMode)
		{

			// Secondary-pointer down and up events match none of the cases, so only the first
			// finger starts and ends a stroke.
			switch (event.getAction())
			{
				// Builds a fresh brush of the chosen style with drawingColor and brushSize and
				// feeds it the down event; spray and crayon also get the view size, blur gets
				// drawingParam, and neon, outline, shadow, double line and pattern get
				// drawingOffset.
				case MotionEvent.ACTION_DOWN:
					if(brushStyle == BrushStyles.PEN){
						drawingObject = new PenBrush();
						drawingObject.setColor(drawingColor);
						drawingObject.setSize(brushSize);
						drawingObject.handleTouch(event);
						break;
					}else if(brushStyle == BrushStyles.MARKER){
						drawingObject = new MarkerBrush();
						drawingObject.setColor(drawingColor);
						drawingObject.setSize(brushSize);
						drawingObject.handleTouch(event);
						break;
					}else if(brushStyle == BrushStyles.PENCIL){
						drawingObject = new PencilBrush();
						drawingObject.setColor(drawingColor);
						drawingObject.setSize(brushSize);
						drawingObject.handleTouch(event);
						break;
					}else if(brushStyle == BrushStyles.HIGHLIGHTER){
						drawingObject = new HighlighterBrush();
						drawingObject.setColor(drawingColor);
						drawingObject.setSize(brushSize);
						drawingObject.handleTouch(event);
						break;
					}else if(brushStyle == BrushStyles.SPRAY){
						drawingObject = new SprayBrush(getWidth(), getHeight());
						drawingObject.setColor(drawingColor);
						drawingObject.setSize(brushSize);
						drawingObject.handleTouch(event);
						break;
					}else if(brushStyle == BrushStyles.CRAYON){
						drawingObject = new CrayonBrush(getWidth(), getHeight());
						drawingObject.setColor(drawingColor);
						drawingObject.setSize(brushSize);
						drawingObject.handleTouch(event);
						break;
					}
					else if(brushStyle == BrushStyles.BLUR){
						drawingObject = new BlurBrush();
						drawingObject.setColor(drawingColor);
						drawingObject.setSize(brushSize);
						drawingObject.setParam(drawingParam);
						drawingObject.handleTouch(event);
						break;
					}
					else if(brushStyle == BrushStyles.DASH){
						drawingObject = new DashBrush();
						drawingObject.setColor(drawingColor);
						drawingObject.setSize(brushSize);
						drawingObject.handleTouch(event);
						break;
					}
					else if(brushStyle == BrushStyles.DOT){
						drawingObject = new DotBrush();
						drawingObject.setColor(drawingColor);
						drawingObject.setSize(brushSize);
						drawingObject.handleTouch(event);
						break;
					}
					else if(brushStyle == BrushStyles.CHAIN){
						drawingObject = new ChainBrush();
						drawingObject.setColor(drawingColor);
						drawingObject.setSize(brushSize);
						drawingObject.handleTouch(event);
						break;
					}
					else if(brushStyle == BrushStyles.WAVE){
						drawingObject = new WaveBrush();
						drawingObject.setColor(drawingColor);
						drawingObject.setSize(brushSize);
						drawingObject.handleTouch(event);
						break;
					}
					else if(brushStyle == BrushStyles.ZIGZAG){
						drawingObject = new ZigzagBrush();
						drawingObject.setColor(drawingColor);
						drawingObject.setSize(brushSize);
						drawingObject.handleTouch(event);
						break;
					}else if(brushStyle == BrushStyles.CALLIGRAPHY){
						drawingObject = new CalligraphyBrush();
						drawingObject.setColor(drawingColor);
						drawingObject.setSize(brushSize);
						drawingObject.handleTouch(event);
						break;
					}
					 else if(brushStyle == BrushStyles.NEON){
							drawingObject = new NeonBrush();
							drawingObject.setColor(drawingColor);
							drawingObject.setSize(brushSize);
							drawingObject.setOffset(drawingOffset);
							drawingObject.handleTouch(event);
							break;
						}
					else if(brushStyle == BrushStyles.OUTLINE){
						drawingObject = new OutlineBrush();
						drawingObject.setColor(drawingColor);
						drawingObject.setSize(brushSize);
						drawingObject.setOffset(drawingOffset);
						drawingObject.handleTouch(event);
						break;
					}
					else if(brushStyle == BrushStyles.SHADOW){
						drawingObject = new ShadowBrush();
						drawingObject.setColor(drawingColor);
						drawingObject.setSize(brushSize);
						drawingObject.setOffset(drawingOffset);
						drawingObject.handleTouch(event);
						break;
					}
					else if(brushStyle == BrushStyles.DOUBLE_LINE){
						drawingObject = new DoubleLineBrush();
						drawingObject.setColor(drawingColor);
						drawingObject.setSize(brushSize);
						drawingObject.setOffset(drawingOffset);
						drawingObject.handleTouch(event);
						break;
					}
					else if(brushStyle == BrushStyles.PATTERN){
						drawingObject = new PatternBrush(context);
						drawingObject.setColor(drawingColor);
						drawingObject.setSize(brushSize);
						drawingObject.setOffset(drawingOffset);
						drawingObject.setCap(Paint.Cap.ROUND);
						drawingObject.handleTouch(event);
						break;
					} else
					{
						// An unknown style starts no stroke; drawingObject keeps its value, which
						// is null once an earlier stroke has ended with ACTION_UP.
						break;
					}



				// Moves extend the current stroke only when a known style started one.
				case MotionEvent.ACTION_MOVE:
					if (drawingObject !=null)
					{
						drawingObject.handleTouch(event);
					}
					break;
				case MotionEvent.ACTION_UP:
					if (drawingObject !=null)
					{
						// The stroke joins the finished list before it gets the up event, and the
						// in-progress reference is then cleared, so the next onDraw paints it
						// once, from drawnObjects.
						drawnObjects.add(drawingObject);
						drawingObject.handleTouch(event);
						
						drawingObject = null;
					}
					break;
				default:
					break;
			}
			// Every freehand event triggers a redraw and returns true, so the view keeps receiving
			// the rest of the gesture.
			invalidate();
			return true;
		} else
		{
			return touchController.onTouchEvent(event);
		}
		
		
	}

	@Override
	public Object hitTest(TouchPoint touchPoint) {
		 // Two passes from top to bottom: any StickerItem or TextSticker under the point wins
		 // before photos are checked, matching onDraw, which paints photos beneath them. Returns
		 // null when nothing contains the point.
		 float x = touchPoint.getX(), y = touchPoint.getY();
		 int n = images.size();
		 for (int i= n-1;i>=0 ; i--) {
		  Object im = images.get(i);
		  if (im instanceof StickerItem) {
		   if (((StickerItem) im).containsPoint(x, y)){
		    return im;
		   }
		  }else if (im instanceof TextSticker) {
		   if (((TextSticker) im).containsPoint(x, y)){
		    return im;
		   }
		  }
		 }
		 for (int i= n-1;i>=0 ; i--) {
			  Object im = images.get(i);
			 
			  if (im instanceof PhotoSticker) {
				  if (((PhotoSticker) im).containsPoint(x, y)){
					  return im;
				  }
			  } 
		 }
		 return null;
	}

	@Override
	public void bringToFront(Object item, TouchPoint touchPoint) {
		// Keeps a copy of the touch for the guides, then moves the item to the end of the list so
		// it draws last among its kind and later last-item calls act on it; a null item only
		// triggers the redraw.
		this.touchPoint.set(touchPoint);
        if(item != null) {
            images.remove(item);
            images.add(item);
        }
        invalidate();

	}

	@Override
	public void readTransform(Object item, TransformListener transform) {
		// Fills the transform from the item's current center, scale and angle; the averaged scale
		// is (scaleX + scaleY) / 2, so 1.0 and 2.0 give 1.5. With editFlags 1 the three flags
		// passed are true, false and true. Any item that is neither a StickerItem nor a
		// TextSticker is cast to PhotoSticker.
		if (item  instanceof StickerItem) {
	        	StickerItem si = (StickerItem) item;
	    		transform.set(si.getCenterX(), si.getCenterY(), 
	    				(editFlags & 2) == 0, (si.getScaleX() + si.getScaleY()) / 2.0f,
	    				(editFlags & 2) != 0, si.getScaleX(), si.getScaleY(), 
	    				(editFlags & 1) != 0, si.getAngle());
	    	}else if(item instanceof TextSticker){
	    		TextSticker si = (TextSticker) item;
	    		transform.set(si.getCenterX(), si.getCenterY(), 
	    				(editFlags & 2) == 0, (si.getScaleX() + si.getScaleY()) / 2.0f,
	    				(editFlags & 2) != 0, si.getScaleX(), si.getScaleY(), 
	    		(editFlags & 1) != 0, si.getAngle());
	    	}
	    	else {
	    		PhotoSticker si = (PhotoSticker) item;
	    		transform.set(si.getCenterX(), si.getCenterY(), 
	    				(editFlags & 2) == 0, (si.getScaleX() + si.getScaleY()) / 2.0f,
	    				(editFlags & 2) != 0, si.getScaleX(), si.getScaleY(), 
	    				(editFlags & 1) != 0, si.getAngle());
	    		
	    	}

	}

	@Override
	public boolean applyTransform(Object item, TransformListener transform,TouchPoint touchPoint) {
		// Records the touch for the guides, then lets the item apply the transform by its type;
		// the view redraws only when setTransform returns true, and that result goes back to the
		// TouchHandler.
		this.touchPoint.set(touchPoint);
    	
    	boolean res;
    	
    	if(item instanceof TextSticker) {
    		res = ((TextSticker)item).setTransform(transform);
    	}else if(item instanceof PhotoSticker) {
    		res = ((PhotoSticker)item).setTransform(transform);
    	}
    	else {
    		res = ((StickerItem)item).setTransform(transform);
    	}
    	
    	
		if(res)
			invalidate();
		return res;
	}
	 @Override
	 public void onDrag(Object item, TouchPoint touchPoint) {
	  // A drag is reported to the listener as a release of the item.
	  listener.onItemReleased(item, touchPoint);
	  
	 }
	 
	 @Override
	    public boolean onLongPress(Object item, TouchPoint touchPoint) {  
		 Log.v("test","view onDeleteTouch ");
		  // Checks every StickerItem from the top down and raises a delete request for each one
		  // whose press area holds the point, so overlapping stickers can each raise one; returns
		  // false in every case.
		  float x = touchPoint.getX(), y = touchPoint.getY();
		  boolean res = false;
		  int n = images.size();
		  for(int i = n - 1; i >= 0; i--) {
	            Object im = images.get(i);
		  if (im instanceof StickerItem) {
		   if (((StickerItem) im).hitsPressArea(x, y)){
			   listener.onItemDeleteRequested(im, touchPoint, true);
		    
		   } 
		  }
		  }
		  return res;
		 
		 }


	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setFrame(Bitmap frame) {
		this.frame = frame;
	}

	
	public Bitmap getFrame() {
		return frame;
	}
	
	/**
	 * Returns the live list, so changes made by callers show up on the next draw.
	 */
	public ArrayList<Object> getImages() {
		return images;
	}
	
	
/**
 * True when at least one photo or text sticker is present; generic StickerItems do not count.
 */
public boolean hasEditableItems() {
	    for(Object im : images) {
	      if (im instanceof PhotoSticker || im instanceof TextSticker)
	    	  return true;
	    }
	    return false;
	  }

public void setTexture(Bitmap texture) {
	this.texture = texture;
}

public Bitmap getTexture() {
	return texture;
}


/**
 * Removes the first entry equal to the item, if there is one, and redraws.
 */
public void removeItem(Object item) {
	images.remove(item);
	invalidate();

}

public void setFreHandDrawMode(boolean freeHandDrawMode)
{
	this.freeHandDrawMode = freeHandDrawMode;
}

 /**
  * The size is used both by strokePaint and by the next brush created on ACTION_DOWN; strokes
  * already drawn were given their size when they were created.
  */
 public void setBrushSize(int brushSize)
 {
 	this.brushSize = brushSize;
  	strokePaint.setStrokeWidth(this.brushSize);
  	invalidate();
 }

 /**
  * Only strokePaint uses drawColor; brushes take their color from drawingColor, which
  * setDrawingObject sets.
  */
 public void setDrawColor(int drawColor)
 {
 	this.drawColor = drawColor;
 	strokePaint.setColor(this.drawColor);
 	invalidate();
 }

private ArrayList<DrawingObject> undoneObjects;
 /**
  * Moves the newest finished stroke onto the undone list and does nothing when there is none; a
  * stroke still in progress is not touched.
  */
 public void undo()
 {
  	if (drawnObjects.size() > 0)
 	{
 		undoneObjects.add(drawnObjects.remove(drawnObjects.size() - 1));
 		invalidate();
 	}
 }

 /**
  * Puts the most recently undone stroke back on top of the finished strokes; does nothing when the
  * undone list is empty.
  */
 public void redo()
 {
 	if (undoneObjects.size() > 0)
 	{
 		drawnObjects.add(undoneObjects.remove(undoneObjects.size() - 1));
 		invalidate();
 	}
 }

// copies the brush settings of the given object; the object itself is not kept
public void setDrawingObject(Object item) {
	// The argument must be a DrawingObject or the cast throws; clearing drawingObject afterwards
	// also drops any stroke in progress.
	drawingObject = (DrawingObject) item;
	drawingColor = drawingObject.getColor();
	brushSize = drawingObject.getSize();
	drawingParam = drawingObject.getParam();
	drawingOffset = drawingObject.getOffset();
	brushStyle = drawingObject.getStyle();
	drawingObject = null;
}

@Override
public boolean onDoubleTap(Object item, TouchPoint touchPoint) {
	  
	  // Scans every StickerItem from the top down and reports a tap for each one whose release
	  // area holds the point, so more than one item can be reported; returns false.
	  float x = touchPoint.getX(), y = touchPoint.getY();
	  boolean res = false;
	  int n = images.size();
	  for(int i = n - 1; i >= 0; i--) {
          Object im = images.get(i);
          if (im instanceof StickerItem) {
           
            
            if (((StickerItem) im).hitsReleaseArea(x, y)){
            	listener.onItemTapped(im, touchPoint, true);
            }
            
           }
	  }
	  
	  return res;
	 
}

@Override
public void notifyLongClick(Object item, TouchPoint touchPoint) {
	 // Passes the long press found by the TouchHandler straight on to the listener.
	 listener.onItemLongPressed(item, touchPoint);
	 
}
 
}
