/*
 * Builds a photo collage from the image paths passed in the launching intent and lets the user
 * decorate it with textures, text, stickers and freehand drawing before saving it as a bitmap.
 * Once the canvas view has its size, a grid template chosen by image count is scaled to a square
 * centred vertically in the view, and each image becomes a piece placed in one cell. Bottom-bar
 * clicks arrive in onClick, which shows one option panel at a time and launches the text, sticker
 * and edit screens, whose results come back through onActivityResult. Canvas callbacks track the
 * tapped piece, the pending text selection and the text being edited in shared fields. The back
 * key closes open panels one at a time before leaving.
 */
package com.km.phototextblend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dexati.adclient.AdController;
import com.km.drawonphotolib.BrushPickerPanel;
import com.km.drawonphotolib.ColorPicker;
import com.km.drawonphotolib.brushstyles.DrawingObjectListener;
import com.km.drawonphotolib.brushes.DrawingObject;
import com.km.drawonphotolib.settings.BrushSettings;
import com.km.gallerywithstickerlibrary.sticker.StickerCategoryActivity;
import com.km.phototextblend.constants.AppConstants;
import com.km.phototextblend.constants.TextColorHolder;
import com.km.phototextblend.fotogrids.collage.CollageBuilder;
import com.km.phototextblend.fotogrids.collage.CollageListener;
import com.km.phototextblend.fotogrids.collage.GridThumbnailLoader;
import com.km.phototextblend.fotogrids.filter.HomeFeatureLayout;
import com.km.phototextblend.fotogrids.model.GridTemplate;
import com.km.phototextblend.fotogrids.model.GridTypes;
import com.km.phototextblend.fotogrids.view.ControlPoint;
import com.km.phototextblend.freeform.core.TextSticker;
import com.km.phototextblend.fotogrids.view.PieceSticker;
import com.km.phototextblend.fotogrids.view.StickerView;
import com.km.phototextblend.utils.TouchHandler;
import com.km.phototextblend.helper.ActivityHelper;
import com.km.phototextblend.helper.BitmapHelper;
import com.km.phototextblend.utils.SaveImageTask;
import com.km.phototextblend.utils.StickerItem;
import com.km.textartlib.TextArtExtras;
import com.km.textartlib.TextArtLibActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Besides button clicks, it receives brush changes from the drawing library and canvas events
 * (selection, text edit, delete, item options) through the callbacks near the end of the class.
 */
public class GridCollageStickerActivity extends Activity implements View.OnClickListener, DrawingObjectListener,
		CollageListener, HomeFeatureLayout.FeatureListener, StickerView.StickerListener
{
	/**
	 * Grid thumbnail panel, shown and hidden by the change-grid button; other buttons and the back
	 * key also hide it.
	 */
	View gridOptionView;
	
	/**
	 * Canvas that holds the image pieces, text items and stickers. Its measured width sets the
	 * side of the square collage area.
	 */
	StickerView stickerView;
	private ImageView shadowButton;
	private DrawingObject drawingObject;
	/**
	 * Text item to highlight on the next refreshTextSelection call, which selects it and then
	 * resets this field to null.
	 */
	private Object selectedText;
	/**
	 * Text item being edited in the text art screen. It is removed and replaced when the edit
	 * result arrives, then cleared.
	 */
	private StickerItem editingText;
	/**
	 * Read only by the result branch for code 200, and only when useFixedSize is false.
	 */
	private Point screenSize;
	
	private View brushView;
	RelativeLayout colorLayout;
	/**
	 * A new panel is built on every brushDialog call, so this holds the latest one, or null before
	 * the first call.
	 */
	private BrushPickerPanel brushDialog;
	/**
	 * Null until onDrawingObjectChanged first builds it. Each new BrushPickerPanel is given the
	 * current value.
	 */
	private BrushSettings brushStyle;
	View topBar;
	private LinearLayout bottomBar;
	/**
	 * Path of the selected piece's image, recorded by showEditImageOptions and read when result
	 * code 200 arrives.
	 */
	private String editImagePath;
	
	private ImageView drawButton;
	LinearLayout adjustMenu;
	private SeekBar paddingSeekBar;
	private SeekBar cornerSeekBar;
	private SeekBar zoomSeekBar;
	/**
	 * Created in initViews if it does not exist yet.
	 */
	private static File outputDir;
	private CollageBuilder collageBuilder;
	/**
	 * Number of input images. It chooses which set of grid thumbnails is offered.
	 */
	private int imageCount;
	/**
	 * Resource id of the random background texture, sent to the text art screen. Only the random
	 * picks in applyGridLayout and changeGridLayout assign it, so texture strip clicks leave it
	 * unchanged.
	 */
	int textureId;
	private ImageView gridButton;
	private ProgressDialog progressDialog;
	/**
	 * Input image paths. Their count selects the template category, and each piece keeps the path
	 * at its own index.
	 */
	private List<String> imagePaths;
	
	/**
	 * Private and never reassigned, so the code-200 result decodes at 300 by 300 and the
	 * screen-half branch does not run.
	 */
	private boolean useFixedSize = true;
	private View filterView;
	/*
	 * Request codes
	 */
	private final int REQUEST_EDIT_TEXT = 103;
	/**
	 * Request codes for a new text item and for the sticker picker. onActivityResult dispatches on
	 * these values.
	 */
	private final int REQUEST_TEXT_ART = 214;
	private final int REQUEST_STICKERS = 215;
	private ImageView textureButton;

	/**
	 * Texture panel and the strip inside it. populateCategories fills the strip once, at startup.
	 */
	View textureOptionView;
	LinearLayout textureContainer;
	private ImageView stickerButton;
	/**
	 * stickerView is looked up before initViews because initViews sets its draw colour. The seek
	 * bars are set up before the layout callback fires, because applyGridLayout sets the padding
	 * bar's progress.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView. The platform rejects the
		// request once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.grid_collage_activity_sticker);
		
		stickerView = (StickerView) findViewById(R.id.filmstrip_view);
		initViews();		
		
		collageBuilder = new CollageBuilder();

		// The caller must supply the "arrayImage" list. Its size picks both the template category
		// and the grid thumbnail set.
		imagePaths = getIntent().getStringArrayListExtra("arrayImage");
		imageCount = imagePaths.size();
		
		Log.v("test", " grid " + imagePaths.size());
		
		// The view has no size yet during onCreate, so the collage is built on the first layout
		// pass. The listener removes itself first, so later layout passes do not rebuild the grid
		// and add the pieces a second time.
		stickerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				stickerView.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
				
				// Both the width and the height are needed: the width is the side of the square
				// area and the height sets its vertical offset.
				float height = stickerView.getHeight();
				float width = stickerView.getWidth();
				
				applyGridLayout(width, height);
			}
		});
		initSeekBars();
		
		
		if(AdController.isAdAvailable(getApplication()))
			AdController.showAd();
	
	}
	
	/**
	 * Chooses one element uniformly with a fresh Random. An empty array makes nextInt(0) throw
	 * IllegalArgumentException.
	 */
	public static int pickRandom(int[] arr) {
		return arr[new Random().nextInt(arr.length)];
	}
	
	/**
	 * Binds views and prepares the progress dialog, the output and temp folders, and the texture
	 * strip. The initial draw colour is read from the default preferences key "color_1", with
	 * white if that key is unset.
	 */
	@SuppressWarnings("deprecation")
	private void initViews() {

		shadowButton = (ImageView) findViewById(R.id.imageView3DOption);
		shadowButton.setImageResource(R.drawable.btn_shadow_normal);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		stickerView.setDrawColor(prefs.getInt("color_1", Color.WHITE));

		adjustMenu = (LinearLayout) findViewById(R.id.bottom_adjust_menu_holder);
		gridOptionView = findViewById(R.id.grid_layout_option);

		filterView = findViewById(R.id.view_filter);
		progressDialog = new ProgressDialog(GridCollageStickerActivity.this);
		progressDialog.setMessage(getString(R.string.saving_image));
		progressDialog.setCancelable(false);

		// Both folders are created only when absent, and the mkdirs results are not checked. The
		// temp folder is deleted again when back finally finishes the activity.
		outputDir = new File(AppConstants.savePath);

		if (!outputDir.exists()) {
			outputDir.mkdirs();
		}
		
		File thumbnailDir = new File(AppConstants.tempPath);
		if(!thumbnailDir.exists())
			thumbnailDir.mkdirs();

		addTextButton = (ImageView) findViewById(R.id.imageViewAddText);
		drawButton = (ImageView) findViewById(R.id.imageViewDrawFreehand);
		textureButton = (ImageView) findViewById(R.id.image_view_edit);
		stickerButton = (ImageView) findViewById(R.id.imageViewSticker);
		borderButton = (ImageView) findViewById(R.id.imageViewborder);
		gridButton = (ImageView) findViewById(R.id.imageView_change_grid);
			
		textureOptionView = findViewById(R.id.teture_option);
		
		textureContainer =(LinearLayout) findViewById(R.id.containerTextures);
		
		// textureContainer has to be assigned before this call, because each texture tile is added
		// to it. The panel is then hidden until the texture button opens it.
		populateCategories();
		textureOptionView.setVisibility(View.GONE);

		textureButton.setImageResource(R.drawable.btn_texture_normal );

		bottomBar = (LinearLayout) findViewById(R.id.layoutbottomBar);
		topBar = findViewById(R.id.layouttopBarFreeHand);
		// Uses the display of the window service. getScreenSize falls back for platforms without
		// Display.getSize.
		screenSize = getScreenSize(((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay());

	}
	/**
	 * Assigned in initViews together with the other bottom-bar icons.
	 */
	private ImageView addTextButton;
	private ImageView borderButton;
	/**
	 * Each bar writes its progress straight into stickerView. onProgressChanged also runs for
	 * programmatic setProgress calls when the value changes, so setting the padding bar to 10
	 * applies a padding of 10 to the view.
	 */
	private void initSeekBars() {
		
		cornerSeekBar = (SeekBar) findViewById(R.id.seekbar_adjust_corner_round);
		cornerSeekBar
		.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				
				// fromUser is ignored, so a programmatic change applies the corner value too.
				stickerView.setCornerAngle(progress);
				
			}
		});
		
		paddingSeekBar = (SeekBar) findViewById(R.id.seekbar_adjust_padding);
		paddingSeekBar
		.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				stickerView.setBLockPadding(progress);
				
			}
		});
		
		zoomSeekBar = (SeekBar) findViewById(R.id.seekbar_adjust_zoom);
		
		zoomSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						
						// The zoom bar sets the mask scale of the view. Nothing in this file sets
						// its progress.
						stickerView.setMaskScale(progress);
						
					}
				});
				
	}
	
	/**
	 * Loads the template named "category" plus the image count, so four images give "category4".
	 * If there are no paths or the template has no cells, the activity finishes.
	 */
	private void applyGridLayout(float width, float height)  {

		if (imagePaths != null && imagePaths.size() > 0) {

			GridTemplate template = collageBuilder.loadTemplate(
					GridCollageStickerActivity.this, "rectangle",
					"category" + imagePaths.size());

			if (template != null && template.cells.size() > 0) {

				// Square collage area, centered vertically in the view
				GridTemplate frames = collageBuilder.scaleTemplate(template, width, width, 0,
						(height - width) / 2);
				
				// Example: a 1080 by 1920 view gives an offset of (1920 - 1080) / 2 = 420, so the
				// clip rect spans 0,420 to 1080,1500, the same square the template was scaled
				// into.
				stickerView.setFrameClipRect(new RectF(0,(height-width)/2,
						width,(height-width)/2+width));
				addImageStickers(imagePaths, frames.cells);
				// Each new layout starts on a randomly chosen texture from AppConstants.textures.
				textureId = pickRandom(AppConstants.textures);
				stickerView.setTexture(BitmapFactory.decodeResource(getResources(),
						textureId));
				
				// This goes through the padding listener, which calls setBLockPadding(10).
				paddingSeekBar.setProgress(10);
			} else {
				finish();
			}

		} else {
			finish();
		}

	}
	
	/**
	 * Rebuilds the same pieces in the cells of template variant gridIndex. Each piece keeps its
	 * bitmap, path, scale, rotation and translation. The old pieces are read from the view before
	 * clearImages runs, and an empty canvas leaves everything unchanged apart from the invalidate.
	 */
	private void changeGridLayout(int gridIndex,float width, float height)  {
		
		// The tapped piece is dropped because the piece objects are about to be replaced by new
		// ones.
		selectedSticker = null;
	    
		List<Object> pieceStickers =  stickerView.getImages();
	  
		if(pieceStickers != null && pieceStickers.size()>0)
		{
			GridTemplate template = collageBuilder.loadTemplate(
					GridCollageStickerActivity.this, "rectangle",
					"category" + imagePaths.size(),gridIndex);

			if (template != null && template.cells.size() > 0) {

				GridTemplate frames = collageBuilder.scaleTemplate(template, width, width, 0,
						(height - width) / 2);
				
				stickerView.clearImages();
				int pieceIndex = -1;
				// Cell i receives entry i of getImages(). Entries that are not PieceSticker are
				// skipped, which leaves their cell empty, and the loop stops at whichever of the
				// path and cell counts is smaller.
				for(int i=0;i<imagePaths.size() &&  i<frames.cells.size();i++)
				{
					if(pieceStickers.get(i) instanceof PieceSticker)
					{
						// Rebuild each piece in its new cell, keeping its image and adjustments
						PieceSticker piece = new PieceSticker(((PieceSticker)pieceStickers.get(i)).getBitmap(),getResources());
						piece.setScale(((PieceSticker)pieceStickers.get(i)).getScale());
				
						piece.setFrame(this.getResources(), frames.cells.get(i),
								1000, 1000);
					
						piece.setImagePath( ((PieceSticker)pieceStickers.get(i)).getImagePath());
					
						piece.setRotation( ((PieceSticker)pieceStickers.get(i)).getRotation());
					
						piece.setTranslation( ((PieceSticker)pieceStickers.get(i)).getTranslation());
				
						stickerView.addPiece(piece);
						stickerView.placePiece(this, piece.getStartX(),
								piece.getStartY(), piece.getFrameRect());
						pieceIndex++;
					}
				}
				stickerView.setFrameClipRect(new RectF(0,(height-width)/2,
				width,(height-width)/2+width));
				// A grid change also picks a new random texture, replacing any texture the user
				// chose from the strip.
				textureId = pickRandom(AppConstants.textures);
				stickerView.setTexture(BitmapFactory.decodeResource(getResources(),
						textureId));
				
				// The sliders are synced to the view's current values. setProgress triggers the
				// listener only when the value changes, so the corner angle is also applied
				// directly after it.
				int padding =  stickerView.getBlockPadding();
				paddingSeekBar.setProgress(padding);
				int cornerRadius = stickerView.getCornerAngle();
				cornerSeekBar.setProgress(cornerRadius);
				stickerView.setCornerAngle(cornerRadius);
			} else {
				// If a variant index has no template, the activity finishes.
				finish();
			}
		}
		stickerView.invalidate();
		
	}

	/**
	 * Each image is decoded within 500 by 500 and paired with the cell at the same index. Paths
	 * beyond the cell count are not placed. The path stored on each piece is read from the
	 * imagePaths field, not from the path parameter, so both are expected to be the same list.
	 */
	private void addImageStickers(List<String> path, List<List<ControlPoint>> categoryFrame) {

		for (int position = 0; position < path.size()
				&& position < categoryFrame.size(); position++) {

			PieceSticker piece = new PieceSticker(BitmapHelper.decodeBitmap(GridCollageStickerActivity.this, path.get(position),
					500, 500), getResources());
			piece.setFrame(this.getResources(), categoryFrame.get(position),
					1000, 1000);
			piece.setImagePath(imagePaths.get(position));
			stickerView.addPiece(piece);
			stickerView.placePiece(this, piece.getStartX(),
					piece.getStartY(), piece.getFrameRect());

		}
		
		stickerView.invalidate();

	}
	
	/**
	 * TextArtLibActivity keeps the text bitmap in a static field. It is recycled here and set to
	 * null so that later checks do not reach a recycled bitmap.
	 */
	@Override
	protected void onDestroy() {

		if(TextArtLibActivity.textBitmap != null )
		{
			TextArtLibActivity.textBitmap.recycle();
			TextArtLibActivity.textBitmap = null;
		}
		
		super.onDestroy();
	}

	/**
	 * Dispatches by view id. Each panel button hides the other panels, resets the six bar icons to
	 * normal and then marks its own icon, so pressing the same button again closes its panel.
	 */
	@Override
	public void	 onClick(View v) {
		Animation anim;
		
		switch (v.getId())
		{
		case R.id.imageViewSticker:

			filterView.setVisibility(View.GONE);
			stickerView.setFreHandDrawMode(false);

			textureOptionView.clearAnimation();
			textureOptionView.setVisibility(View.GONE);
			
			topBar.setVisibility(View.GONE);
			gridOptionView.setVisibility(View.GONE);
			adjustMenu.setVisibility(View.GONE);
								
			shadowButton.setImageResource(R.drawable.btn_shadow_normal);
				
			anim = AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.grid_collage_top_to_bottom_anim);

			anim.setAnimationListener(new Animation.AnimationListener()
			{

				@Override
				public void onAnimationEnd(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
				
			addTextButton.setImageResource(R.drawable.btn_text_normal);
			drawButton.setImageResource(R.drawable.btn_draw_normal);
			textureButton.setImageResource(R.drawable.btn_texture_normal);
			stickerButton.setImageResource(R.drawable.btn_stickers_normal);
			borderButton.setImageResource(R.drawable.btn_adjust_normal);
			gridButton.setImageResource(R.drawable.btn_grids_normal);
				
			addTextButton.setImageResource(R.drawable.btn_text_normal);
			drawButton.setImageResource(R.drawable.btn_draw_normal);
			textureButton.setImageResource(R.drawable.btn_texture_normal);
			stickerButton.setImageResource(R.drawable.btn_stickers_selected);
			borderButton.setImageResource(R.drawable.btn_adjust_normal);
			gridButton.setImageResource(R.drawable.btn_grids_normal);
				
			// The sticker picker is given drawable ids for its back button, done button and top
			// bar. The chosen paths come back under REQUEST_STICKERS.
			Intent intent = new Intent(this, StickerCategoryActivity.class);
			intent.putExtra("back_button", R.drawable.selector_back);
			intent.putExtra("done_button",
					R.drawable.c_selector_buttondone);
			intent.putExtra("top_bar", R.drawable.bg_common);
				
			startActivityForResult(intent, REQUEST_STICKERS);
			
			break;
		case R.id.imageViewAddText:

			filterView.setVisibility(View.GONE);
			
			topBar.setVisibility(View.GONE);
			textureOptionView.setVisibility(View.GONE);
			gridOptionView.setVisibility(View.GONE);
			adjustMenu.setVisibility(View.GONE);
			
			stickerView.setFreHandDrawMode(false);

			addTextButton.setImageResource(R.drawable.btn_text_normal);
			drawButton.setImageResource(R.drawable.btn_draw_normal);
			textureButton.setImageResource(R.drawable.btn_texture_normal);
			stickerButton.setImageResource(R.drawable.btn_stickers_normal);
			borderButton.setImageResource(R.drawable.btn_adjust_normal);
			gridButton.setImageResource(R.drawable.btn_grids_normal);
			
			
			addTextButton.setImageResource(R.drawable.btn_text_selected);
			drawButton.setImageResource(R.drawable.btn_draw_normal);
			textureButton.setImageResource(R.drawable.btn_texture_normal);
			stickerButton.setImageResource(R.drawable.btn_stickers_normal);
			borderButton.setImageResource(R.drawable.btn_adjust_normal);
			gridButton.setImageResource(R.drawable.btn_grids_normal);
			
			shadowButton.setImageResource(R.drawable.btn_shadow_normal);
			
			// The current textureId is passed on to the text art screen.
			Intent addTextIntent = new Intent(this, TextArtLibActivity.class);
			
			addTextIntent.putExtra(TextArtExtras.TEXTURE_ID, textureId);
			startActivityForResult(addTextIntent, REQUEST_TEXT_ART);
			
			break;
		case R.id.imageViewDrawFreehand:

			filterView.setVisibility(View.GONE);
			
			textureOptionView.setVisibility(View.GONE);
			
			// A visible top bar means drawing mode is on, so this press turns drawing off.
			// Otherwise the brush panel opens and the top bar is shown.
			if (topBar.isShown()) {
				gridOptionView.setVisibility(View.GONE);
				adjustMenu.setVisibility(View.GONE);
				topBar.setVisibility(View.GONE);
				topBar.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(),
						R.anim.grid_collage_bottom_to_up_anim));
				
				addTextButton.setImageResource(R.drawable.btn_text_normal);
				drawButton.setImageResource(R.drawable.btn_draw_normal);
				textureButton.setImageResource(R.drawable.btn_texture_normal);
				stickerButton.setImageResource(R.drawable.btn_stickers_normal);
				borderButton.setImageResource(R.drawable.btn_adjust_normal);
				gridButton.setImageResource(R.drawable.btn_grids_normal);
				
			} else {
				
				brushDialog();
				gridOptionView.setVisibility(View.GONE);
				adjustMenu.setVisibility(View.GONE);
				topBar.setVisibility(View.VISIBLE);
				topBar.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(),
						R.anim.grid_collage_bottom_to_up_anim));
			

				addTextButton.setImageResource(R.drawable.btn_text_normal);
				drawButton.setImageResource(R.drawable.btn_draw_selected);
				textureButton.setImageResource(R.drawable.btn_texture_normal);
				stickerButton.setImageResource(R.drawable.btn_stickers_normal);
				borderButton.setImageResource(R.drawable.btn_adjust_normal);
				gridButton.setImageResource(R.drawable.btn_grids_normal);
			}
			
			shadowButton.setImageResource(R.drawable.btn_shadow_normal);
			// After the toggle, drawing mode follows the visibility of the top bar.
			stickerView.setFreHandDrawMode(topBar.getVisibility() == View.VISIBLE);
			break;
		case R.id.image_view_save:

			topBar.setVisibility(View.GONE);
			textureOptionView.setVisibility(View.GONE);
			gridOptionView.setVisibility(View.GONE);
			adjustMenu.setVisibility(View.GONE);
			
			addTextButton.setImageResource(R.drawable.btn_text_normal);
			drawButton.setImageResource(R.drawable.btn_draw_normal);
			textureButton.setImageResource(R.drawable.btn_texture_normal);
			stickerButton.setImageResource(R.drawable.btn_stickers_normal);
			borderButton.setImageResource(R.drawable.btn_adjust_normal);
			gridButton.setImageResource(R.drawable.btn_grids_normal);
			shadowButton.setImageResource(R.drawable.btn_shadow_normal);
			
			// Saving requires at least one image item on the canvas. Otherwise a toast is shown.
			if(stickerView.getImages().size()>0)
			{
				stickerView.setFreHandDrawMode(false);
				// Drawing mode is turned off and selectOff is raised with all items deselected
				// while the capture runs, then lowered right after. The bitmap is drawn in that
				// state.
				stickerView.selectOff = true;
				stickerView.deselectAll();
	
				// With no pending text this deselects every text item. If selectedText is set,
				// that item is selected again.
				refreshTextSelection();
				
				// The capture runs on the UI thread. At 4 bytes per pixel, a 1080x1920 view needs
				// about 8.3 MB, and only the write runs in SaveImageTask.
				Bitmap out = captureBitmap();
				stickerView.selectOff = false;
				if( out != null )
				{
					// The captured bitmap is handed to SaveImageTask, which runs as an async task.
					new SaveImageTask(this,out).execute();
				}
				
			}
			else
			{
				Toast.makeText(this, getString(R.string.toast_msg_save_clicked), Toast.LENGTH_LONG).show();
			}
		
			break;

		// Toggles the grid panel. Opening it fills the thumbnail strip again for the current image
		// count.
		case R.id.imageView_change_grid:
			filterView.setVisibility(View.GONE);
			stickerView.setFreHandDrawMode(false);
			gridOptionView.clearAnimation();
			textureOptionView.setVisibility(View.GONE);
			topBar.setVisibility(View.GONE);

			adjustMenu.setVisibility(View.GONE);
			
			if(gridOptionView.isShown())
			{
				anim = AnimationUtils.loadAnimation(getApplicationContext(),
						R.anim.grid_collage_top_to_bottom_anim);

				anim.setAnimationListener(new Animation.AnimationListener()
				{

					@Override
					public void onAnimationEnd(Animation animation) {
						gridOptionView.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationStart(Animation animation) {
					}
				});
				gridOptionView.startAnimation(anim);
				
				addTextButton.setImageResource(R.drawable.btn_text_normal);
				drawButton.setImageResource(R.drawable.btn_draw_normal);
				textureButton.setImageResource(R.drawable.btn_texture_normal);
				stickerButton.setImageResource(R.drawable.btn_stickers_normal);
				borderButton.setImageResource(R.drawable.btn_adjust_normal);
				gridButton.setImageResource(R.drawable.btn_grids_normal);
			}
			else
			{
				addTextButton.setImageResource(R.drawable.btn_text_normal);
				drawButton.setImageResource(R.drawable.btn_draw_normal);
				textureButton.setImageResource(R.drawable.btn_texture_normal);
				stickerButton.setImageResource(R.drawable.btn_stickers_normal);
				borderButton.setImageResource(R.drawable.btn_adjust_normal);
				gridButton.setImageResource(R.drawable.btn_grids_selected);
			
				GridThumbnailLoader.populate(this,
						(LinearLayout) findViewById(R.id.linearLayout_grid_thumbnail),
						new View.OnClickListener() {
									
							@Override
							public void onClick(View v) {
										
								// Thumbnail view ids carry the grid index offset by 1400, so a
								// view with id 1402 loads variant 2.
								int gridIndex = v.getId() - 1400 ;
									
								// The view size is read at click time, because changeGridLayout
								// scales the template again from it.
								changeGridLayout(gridIndex, stickerView.getWidth(), stickerView.getHeight());
							}
						},
						GridTypes.forImageCount(imageCount));
			
				gridOptionView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
						R.anim.grid_collage_bottom_to_up_anim));
				gridOptionView.setVisibility(View.VISIBLE);
			
			}
			shadowButton.setImageResource(R.drawable.btn_shadow_normal);	
			break;
			// Toggles the texture panel. Hiding waits for the slide-down animation to end before
			// setting the panel to GONE.
			case R.id.image_view_edit:

				filterView.setVisibility(View.GONE);
				
				stickerView.setFreHandDrawMode(false);
				topBar.setVisibility(View.GONE);
				gridOptionView.setVisibility(View.GONE);
				adjustMenu.setVisibility(View.GONE);
				
				if(textureOptionView.isShown())
				{
					anim = AnimationUtils.loadAnimation(getApplicationContext(),
							R.anim.grid_collage_top_to_bottom_anim);

					anim.setAnimationListener(new Animation.AnimationListener()
					{

						@Override
						public void onAnimationEnd(Animation animation) {
						
							textureOptionView.setVisibility(View.GONE);

						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationStart(Animation animation) {
						}
					});
					textureOptionView.startAnimation(anim);
					
					addTextButton.setImageResource(R.drawable.btn_text_normal);
					drawButton.setImageResource(R.drawable.btn_draw_normal);
					textureButton.setImageResource(R.drawable.btn_texture_normal);
					stickerButton.setImageResource(R.drawable.btn_stickers_normal);
					borderButton.setImageResource(R.drawable.btn_adjust_normal);
					gridButton.setImageResource(R.drawable.btn_grids_normal);
				}
				else
				{
				
				textureOptionView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
						R.anim.grid_collage_bottom_to_up_anim));
				// Setting a parent to VISIBLE does not change the children's own visibility, so
				// the whole strip is made visible item by item.
				showViewTree(textureContainer);
				textureOptionView.setVisibility(View.VISIBLE);
				
				addTextButton.setImageResource(R.drawable.btn_text_normal);
				drawButton.setImageResource(R.drawable.btn_draw_normal);
				textureButton.setImageResource(R.drawable.btn_texture_selected);
				stickerButton.setImageResource(R.drawable.btn_stickers_normal);
				borderButton.setImageResource(R.drawable.btn_adjust_normal);
				gridButton.setImageResource(R.drawable.btn_grids_normal);
				}
				
				shadowButton.setImageResource(R.drawable.btn_shadow_normal);	
				
				break;
			
			
		// Toggles the adjust menu holding the padding, corner and zoom bars, using the same
		// animate-then-hide pattern as the other panels.
		case R.id.imageViewborder:
				
			filterView.setVisibility(View.GONE);

			topBar.setVisibility(View.GONE);
			textureOptionView.setVisibility(View.GONE);
			stickerView.setFreHandDrawMode(false);
			
			addTextButton.setImageResource(R.drawable.btn_text_normal);
			drawButton.setImageResource(R.drawable.btn_draw_normal);
			textureButton.setImageResource(R.drawable.btn_texture_normal);
			stickerButton.setImageResource(R.drawable.btn_stickers_normal);
			borderButton.setImageResource(R.drawable.btn_adjust_selected);
			gridButton.setImageResource(R.drawable.btn_grids_normal);
			
			shadowButton.setImageResource(R.drawable.btn_shadow_normal);	
			gridOptionView.setVisibility(View.GONE);
		
			if(adjustMenu.isShown())
				{
					anim = AnimationUtils.loadAnimation(getApplicationContext(),
							R.anim.grid_collage_top_to_bottom_anim);

					anim.setAnimationListener(new Animation.AnimationListener()
					{

						@Override
						public void onAnimationEnd(Animation animation) {
						
							adjustMenu.setVisibility(View.GONE);

						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationStart(Animation animation) {
						}
					});
					adjustMenu.startAnimation(anim);
					
					addTextButton.setImageResource(R.drawable.btn_text_normal);
					drawButton.setImageResource(R.drawable.btn_draw_normal);
					textureButton.setImageResource(R.drawable.btn_texture_normal);
					stickerButton.setImageResource(R.drawable.btn_stickers_normal);
					borderButton.setImageResource(R.drawable.btn_adjust_normal);
					gridButton.setImageResource(R.drawable.btn_grids_normal);
				}
		else
		{
			
			addTextButton.setImageResource(R.drawable.btn_text_normal);
			drawButton.setImageResource(R.drawable.btn_draw_normal);
			textureButton.setImageResource(R.drawable.btn_texture_normal);
			stickerButton.setImageResource(R.drawable.btn_stickers_normal);
			borderButton.setImageResource(R.drawable.btn_adjust_selected);
			gridButton.setImageResource(R.drawable.btn_grids_normal);
			
			adjustMenu.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.grid_collage_bottom_to_up_anim));
			adjustMenu.setVisibility(View.VISIBLE);
		}
			
			
			
			break;
		// Switches the 3D shadow mode of the view and shows the matching icon.
		case R.id.imageView3DOption:
			
			if (stickerView.is3DEnabled()) {
				
				stickerView.set3DEnabled(false);
				shadowButton.setImageResource(R.drawable.btn_shadow_normal);
			} else {
				stickerView.set3DEnabled(true);
				shadowButton.setImageResource(R.drawable.btn_shadow_selected);
			}
			break;	
			
			// The brush size, undo and redo buttons each switch drawing mode on before acting.
			case R.id.imageViewBrushSize:
				stickerView.setFreHandDrawMode(true);
				brushDialog();
		
			break;
			
			case R.id.imageViewUndoClick:
				stickerView.setFreHandDrawMode(true);
				stickerView.undo();
				break;
			case R.id.imageViewRedoClick:
				stickerView.setFreHandDrawMode(true);
				stickerView.redo();
		
			break;
			
			// Leaves drawing mode and brings the bottom bar back if the drawing top bar was open.
			case R.id.imageViewDoneClick:

				filterView.setVisibility(View.GONE);
				stickerView.setFreHandDrawMode(false);
				
				if (topBar.isShown()) {
					bottomBar.setVisibility(View.VISIBLE);
					topBar.setVisibility(View.GONE);
				}
				
				addTextButton.setImageResource(R.drawable.btn_text_normal);
				drawButton.setImageResource(R.drawable.btn_draw_normal);
				textureButton.setImageResource(R.drawable.btn_texture_normal);
				stickerButton.setImageResource(R.drawable.btn_stickers_normal);
				borderButton.setImageResource(R.drawable.btn_adjust_normal);
				gridButton.setImageResource(R.drawable.btn_grids_normal);
		
			break;
			
			default:
				break;
		}
	}
	

	
	/**
	 * Builds a new brush panel with the colour from ActivityHelper.getDrawColor and the last
	 * brushStyle. If the panel reports it is showing, its view is removed from the colour layout.
	 * Otherwise the view is added to R.id.colorRelative and shown. colorLayout is first assigned
	 * here.
	 */
	public void brushDialog()
	{

    	brushDialog = new BrushPickerPanel(this, ActivityHelper.getDrawColor(this), true, 
				new ColorPicker.OnColorPickedListener()
				{
					// Colour picks and cancels are not handled here. Brush changes reach
					// onDrawingObjectChanged through the DrawingObjectListener passed as this.
					@Override
					public void onColorPicked(ColorPicker colorPicker, int color) 
					{
					}

					@Override
					public void onCancel(ColorPicker colorPicker)
					{
					}
					
				}, this, this.brushStyle);
    	
    	if(brushDialog.isShowing())	
    	{
			colorLayout.removeView(brushView);
    		brushDialog.dismiss();
    	}
    	else
    	{
    		brushView = brushDialog.getView();
		   	
		   	colorLayout = 	(RelativeLayout) findViewById(R.id.colorRelative);
			colorLayout.addView(brushView);
			
			brushDialog.show();
			colorLayout.setClickable(true);
   	}
	}
	
  /**
   * Renders the whole view into an ARGB_8888 bitmap of the same size. A view of zero width or
   * height makes createBitmap throw IllegalArgumentException.
   */
  private Bitmap captureBitmap() {
	  
	  Bitmap bitmap = Bitmap.createBitmap(stickerView.getWidth(), stickerView.getHeight(),
	            Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		stickerView.draw(canvas);
		return bitmap;		
	}

  /**
   * Inflates one tile per entry of AppConstants.textures and shows the texture itself as the
   * tile's icon. Tapping a tile decodes that texture resource and applies it to the view.
   */
  private void populateCategories() {
		
		LayoutInflater layoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		for (int index = 0; index < AppConstants.textures.length; index++) {

			RelativeLayout categoryLayout = (RelativeLayout) layoutInflater
					.inflate(R.layout.grid_collage_layout_category, null);

			// The view id carries the texture index, offset by 1000
			categoryLayout.setId(index + 1000);
			categoryLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					int position = v.getId() - 1000;

					stickerView.setTexture(BitmapFactory.decodeResource(
							getResources(), AppConstants.textures[position]));

				}
			});
			ImageView featureIcon = (ImageView) categoryLayout
					.findViewById(R.id.imageViewCategoryIcon);

			featureIcon.setBackgroundResource(AppConstants.textures[index]);

			textureContainer.addView(categoryLayout);
		}

	}

  /**
   * The point holds the full display width and height in pixels. It is used only by the unused
   * branch of the code-200 result.
   */
  @SuppressWarnings("deprecation")
	@Deprecated
  @SuppressLint("NewApi")
  private static Point getScreenSize(Display display) {
      Point size = new Point();
      try {
          display.getSize(size);
      }
      catch (NoSuchMethodError e) {
          // getSize is missing on older platforms
          size.x = display.getWidth();
          size.y = display.getHeight();
      }
      return size;
  }
  
	  /**
	   * Closes one layer per press, in a fixed order: brush panel, drawing bar, texture panel,
	   * grid panel, adjust menu. Only when none of these is open does it show an ad if one is
	   * available, delete the temp folder and finish.
	   */
	  @Override
	  public void onBackPressed() {
		  
		  	addTextButton.setImageResource(R.drawable.btn_text_normal);
			textureButton.setImageResource(R.drawable.btn_texture_normal);
			stickerButton.setImageResource(R.drawable.btn_stickers_normal);
			borderButton.setImageResource(R.drawable.btn_adjust_normal);
		  
		  
	        // colorLayout is set whenever the panel has been shown, so the null check on
	        // brushDialog is enough here.
	        if(brushDialog!=null && brushDialog.isShowing())	
	        {
	        	colorLayout.removeView(brushView);
	        	colorLayout.setClickable(false);
	    		brushDialog.dismiss();
	        }
	        else if(topBar.isShown())
	        {
	        	stickerView.setFreHandDrawMode(false);
	        	topBar.setVisibility(View.GONE);
	        	drawButton.setImageResource(R.drawable.btn_draw_normal);
	        } 
	        else if(textureOptionView.isShown())
	        {
	        	textureOptionView.setVisibility(View.GONE);
	        
	        } 
	        else if(gridOptionView.isShown())
	        {
	        	gridOptionView.setVisibility(View.GONE);
	        	gridButton.setImageResource(R.drawable.btn_grids_normal);
	        } 
	        else if(adjustMenu.isShown())
	        {
	        	adjustMenu.setVisibility(View.GONE);
	        	
	        } 
	        else {
	        	if(AdController.isAdAvailable(getApplication()))
	        		AdController.showAd();
	    		deleteRecursive(new File(AppConstants.tempPath));
	    		
	            finish();
	        }
	    }
	  
	  	/**
	  	 * Deletes depth first because File.delete fails on a directory that still has entries. The
	  	 * directory itself is deleted last.
	  	 */
	  	void deleteRecursive(File fileOrDirectory) {
		    if (fileOrDirectory.isDirectory())
		        for (File child : fileOrDirectory.listFiles())
		            deleteRecursive(child);

		    fileOrDirectory.delete();
		}
	

	/**
	 * Decodes the drawable resource, wraps it as a TextSticker and places it at the view centre.
	 * For example, a 1080 by 1500 view gives position 540,750.
	 */
	@Override
	public void addDrawableSticker(int resId) {
		
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
		TextSticker sticker = new TextSticker(bitmap, getResources());
		stickerView.addSticker(sticker);

		int[] position = new int[2];
		position[0] = stickerView.getWidth() / 2;
		position[1] = stickerView.getHeight() / 2;

		stickerView.placeSticker(this, true, position);
		stickerView.invalidate();
		
	}
	
	/**
	 * Only RESULT_OK results are handled. Any other result sets RESULT_CANCELED on this activity
	 * and resets the text and sticker icons.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			// Code 200 does not match any request code launched in this file. It decodes
			// editImagePath at 300 by 300 and gives the new bitmap and path to the piece in the
			// image list that equals selectedSticker.
			case 200:
				if (data != null && data.getExtras() != null)
				{
				}
				// photo size
				int width;
				int height;
				if (useFixedSize)
				{
					width = 300;
					height = 300;
				} else
				{
					width = screenSize.x / 2;
					height = screenSize.y / 2;
				}
				
				if (useFixedSize)
				{
					Bitmap selectedBitmap = BitmapHelper
							.decodeBitmap(GridCollageStickerActivity.this,
									editImagePath,
									width, height);

					List<Object> images = stickerView.getImages();
					for (Object c : images)
					{
						if (c.equals(selectedSticker))
						{
							selectedSticker.setBitmap(selectedBitmap);
							selectedSticker.setImagePath(editImagePath);
						}
					}
				} else
				{
					stickerView.invalidate();
					editImagePath = null;
				}
				break;
				// addTextSticker sets selectedText to the new item, so the refresh that follows
				// makes the new text the only selected one.
				case REQUEST_TEXT_ART:  // Text  Art library 
					String textImagePath=data.getStringExtra("textimgurl");
					if(textImagePath!=null){
						addTextSticker(textImagePath);
					
						refreshTextSelection();
					}
				break;
				// The edited text comes back as a new image path. The old item is removed and a
				// new one is added, so the edited text is placed at the centre again.
				case REQUEST_EDIT_TEXT:
					if(resultCode  ==  RESULT_OK && data != null )
					{
						String editedTextImagePath=data.getStringExtra("textimgurl");
							if(editedTextImagePath!=null){
								
								if(editingText != null )
									stickerView.removeItem(editingText);
								addTextSticker(editedTextImagePath);	
								editingText = null;
							}
					}
					break;
				// Paths chosen in the sticker picker are loaded and added by addStickerFiles,
				// which skips a null list.
				case REQUEST_STICKERS:
					ArrayList<String> stickerPathList=data.getStringArrayListExtra("StickerpathList");
					addStickerFiles(stickerPathList);
				break;
			}
		} else
		{
			setResult(RESULT_CANCELED);	
			
			addTextButton.setImageResource(R.drawable.btn_text_normal);
			
			stickerButton.setImageResource(R.drawable.btn_stickers_normal);
			
		}
	}
	
	/**
	 * Records the selected piece's path for the code-200 result. selectedSticker has to be set
	 * before this runs.
	 */
	public void showEditImageOptions(View button)
	{

		editImagePath = selectedSticker
				.getImagePath();
		
	}

	/**
	 * Decodes the rendered text image. A file that fails to decode adds nothing. Text data comes
	 * from the static TextArtLibActivity.textData.
	 */
	private void addTextSticker(String path) 
	{
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap != null)
		{
			StickerItem textSticker = new StickerItem(bitmap,
					getResources());

			textSticker.setImageMode(false);
			textSticker.setTextMode(true);
			
			textSticker.setTextData(TextArtLibActivity.textData);
			stickerView.addText(textSticker);
			
			// A non-empty selectedColor is used once and then cleared. Otherwise defaultColor is
			// applied and then cleared, so later calls can see it as null.
			if(TextColorHolder.selectedColor != null &&  !  TextColorHolder.selectedColor.equals("")) {
				
				textSticker.setTextColor(TextColorHolder.selectedColor);
				TextColorHolder.selectedColor = null;
			} else {
				
				textSticker.setTextColor(TextColorHolder.defaultColor);
				TextColorHolder.defaultColor = null;
			}
			
			// Example: a 400 by 100 bitmap on a 1080 by 1500 view gives centre 540,750 and the
			// rect 340,650 to 740,850. Only the horizontal extent uses half the bitmap size.
			int centerX = stickerView.getWidth() / 2;
			int centerY = stickerView.getHeight() / 2;

			RectF rect =new RectF(centerX - bitmap.getWidth()/2 , centerY - bitmap.getHeight(), centerX + bitmap.getWidth()/2,bitmap.getHeight() + centerY ); 
			
			
			textSticker.setSelected(true);
			textSticker.setBorderColor(Color.parseColor("#ff6600"));
			textSticker.setEditIcon(BitmapFactory.decodeResource(getResources(),
					R.drawable.edit));
			textSticker.setCloseIcon(BitmapFactory.decodeResource(getResources(),
					R.drawable.close));
			
			stickerView.placeText(this, rect);
			stickerView.invalidate();

			selectedText = textSticker;

		}
	}
	/**
	 * Deselects every StickerItem in the view's text list. If selectedText is set, that item is
	 * selected again. selectedText ends as null in both cases, so each pending selection is
	 * applied once.
	 */
	public void refreshTextSelection() {
		if(selectedText != null ) {
			for(int position =0;position< stickerView.getText().size();position++)
			{
				if(stickerView.getText().get(position) instanceof StickerItem)
				{
					((StickerItem) stickerView.getText().get(position))
							.setSelected(false);
					stickerView.invalidate();
				}
			}

			if (selectedText instanceof StickerItem) {
				((StickerItem) selectedText).setSelected(true);
				stickerView.invalidate();
			}
		} else {

			for(int position =0;position< stickerView.getText().size();position++)
			{
				if(stickerView.getText().get(position) instanceof StickerItem)
				{
					((StickerItem) stickerView.getText().get(position))
							.setSelected(false);
					stickerView.invalidate();
				}
			}
		}

		selectedText = null;
	}
	
	/**
	 * Closes the filter view and reopens the adjust menu.
	 */
	public void onClickEffectDone(View doneButton)
	{

		adjustMenu.setVisibility(View.VISIBLE);
		filterView.setVisibility(View.GONE);
		
	}
	
	/**
	 * Each path is loaded through ImageLoader. Paths that yield no bitmap are skipped, and the rest are
	 * placed at the view centre. A null list adds nothing.
	 */
	private void addStickerFiles(
			ArrayList<String> stickerPathList)
	{
	

		if(stickerPathList!=null)
		{	
			for (int index = 0; index < stickerPathList
					.size(); index++)
			{
				Bitmap bitmap = ImageLoader
						.getInstance()
						.loadImageSync(stickerPathList.get(index));

				if (bitmap != null)
				{
					TextSticker sticker = new TextSticker(
							bitmap, getResources());
					stickerView.addSticker(sticker);
					int[] position  = new int[2];
					position[0] = stickerView.getWidth() / 2;
					position[1] = stickerView.getHeight() / 2;

					stickerView.placeSticker(this, true,
							position);

				}

			}
			stickerView.invalidate();
		}

	}

	/**
	 * Passes the brush object to the view and copies its size, alpha, hardness (truncated to int),
	 * texture and blend into a new BrushSettings. The next brushDialog call receives these
	 * settings. A non-null object must be a DrawingObject.
	 */
	@Override
	public void onDrawingObjectChanged(Object object) {

		if(object != null) {
			
			stickerView.setDrawingObject(object);
			
			drawingObject = (DrawingObject)object;
			int brushSize = drawingObject.getSize();
			int alpha = drawingObject.getAlpha();
			int hardness = (int)drawingObject.getHardness();
			int texture = drawingObject.getTexture();
			int blend = drawingObject.getBlend();
			brushStyle = new BrushSettings();
			brushStyle.setWidth(brushSize);
			brushStyle.setAlpha(alpha);
			brushStyle.setHardness(hardness);
			brushStyle.setTexture(texture);
			brushStyle.setBlend(blend);
		}
		
	}
	
	/**
	 * Recursively sets a view and all of its descendants to GONE, children first.
	 */
	private void hideViewTree(View view) 
	{
		if(view instanceof ViewGroup) 
		{
			int childCount = ((ViewGroup)view).getChildCount();
			for(int i = 0; i < childCount; i++)	
			{
				hideViewTree(((ViewGroup)view).getChildAt(i));
			}
			view.setVisibility(View.GONE);
		} 
		else
		{
			view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Mirror of hideViewTree, setting each descendant and then the parent to VISIBLE.
	 */
	private void showViewTree(View view) 
	{
		if(view instanceof ViewGroup) 
		{
			int childCount = ((ViewGroup)view).getChildCount();
			for(int i = 0; i < childCount; i++)	
			{
				showViewTree(((ViewGroup)view).getChildAt(i));
			}
			view.setVisibility(View.VISIBLE);
		} 
		else
		{
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * When the request succeeds and the item is non-null, a single-choice dialog offers delete.
	 * Any choice removes the item, because only one option exists.
	 */
	@Override
	public void onTextDeleteRequest(final Object item, TouchHandler.TouchPoint touchPoint, boolean success) {
		if(success) {

			String[] optionsStr = new String[1];
			optionsStr[0] = getString(R.string.delete);

			// show options
			if (item != null) 
			{
				AlertDialog.Builder chooseOptionAlert = new AlertDialog.Builder(
						GridCollageStickerActivity.this);
				chooseOptionAlert.setItems(optionsStr,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog, int which) {

								stickerView.removeItem(item);

							}
						});
				AlertDialog chooseOption = chooseOptionAlert.create();

				chooseOption.show();

			}

		}
		
	}

	/**
	 * Only autoSelect requests open the editor, and the item must be a StickerItem. The static
	 * textData is set before launching so the editor opens in edit mode with the current text. The
	 * result arrives under REQUEST_EDIT_TEXT.
	 */
	@Override
	public void onTextEditRequest(Object item, TouchHandler.TouchPoint touchPoint, boolean autoSelect) {
		if(autoSelect) {
			editingText = (StickerItem)item;
			
			Intent editTextIntent = new Intent(this,
					TextArtLibActivity.class);
			editTextIntent.putExtra("quotes",
					((StickerItem) item).getText());
			editTextIntent.putExtra(
					TextArtExtras.EDIT_MODE, true);
			TextArtLibActivity.textData = editingText.getTextData();
			startActivityForResult(editTextIntent,
					REQUEST_EDIT_TEXT);


		}
	}

	/**
	 * A tapped piece or sticker deselects all text items, and a piece is also kept in
	 * selectedSticker. A tapped text item becomes the only selected text. A null item deselects
	 * all text.
	 */
	@Override
	public void onItemSelected(Object item, TouchHandler.TouchPoint touchPoint) {
		if(item != null ) {
			if(item instanceof TextSticker || item instanceof PieceSticker)
			{
				
				if (item instanceof PieceSticker) {
					selectedSticker = (PieceSticker) item;
				}
				for(int i =0;i< stickerView.getText().size();i++)
				{
					if(stickerView.getText().get(i) instanceof StickerItem)
					{
						((StickerItem) stickerView.getText().get(i))
								.setSelected(false);
						stickerView.invalidate();
					}
				}
				
			}
			else if(item instanceof StickerItem)
			{
				selectedText = (StickerItem) item;
				refreshTextSelection();
			} 
		} else {

			for(int i =0;i< stickerView.getText().size();i++)
			{
				if(stickerView.getText().get(i) instanceof StickerItem)
				{
					((StickerItem) stickerView.getText().get(i))
							.setSelected(false);
					stickerView.invalidate();
				}
			}
		}
	
	}

	/**
	 * Last tapped image piece. It is cleared on every grid change and read by showEditImageOptions
	 * and the code-200 result.
	 */
	PieceSticker selectedSticker;
	/**
	 * Pieces get no options. A TextSticker gets the Options1 dialog, where the first choice
	 * removes it from the view and the other choices do nothing.
	 */
	@Override
	public void showItemOptions(final Object item, TouchHandler.TouchPoint touchPoint) {
		if (!(item instanceof PieceSticker)) {
			if (item instanceof TextSticker) {
				if(item != null )
				{
				
					AlertDialog.Builder chooseOptionAlert = new AlertDialog.Builder(
							GridCollageStickerActivity.this);
					chooseOptionAlert
							.setTitle(R.string.choose_your_option);
			
					chooseOptionAlert.setItems(R.array.Options1,
							new DialogInterface.OnClickListener() {
			
								@Override
								public void onClick(
										DialogInterface dialog, int which) {
			
									if (which == 0) {
										stickerView.removeItem(item);
			
									}
								}
							});
					AlertDialog chooseOption = chooseOptionAlert.create();
			
					chooseOption.show();
				}
			}	
		}
		
	}
}
