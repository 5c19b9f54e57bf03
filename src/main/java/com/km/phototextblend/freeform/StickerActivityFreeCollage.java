/*
 * Runs a free-form collage editor in which gallery photos, library stickers and rendered text
 * images become items in a StickerViewFreeCollage, drawn over a tiled background texture, with
 * freehand brush drawing on top. onClick opens picker and editor activities, and onActivityResult
 * turns their answers into items. CollageTask decodes photos off the UI thread and posts each one
 * to the view on the UI thread. The view reports delete, tap-to-edit, release and long-press
 * through StickerEditListener, and the brush panel reports through onDrawingObjectChanged. The
 * bottom bar, top bar, texture strip and color picker form layers that onClick opens and
 * onBackPressed closes one per press, and saving renders the view into a bitmap for SaveImageTask.
 */
package com.km.phototextblend.freeform;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dexati.adclient.AdController;
import com.km.drawonphotolib.BrushPickerPanel;
import com.km.drawonphotolib.brushstyles.BrushStyles;
import com.km.drawonphotolib.brushstyles.DrawingObjectListener;
import com.km.drawonphotolib.brushes.DrawingObject;
import com.km.drawonphotolib.brushes.PenBrush;
import com.km.drawonphotolib.settings.BrushSettings;
import com.km.gallerywithstickerlibrary.gallery.GalleryExtras;
import com.km.gallerywithstickerlibrary.multiselection.GalleryMultiSelectionActivity;
import com.km.gallerywithstickerlibrary.sticker.StickerCategoryActivity;
import com.km.phototextblend.R;
import com.km.phototextblend.data.TextData;
import com.km.phototextblend.freeform.core.PhotoSticker;
import com.km.phototextblend.freeform.core.TextSticker;
import com.km.phototextblend.freeform.core.TextureIndexTable;
import com.km.phototextblend.helper.ActivityHelper;
import com.km.phototextblend.helper.BitmapHelper;
import com.km.phototextblend.utils.SaveImageTask;
import com.km.phototextblend.utils.StickerItem;
import com.km.phototextblend.utils.TouchHandler;
import com.km.textartlib.TextArtExtras;
import com.km.textartlib.TextArtLibActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StickerActivityFreeCollage extends Activity implements
		View.OnClickListener, DrawingObjectListener,
		StickerViewFreeCollage.StickerEditListener {

	/**
	 * Request codes for startActivityForResult. They share one switch with the literal codes 10,
	 * 20 and 100, so every code must differ from the others.
	 */
	private final int requestTextEdit = 103;
	private final int requestAddText = 1100;
	private final int requestSticker = 1001;
	private String titleText;
	private View colorView;
	private Point screenSize;
	boolean pickerOpen = true;

	private Context activityContext;

	View textureView;

	/**
	 * Holds a drawable resource id taken from TextureIndexTable.textures, not a position in it. It
	 * feeds loadTiledBackground and is passed to the text editor as TEXTURE_ID.
	 */
	int textureIndex;
	/**
	 * Written on the UI thread in onActivityResult and read by CollageTask on its background
	 * thread.
	 */
	ArrayList<String> imagePaths;
	private ImageView toolsIcon;
	RelativeLayout colorLayout;
	LinearLayout textureContainer;
	private LinearLayout bottomBar;
	private View topBar;
	public BrushPickerPanel colorPicker;
	private ArrayList<String> fontNames = new ArrayList<String>();
	
	StickerViewFreeCollage stickerView;

	private boolean useSecondColor;
	/**
	 * Clockwise angle in degrees found by the latest loadBitmap call. Each call resets it to 0
	 * first.
	 */
	private int rotation;
	private ArrayList<String> selectedImages;
	private ProgressDialog loadingDialog = null;
	/**
	 * Set by onItemTapped. The requestTextEdit answer removes this sticker from the view and then
	 * clears the field.
	 */
	private StickerItem editingText;
	
	
	/**
	 * One-shot value for updateSelection, which applies it and then sets it back to null.
	 */
	private Object selectedItem;
	private static File outputDir;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sticker_free_collage);
		activityContext = this;
		
		saveDialog = new ProgressDialog(activityContext);
		saveDialog.setMessage(getString(R.string.saving_image));
		saveDialog.setCancelable(false);
		// The keyboard is hidden only when some view already holds focus, because its window token
		// is needed for the call.
		View currentFocusView = getCurrentFocus();// need for hidind virtual key
													// pad
		if (currentFocusView != null) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
		}

		Intent intent = getIntent();
		if (intent != null) {
			titleText = intent.getStringExtra("titleKey");
		} 
		// mkdirs also creates any missing parent directories.
		outputDir = new File(TextureIndexTable.directoryPath);
		if (!outputDir.exists()) {
			outputDir.mkdirs();
		}

		toolsIcon = (ImageView) findViewById(R.id.imageViewShowToolSDialog);
		toolsIcon.setVisibility(View.VISIBLE);

		hintLayout = (RelativeLayout) findViewById(R.id.relativeLayoutActivityStickerInfo);

		stickerView = (StickerViewFreeCollage) findViewById(R.id.sticker);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		int selectedColor = 0;

		if (useSecondColor) {
			selectedColor = prefs.getInt("color_2", Color.WHITE);

		} else {
			// Uses the color_1 preference as the view's draw color, or white when it was never
			// stored.
			selectedColor = prefs.getInt("color_1", Color.WHITE);
			stickerView.setDrawColor(selectedColor);
		}
		// textureContainer must be found before addCategories fills it with one tile per texture.
		// The strip then starts hidden.
		textureView = findViewById(R.id.teture_option);
		textureContainer = (LinearLayout) findViewById(R.id.containerTexturesFreeForm);
		addCategories();
		textureView.setVisibility(View.GONE);
		 
		bottomBar = (LinearLayout) findViewById(R.id.layoutBottomBar);
		topBar = findViewById(R.id.layouttopBarFreeHand);

		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		// screenSize must be set here, before loadTiledBackground reads it a few lines below.
		screenSize = getScreenSize(display);

		// Picks the starting background at random. With four textures, nextInt(4) yields 0 to 3,
		// and the resource id at that position is used.
		textureIndex = pickRandom(TextureIndexTable.textures);
		Bitmap bitmap = loadTiledBackground(textureIndex);
		stickerView.setTexture(bitmap);
		stickerView.invalidate();
		fontNames.clear();
		String[] fontArray = getResources().getStringArray(R.array.font_names);
		for (int i = 0; i < fontArray.length; i++) {
			fontNames.add(fontArray[i]);
		}

		// Default brush has size and hardness 15. Its color comes from the stored draw color, and
		// its alpha is taken separately from the same color with Color.alpha.
		PenBrush brush = new PenBrush();

		brush.setColor(ActivityHelper.getDrawColor(this));

		brush.setSize(15.0F);
		brush.setHardness(15.0F);

		brush.setStyle(BrushStyles.defaultStyle);
		brush.setAlpha(Color.alpha(ActivityHelper.getDrawColor(this)));
		stickerView.setDrawingObject(brush);
		stickerView.invalidate();

		// Built last. CollageTask shows it in onPreExecute and dismisses it in onPostExecute.
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setTitle(getString(R.string.please_wait));
		loadingDialog.setCancelable(false);
		loadingDialog.setMessage(getString(R.string.creating_collage));
		if(AdController.isAdAvailable(getApplication())){AdController.showAd();}
	}

	/**
	 * Shows or hides the bottom tool bar.
	 * @param view
	 */
	public void onClickShowToolsDialog(View view) {
		
		if (bottomBar.isShown()) {
			bottomBar.setVisibility(View.GONE);
			bottomBar.startAnimation(AnimationUtils.loadAnimation(
					this.getApplicationContext(), R.anim.top_to_bottom_anim));

		} else {
			bottomBar.setVisibility(View.VISIBLE);
			bottomBar.startAnimation(AnimationUtils
					.loadAnimation(this.getApplicationContext(),
							R.anim.bottom_to_up_anim));
		}
	}

	/**
	 * Returns a uniformly chosen element. An empty array makes nextInt throw
	 * IllegalArgumentException.
	 */
	public static int pickRandom(int[] arr) {
		return arr[new Random().nextInt(arr.length)];
	}

	@Deprecated
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private static Point getScreenSize(Display display) {
		Point size = new Point();
		// getSize is tried first. Where the platform lacks it, the call throws NoSuchMethodError
		// and the older getWidth and getHeight are used instead.
		try {
			display.getSize(size);
		} catch (NoSuchMethodError e) {
			size.x = display.getWidth();
			size.y = display.getHeight();
		}
		return size;
	}

	private Bitmap loadBitmap(String path) throws FileNotFoundException {

		// The smaller screen side caps the decode size. On a 1080x1920 display the cap is 1080.
		final int IMAGE_MAX_SIZE = Math.min(getWindowManager()
				.getDefaultDisplay().getWidth(), getWindowManager()
				.getDefaultDisplay().getHeight());
		Bitmap bm = null;
		File imageFile = new File(path);
		BitmapFactory.Options optionsWithOutSample = new BitmapFactory.Options();
		// This first pass reads only outWidth and outHeight without allocating pixels. The stream
		// is closed afterwards, and a fresh stream is opened for the real decode.
		optionsWithOutSample.inJustDecodeBounds = true;
		FileInputStream boundsStream = new FileInputStream(imageFile);
		BitmapFactory.decodeStream(boundsStream, null,
				optionsWithOutSample);
		try {
			boundsStream.close();
		} catch (IOException e) {
		}

		//loade the rotation angle for rotated images
		rotation = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			// ORIENTATION_NORMAL
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
			if (orientation == 6) {
				rotation = 90;
			} else if (orientation == 3) {
				rotation = 180;
			} else if (orientation == 8) {
				rotation = 270;
			}
			Log.v("KM", "Angle =" + rotation);
		} catch (IOException e) {
		}

		// halve the sample size while the image still covers the smaller screen side
		int width_tmp = optionsWithOutSample.outWidth, height_tmp = optionsWithOutSample.outHeight;
		int sampleSize = 1;
		// Worked example with a 4000x3000 photo and a cap of 1080: 2000 and 1500 are both at least
		// 1080, so the sizes halve to 2000x1500 and sampleSize becomes 2. Next, 1000 is below
		// 1080, so the loop stops and the photo decodes at 2000x1500.
		while (true) {
			if (width_tmp / 2 < IMAGE_MAX_SIZE || height_tmp / 2 < IMAGE_MAX_SIZE) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			sampleSize *= 2;
		}

		BitmapFactory.Options allOptions = new BitmapFactory.Options();
		allOptions.inSampleSize = sampleSize;
		FileInputStream pixelStream = new FileInputStream(imageFile);
		bm = BitmapFactory.decodeStream(pixelStream,
				null, allOptions);
		try {
			pixelStream.close();
		} catch (IOException e) {
		}
		// Rotation builds a new bitmap and recycles the sampled one, so only one copy stays in
		// memory.
		if (rotation!=0) {
			Matrix mtx = new Matrix();
			mtx.postRotate(rotation);
			Bitmap rotatedBMP = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), mtx, true);

			bm.recycle();
			bm = rotatedBMP;
		}
		return bm;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v("test", " onActivityResult ");
		// Any result other than RESULT_OK skips every case and only sets this activity's own
		// result to canceled.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
 
			// A single "path" extra takes precedence. It becomes a one-item list and the method
			// returns at once, and only without it is the image_list extra read.
			case 10:
				 
				try {
					imagePaths = new ArrayList<String>();
					 
					String imagePath = data.getStringExtra("path");
					if(imagePath !=null){
						imagePaths.add(imagePath);
						if (imagePaths != null) {
							new CollageTask().execute();
						}
						return;
					}
					imagePaths = data.getStringArrayListExtra("image_list");
 
					if (imagePaths != null) {
						new CollageTask().execute();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 20:
				try {
					imagePaths = data.getStringArrayListExtra("image_list");

					if (imagePaths != null) {
						new CollageTask().execute();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			// Answer to the gallery opened by imageViewOpenImage. addImages decodes the images
			// here on the UI thread, and a missing arrayImage list fails inside addImages and is
			// caught below.
			case 100:
				try { 
					selectedImages = data.getStringArrayListExtra("arrayImage");
						addImages(selectedImages);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			// This request code is answered by onItemTapped. The sticker being edited is removed
			// before its re-rendered image is added. editingText is cleared only when an image
			// came back.
			case requestTextEdit:
				try {
					if (resultCode == RESULT_OK && data != null) {
						String textImagePath = data.getStringExtra("textimgurl");
						if (textImagePath != null) {
							if (editingText != null) {
								stickerView.removeItem(editingText);
							}

							this.addStickerFromFile(textImagePath);
							editingText = null;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			// Each path is loaded synchronously through the shared image loader, wrapped as a
			// TextSticker and centered. For example, a 200x100 sticker in a 1080x1600 view gets a
			// top-left of 440, 750, which is passed to placeSticker. Paths that load as null are
			// skipped.
			case requestSticker:
				try {
					ArrayList<String> stickerPathList = data.getStringArrayListExtra("StickerpathList");
					if (stickerPathList != null) {

						for (int i = 0; i < stickerPathList.size(); i++) {
							ImageLoader imageLoader = ImageLoader.getInstance();
							Bitmap bitmap = imageLoader.loadImageSync(stickerPathList.get(i));

							if (bitmap != null) {
								TextSticker sticker = new TextSticker(bitmap,
										this.getResources());
								stickerView.addItem(sticker);
								int[] xyPositions = new int[] { stickerView.getWidth() / 2 - bitmap.getWidth() / 2,
																stickerView.getHeight() / 2 - bitmap.getHeight() / 2 };
								stickerView.placeSticker(this, true, xyPositions);
							}

						}

						// One redraw after the loop covers all stickers added.
						stickerView.invalidate();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			// Answer to imageViewAddText. addStickerFromFile sets selectedItem to the new sticker,
			// so updateSelection then leaves it as the only selected item.
			case requestAddText:
				try {
					String textImagePath = data.getStringExtra("textimgurl");
					if (textImagePath != null) {
						this.addStickerFromFile(textImagePath);
						updateSelection();
					}
					// The tools icon is restored even when no text image came back.
					toolsIcon.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		} else {
			try {

				setResult(RESULT_CANCELED);
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// The gallery allows between 1 and 10 images and answers with request code 100.
		case R.id.imageViewOpenImage:
			pickerOpen = false;
			toolsIcon.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.GONE);
			Intent galleryIntent = new Intent().setClass(StickerActivityFreeCollage.this, 
					GalleryMultiSelectionActivity.class);
			galleryIntent.putExtra(GalleryExtras.TITLE, getString(R.string.min_1_max_10));
			galleryIntent.putExtra(GalleryExtras.DONE_BUTTON_DRAWABLE, R.drawable.selector_done_btn);
			galleryIntent.putExtra(GalleryExtras.IS_MULTI_SELECTION, true);
			galleryIntent.putExtra(GalleryExtras.MIN_SELECTION, 1);
			galleryIntent.putExtra(GalleryExtras.MAX_SELECTION, 10);
			startActivityForResult(galleryIntent, 100);
			break;
		case R.id.imageViewSticker:

			bottomBar.setVisibility(View.GONE);
			toolsIcon.setVisibility(View.VISIBLE);
			
			
			
			
			
			
			stickerView.setFreHandDrawMode(false);
			textureView.clearAnimation();
			textureView.setVisibility(View.GONE);

			topBar.setVisibility(View.GONE);
			Intent stickerIntent = new Intent(this, StickerCategoryActivity.class);
			stickerIntent.putExtra("back_button", R.drawable.selector_back);
			stickerIntent.putExtra("done_button", R.drawable.c_selector_buttondone);
			stickerIntent.putExtra("top_bar", R.drawable.bg_common);
			startActivityForResult(stickerIntent, requestSticker);

			break;
		// Passes the current background texture resource as TEXTURE_ID. The answer arrives as
		// requestAddText.
		case R.id.imageViewAddText:
			 
			bottomBar.setVisibility(View.GONE);
			toolsIcon.setVisibility(View.GONE); 

			topBar.setVisibility(View.GONE);
			textureView.setVisibility(View.GONE);
			stickerView.setFreHandDrawMode(false);
			toolsIcon.setVisibility(View.VISIBLE);
			stickerView.setFreHandDrawMode(false);

			Intent textIntent = new Intent(this, TextArtLibActivity.class); 
			textIntent.putExtra(TextArtExtras.TEXTURE_ID, textureIndex);
			startActivityForResult(textIntent, requestAddText);
			break;

		case R.id.imageViewBrushSize:

			toggleColorPicker();
			break;

		// Enters freehand mode: the bottom bar, tools icon and texture strip hide, the top bar
		// slides in, and the brush picker is toggled.
		case R.id.imageViewDrawFreehand:

			bottomBar.setVisibility(View.GONE);
			toolsIcon.setVisibility(View.GONE);
			textureView.setVisibility(View.GONE);
			topBar.setVisibility(View.VISIBLE);
			topBar.startAnimation(AnimationUtils.loadAnimation(this.getApplicationContext(),
		        						R.anim.bottom_to_up_anim));
			stickerView.setFreHandDrawMode(true);

			toggleColorPicker();
			break;

		// showViews makes every tile in the strip visible again before the strip itself is shown.
		case R.id.imageViewTexture:
			bottomBar.setVisibility(View.GONE);
			toolsIcon.setVisibility(View.GONE);
			stickerView.setFreHandDrawMode(false);
			topBar.setVisibility(View.GONE);
			textureView.startAnimation(AnimationUtils.loadAnimation(this.getApplicationContext(),
										R.anim.bottom_to_up_anim));
			showViews(textureContainer);
			textureView.setVisibility(View.VISIBLE);
			break;

		// Visibility is not changed here. Only the slide-down animation starts, with a
		// CollageAnimationListener attached to it.
		case R.id.imageViewTextureDone:
			if (textureView.isShown()) {
				Animation slideDown = AnimationUtils.loadAnimation(this.getApplicationContext(),
						R.anim.top_to_bottom_anim);
				slideDown.setAnimationListener(new CollageAnimationListener(this));
				textureView.startAnimation(slideDown);
				toolsIcon.setVisibility(View.VISIBLE);
				stickerView.setFreHandDrawMode(false);
			}
			break;

		// Undo and redo each switch the view into freehand mode before acting.
		case R.id.imageViewUndoClick:
			stickerView.setFreHandDrawMode(true);
			stickerView.undo();
			break;

		case R.id.imageViewRedoClick:
			stickerView.setFreHandDrawMode(true);
			stickerView.redo();
			break;

		case R.id.imageViewDoneClick:

			toolsIcon.setVisibility(View.VISIBLE);
			stickerView.setFreHandDrawMode(false);
			if (topBar.isShown()) {
				topBar.setVisibility(View.GONE);
			}

			break;

		// Saving needs at least one editable item, and otherwise only a toast appears. Before
		// rendering, freehand mode is turned off and every StickerItem is deselected, so selection
		// borders are not drawn into the saved image. clickable is true only while renderToBitmap
		// runs.
		case R.id.imageViewSave:

			bottomBar.setVisibility(View.GONE);
			toolsIcon.setVisibility(View.VISIBLE);
			topBar.setVisibility(View.GONE);
			textureView.setVisibility(View.GONE);
			boolean editable = stickerView.hasEditableItems();
			 if (editable) {
				 
			stickerView.setFreHandDrawMode(false);
			 stickerView.clickable=true;
			 for (int i = 0; i < stickerView.getImages().size(); i++) {
					if (stickerView.getImages().get(i) instanceof StickerItem) {
						((StickerItem) stickerView.getImages().get(i)).setSelected(false);
						stickerView.invalidate();
					}
				}
			Bitmap bitmap = renderToBitmap();
			
				 stickerView.clickable=false;
			if (bitmap != null) {
						new SaveImageTask(this,
								bitmap).execute();
					 
				}// end of if bitmap not null

			 }else{ 
				 Toast.makeText(this, getString(R.string.toast_msg_save_clicked), Toast.LENGTH_LONG).show();
				 }
			break;
		}
	}

	private RelativeLayout hintLayout;

	/**
	 * INVISIBLE keeps the hint's space in the layout, unlike GONE.
	 */
	public void onClickCloseHint(View view) {
		hintLayout.setVisibility(View.INVISIBLE);

	}

	/**
	 * Builds a new BrushPickerPanel on each call, seeded with the stored draw color and
	 * brushSettings, which stays null until onDrawingObjectChanged has run. colorLayout is looked
	 * up only on the show path, so the removal path here and in onBackPressed depend on an earlier
	 * show.
	 */
	public void toggleColorPicker() {
		colorPicker = new BrushPickerPanel(this, ActivityHelper.getDrawColor(this), true,
				new CollageSelectionListener(this), this,brushSettings);

		if (colorPicker.isShowing()) {
			// Remove the color picker
			colorLayout.removeView(colorView);
			colorPicker.dismiss();

		} else {
			colorView = colorPicker.getView();
			colorLayout = (RelativeLayout) findViewById(R.id.colorRelative);
			colorLayout.addView(colorView);
			colorPicker.show();
			colorLayout.setClickable(true);

		}

	}

	/**
	 * Draws the whole view, texture included, into a new ARGB bitmap of the view's size. A view
	 * that has not been laid out has zero size, and createBitmap throws IllegalArgumentException
	 * for it.
	 */
	private Bitmap renderToBitmap() {

		Bitmap bitmap = Bitmap.createBitmap(stickerView.getWidth(),stickerView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		stickerView.draw(canvas);

		return bitmap;
	}

	/**
	 * Inflates one tile per texture in TextureIndexTable.textures order. Each tile's id is 1000
	 * plus its position, so the third tile gets 1002, and each tile gets its own
	 * TextureClickListener.
	 */
	private void addCategories() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		for (int i = 0; i < TextureIndexTable.textures.length; i++) {
			RelativeLayout catView = (RelativeLayout) inflater.inflate(R.layout.free_collage_layout_category, null);

			catView.setId(1000 + i);
			catView.setOnClickListener(new TextureClickListener(this));

			ImageView iv = (ImageView) catView.findViewById(R.id.imageViewCategoryIcon);

			iv.setImageResource(TextureIndexTable.textures[i]);

			textureContainer.addView(catView);
		}
	}

	/**
	 * Paints the texture resource repeated in both directions over a screen-sized ARGB bitmap. A
	 * 100x100 tile on a 1080x1920 screen repeats 11 across by 20 down, with the last column and
	 * row clipped. The resource must be a bitmap drawable, or the cast fails.
	 */
	protected Bitmap loadTiledBackground(int resId) {
		int width = screenSize.x;
		int height = screenSize.y;
		Rect bounds = new Rect(0, 0, width, height);

		BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(resId);
		drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		Bitmap bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(bounds);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Shows a yes/no dialog built from layout_dialog. Both button listeners receive the dialog,
	 * and the confirm listener also receives the item.
	 */
	private void showConfirmDialog(final Object dItem, final TouchHandler.TouchPoint dtPoint) {
		// custom dialog
		AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(this);
		View dview = getLayoutInflater().inflate(R.layout.layout_dialog, null, false);
		dialogbuilder.setView(dview);
		Button dConfirm = (Button) dview.findViewById(R.id.buttonDialogYes);
		Button dCancel = (Button) dview.findViewById(R.id.buttonDialogNo);

		final AlertDialog alertdialog = dialogbuilder.create();
		alertdialog.show();
		dConfirm.setOnClickListener(new DeleteItemClickListener(this,dItem,alertdialog));
		dCancel.setOnClickListener(new DismissClickListener(this,alertdialog));
	}

	/**
	 * Each press closes only the topmost open layer, checked in this order: color picker, top bar,
	 * texture strip, bottom bar. The activity finishes only when none of them is open, and
	 * freehand mode is switched off on every press.
	 */
	@Override
	public void onBackPressed() {
		stickerView.setFreHandDrawMode(false);
		if ((colorPicker != null) && colorPicker.isShowing()) {
			colorLayout.removeView(colorView);
			colorLayout.setClickable(false);
			colorPicker.dismiss();

		} else {

			if (topBar.isShown()) {
				topBar.setVisibility(View.GONE);
				topBar.startAnimation(AnimationUtils.loadAnimation(this.getApplicationContext(),
						R.anim.top_to_bottom_anim));
				toolsIcon.setVisibility(View.VISIBLE);
			} else if (textureView.isShown()) {
				Animation slide_up = AnimationUtils.loadAnimation(this.getApplicationContext(),
						R.anim.top_to_bottom_anim);
				slide_up.setAnimationListener(new CollageAnimationListener(this));
				textureView.startAnimation(slide_up);
				toolsIcon.setVisibility(View.VISIBLE);
			} else if (bottomBar.isShown()) {
				bottomBar.setVisibility(View.GONE);
				bottomBar.startAnimation(AnimationUtils.loadAnimation(this.getApplicationContext(),
						R.anim.top_to_bottom_anim));
				toolsIcon.setVisibility(View.VISIBLE);
			} else {
				if(AdController.isAdAvailable(getApplication())){AdController.showAd();}
				finish();
			}

		}
	}

	private int brushWidth;
	private int brushAlpha;
	private int brushHardness;
	private int brushTexture;
	private int brushBlend;

	private DrawingObject drawingObject;
	private BrushSettings brushSettings;

	/**
	 * Copies the chosen brush values into brushSettings so the next picker panel opens with them.
	 * A null object is ignored, and any other object must be a DrawingObject.
	 */
	@Override
	public void onDrawingObjectChanged(Object drawObject) {
		if (drawObject != null) {
			stickerView.setDrawingObject(drawObject);
			drawingObject = (DrawingObject) drawObject;
			brushWidth = drawingObject.getSize();
			brushAlpha = drawingObject.getAlpha();
			brushHardness = (int) drawingObject.getHardness();
			brushTexture = drawingObject.getTexture();
			brushBlend = drawingObject.getBlend();
			brushSettings = new BrushSettings();
			brushSettings.setWidth(brushWidth);
			brushSettings.setAlpha(brushAlpha);
			brushSettings.setHardness(brushHardness);
			brushSettings.setTexture(brushTexture);
			brushSettings.setBlend(brushBlend);
		}
	} 

	private ProgressDialog saveDialog;
 
	/**
	 * Decodes each path with loadBitmap on a background thread and posts each PhotoSticker to the
	 * view on the UI thread. It returns 0 if any decode or sticker creation throws, which makes
	 * onPostExecute show an error toast and finish the activity. It returns 1 otherwise, including
	 * when imagePaths is null.
	 */
	class CollageTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... arg0) {
			if (imagePaths != null) {
				try {
					PhotoSticker sticker = null;
					Resources res = getResources();
					Bitmap bitmap = null;

					for (int i = 0; i < imagePaths.size(); i++) {
						// add a new sticker
						if (i < imagePaths.size()) {
							bitmap = loadBitmap(imagePaths.get(i));
						}
						sticker = new PhotoSticker(bitmap, res);

						sticker.setPath(imagePaths.get(i));

						sticker.setSelected(false);
						final PhotoSticker loaded = sticker;
						// The view's list is drawn on the UI thread, so it is changed there too.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								stickerView.addItem(loaded);
								stickerView.updateSelectedItemBounds(getBaseContext(),null);
							}
						});
					}
				} catch (Exception e) {
					Log.v("ERROR", e.toString());
					return 0;
				}
			} else {
				return 1;
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (loadingDialog != null) { loadingDialog.dismiss(); }

			if (result == 0) {
				Toast.makeText(StickerActivityFreeCollage.this, R.string.unable_to_create_collage,
						Toast.LENGTH_SHORT).show();

				finish();
			} else {

				stickerView.invalidate();

			}
		}

		@Override
		protected void onPreExecute() {
			loadingDialog.show();
		}

	}

	@Override
	protected void onDestroy() {
		// Frees the editor's shared static text bitmap and nulls the field, so no later reader
		// gets a recycled bitmap.
		if (TextArtLibActivity.textBitmap != null) {
			TextArtLibActivity.textBitmap.recycle();
			TextArtLibActivity.textBitmap = null;
		}
		super.onDestroy();
	}

	/**
	 * Hides a view tree depth-first, with children before their parent.
	 */
	void hideViews(View v) {
		if (v instanceof ViewGroup) {
			ViewGroup grp = (ViewGroup) v;
			int count = grp.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = ((ViewGroup) v).getChildAt(i);
				hideViews(child);

			}

			v.setVisibility(View.GONE);

		} else {
			v.setVisibility(View.GONE);
		}

	}

	/**
	 * Shows a view tree depth-first, with children before their parent.
	 */
	private void showViews(View v) {
		if (v instanceof ViewGroup) {
			ViewGroup grp = (ViewGroup) v;
			int count = grp.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = ((ViewGroup) v).getChildAt(i);
				showViews(child);

			}

			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.VISIBLE);

		}

	}

	@Override
	public void onItemDeleteRequested(Object item, TouchHandler.TouchPoint tPoint, boolean isClicked) {
		Log.v("test", "onDeleteTouch ");
		// Only a click with a non-null item opens the one-entry delete menu, and
		// DeleteItemDialogListener receives that item.
		if (isClicked) {

			String[] items = {getString(R.string.delete)};

			if (item != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setItems(items, new DeleteItemDialogListener(this, item));
				AlertDialog alert = builder.create();
				alert.show();
			}

		}
	}

	@Override
	public void onItemTapped(Object item, TouchHandler.TouchPoint tPoint, boolean isClicked) {
		Log.v("test", "onEditTouch ");
		// item must be a StickerItem. It is kept in editingText, and its text data goes into
		// TextArtLibActivity's static textData before the editor opens in edit mode with the
		// sticker's text as the quotes extra.
		if (isClicked) {
			editingText = (StickerItem) item;
			Intent editIntent = new Intent(this, TextArtLibActivity.class);

			editIntent.putExtra("quotes", ((StickerItem) item).getText());
			editIntent.putExtra(TextArtExtras.EDIT_MODE, true);
			TextArtLibActivity.textData = editingText.getTextData();
			startActivityForResult(editIntent, requestTextEdit);

		}

	}

	@Override
	public void onItemReleased(Object item, TouchHandler.TouchPoint tPoint) {

		// A release on empty space deselects every StickerItem. A released StickerItem becomes the
		// only selected item through updateSelection, and other item types are left as they are.
		if (item == null) {
			for (int i = 0; i < stickerView.getImages().size(); i++) {
				if (stickerView.getImages().get(i) instanceof StickerItem) {
					((StickerItem) stickerView.getImages().get(i)).setSelected(false);
					stickerView.invalidate();
				}
			}

		} else {
			if (item instanceof StickerItem) {
				selectedItem = item;
				updateSelection();
			}

		}
	}

	@Override
	public void onItemLongPressed(Object item, TouchHandler.TouchPoint tPoint) {
		// Only TextSticker and PhotoSticker items ask for delete confirmation.
		if (item != null) {
			if ((item instanceof TextSticker) || (item instanceof PhotoSticker)) {
				showConfirmDialog(item, tPoint);
			}
		}

	}
	 
	/**
	 * Adds a rendered text image as an editable sticker. A file that cannot be decoded adds
	 * nothing. TextData.text is preferred and cleared once used. Otherwise fallbackText is used
	 * and cleared, so neither value carries over to the next sticker.
	 */
	private void addStickerFromFile(String imagePath) {

		// decodeFile returns null for a missing or undecodable file, which skips everything below.
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

		if (bitmap != null) {
			StickerItem stItem = new StickerItem(bitmap, getResources());
			stItem.setLocked(false);
			stItem.setEditable(true);

			stItem.setTextData(TextArtLibActivity.textData);// set the text for editable
			stickerView.addItem(stItem);
			if (TextData.text != null && !TextData.text.equals("")) {
				stItem.setText(TextData.text);
				TextData.text = null;
			} else {
				stItem.setText(TextData.fallbackText);
				TextData.fallbackText = null;
			}
			// The bounds are centered horizontally on the view and span twice the bitmap height
			// vertically. A 400x100 image in a 1080x1600 view gets 340, 700, 740, 900.
			int xPos = stickerView.getWidth() / 2;
			int yPos = stickerView.getHeight() / 2;
			RectF tempRect = new RectF(xPos - bitmap.getWidth() / 2, yPos
					- bitmap.getHeight(), xPos + bitmap.getWidth() / 2, yPos
					+ bitmap.getHeight());
			stItem.setSelected(true);// to show the border
			stItem.setBorderColor(Color.parseColor("#ff6600"));// to show the
																		// border
																		// color
			stItem.setEditIcon(
					BitmapFactory.decodeResource(getResources(),
							R.drawable.edit));
			stItem.setCloseIcon(
					BitmapFactory.decodeResource(getResources(),
							R.drawable.close));

			// Runs after addItem, once selection, border and icons are already set on the new
			// sticker.
			stickerView.updateLastStickerBounds(this,tempRect);
			stickerView.invalidate();
			// Recorded so that a following updateSelection call makes this the only selected
			// sticker.
			selectedItem = stItem;
		}// end of if bitmap not null
	}

	/**
	 * Deselects every StickerItem, then selects selectedItem if it is a StickerItem, and clears
	 * selectedItem afterwards so each value applies only once. With selectedItem null, the call
	 * just deselects all.
	 */
	public void updateSelection() {
		if(selectedItem !=null){
			for (int i = 0; i < stickerView.getImages().size(); i++) {
				if (stickerView.getImages().get(i) instanceof StickerItem) {
					((StickerItem) stickerView.getImages().get(i)).setSelected(false);
					stickerView.invalidate();
				}
			}
			if (selectedItem instanceof StickerItem) {
				((StickerItem) selectedItem).setSelected(true);// to show the
																							// border
				stickerView.invalidate();
			}
		}else{
			for (int i = 0; i < stickerView.getImages().size(); i++) {
				if (stickerView.getImages().get(i) instanceof StickerItem) {
					((StickerItem) stickerView.getImages().get(i)).setSelected(false);
					stickerView.invalidate();
				}
			}
		}
		selectedItem =null;
	}
	
	/**
	 * Decodes each path through BitmapHelper with 500 and 500 on the calling thread, adds it
	 * unselected, and redraws once at the end. A null list throws, and the caller's catch handles
	 * it.
	 */
	private void addImages(List<String> images){

		for (int i = 0; i < images.size(); i++) {
			
			PhotoSticker sticker = new PhotoSticker(BitmapHelper.decodeBitmap( this, images.get(i), 500, 500), getResources());

			sticker.setPath(images.get(i));
			sticker.setSelected(false);
			stickerView.addItem(sticker);
			stickerView.updateSelectedItemBounds(getBaseContext(), null);

		}
		stickerView.invalidate();
	}
}
