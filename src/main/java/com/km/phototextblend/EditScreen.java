/*
 * Hosts the editing canvas, a DrawView that holds a background picture plus text and sticker
 * items. Text art is made in TextArtLibActivity and stickers are chosen in
 * StickerCategoryActivity; their results come back through onActivityResult, which decodes the
 * images and adds them to drawView. Touch callbacks from drawView drive selection, deletion and
 * re-editing. selectedObject is the shared selected item, and the opacity slider acts on it too.
 * Listener classes in this package read and write the package-private fields, and
 * InitialLayoutListener loads the background once drawView has been laid out. Saving renders
 * drawView to a bitmap and hands it to SaveImageTask.
 */
package com.km.phototextblend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dexati.adclient.AdController;
import com.km.colorpickerview.dialog.ColorPickerDialog;
import com.km.gallerywithstickerlibrary.sticker.StickerCategoryActivity;
import com.km.phototextblend.data.TextData;
import com.km.phototextblend.naturebackgrounds.flickr.PhotoLicenseActivity;
import com.km.phototextblend.settings.ColorSettings;
import com.km.phototextblend.utils.BitmapListener;
import com.km.phototextblend.utils.FontUtils;
import com.km.phototextblend.utils.ImageItem;
import com.km.phototextblend.utils.SaveImageTask;
import com.km.phototextblend.utils.StickerItem;
import com.km.phototextblend.utils.StickerListener;
import com.km.phototextblend.utils.TouchHandler;
import com.km.phototextblend.utils.UiUtils;
import com.km.phototextblend.views.DrawView;
import com.km.textartlib.TextArtExtras;
import com.km.textartlib.TextArtLibActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class EditScreen extends Activity implements View.OnClickListener, StickerListener, BitmapListener,
		DrawView.ItemEventListener {
	/**
	 * Read from the "isLandscape" extra; it fixes the screen orientation and is passed on to
	 * TextArtLibActivity.
	 */
	boolean isLandscape;
	boolean isNatureCollage;
	DrawView drawView;
	TextView saveView;
	private TextView addTextView, drawOnImageView;
	/**
	 * The currently selected item, or null; OpacitySeekListener reads it and saving clears it.
	 */
	Object selectedObject;
	private SeekBar opacitySeekBar;
	private Bitmap resultBitmap;
	/**
	 * The sticker being re-edited in TextArtLibActivity. Its position is reused for the
	 * replacement, and it is cleared once the result has been applied.
	 */
	private StickerItem editedSticker;
	/**
	 * Request code for re-editing text; new text uses 0 and stickers use 1.
	 */
	private final int EDIT_TEXT_REQUEST = 103;
	int screenWidth, screenHeight;
	/**
	 * Written by ColorPickedListener when a colour is confirmed.
	 */
	int textColor = Color.GREEN;
	String imagePath;
	private HashMap<String, String> fontPaths;
	private ArrayList<String> fontNames;
	private View opacityLayout;
	/**
	 * Chooses InitialLayoutListener's path: true decodes imagePath from storage, false loads a
	 * frame or URL background.
	 */
	boolean isFromGallery;
	private TextView opacityTextView;
	/**
	 * Null when the intent had no "license" extra; in that case the license view is hidden and
	 * showPhotoLicense does nothing.
	 */
	private String license;
	/**
	 * Background bitmap, filled by InitialLayoutListener or by setBackgroundBitmap.
	 */
	Bitmap bitmap;
	/**
	 * frameIndex, url and filePathList are filled from intent extras by InitialLayoutListener.
	 */
	int frameIndex;
	String url;
	ArrayList<String> filePathList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to come before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		isLandscape = getIntent().getBooleanExtra("isLandscape", false);
		isNatureCollage = getIntent().getBooleanExtra("isNatureCollage", false);
		if (isLandscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.activity_edit_screen);
		Intent intent = getIntent();
		isFromGallery = intent.getBooleanExtra("IS_FROM_GALLERY", false);

		imagePath = intent.getStringExtra("imagefilepath");
		license = intent.getStringExtra("license");
		if (license == null) {
			findViewById(R.id.licenseView).setVisibility(View.GONE);
		}

		Display display = getWindowManager().getDefaultDisplay();
		// Screen size in pixels; InitialLayoutListener uses it as the decode bound for gallery
		// images.
		screenWidth = display.getWidth(); // deprecated
		screenHeight = display.getHeight(); // deprecated

		loadFonts();
		initViews();
		if (AdController.isAdAvailable(getApplication())) {
			AdController.showAd();
		}
	}

	private void initViews() {

		opacityTextView = (TextView) findViewById(R.id.tv_textopacity);

		opacitySeekBar = (SeekBar) findViewById(R.id.seekbar_opacity);

		opacityLayout = findViewById(R.id.layout_opacity);

		drawView = (DrawView) findViewById(R.id.drawView);
		addTextView = (TextView) findViewById(R.id.tv_addtext);
		drawOnImageView = (TextView) findViewById(R.id.tv_drawonimage);
		// The draw-on-image button starts highlighted, with its selected icon and pale yellow
		// text.
		drawOnImageView.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.btn_drawonphoto_selected, 0, 0);
		drawOnImageView.setTextColor(getResources().getColor(
				R.color.pale_yellow));
		saveView = (TextView) findViewById(R.id.tv_save);
		addTextView.setOnClickListener(this);
		drawOnImageView.setOnClickListener(this);
		saveView.setOnClickListener(this);

		// Only recolours the label on press and release; the click itself still reaches onClick.
		saveView.setOnTouchListener(new SaveTouchListener(this));

		drawView.setOnLongClickListener(new StickerLongClickListener(this));
		// The listener runs after layout, when drawView has a real width and height to scale the
		// background to.
		drawView.getViewTreeObserver().addOnGlobalLayoutListener(
				new InitialLayoutListener(this));

		// Starts at full opacity; OpacitySeekListener applies the progress only to the selected
		// sticker.
		opacitySeekBar.setProgress(255);
		opacitySeekBar.setOnSeekBarChangeListener(new OpacitySeekListener(this));

	}

	/**
	 * Click handler named in the layout; opens the same colour dialog as pickTextColor.
	 */
	public void editTextColor(View view) {
		pickTextColor();
	}

	public void editTextFont(View view) {

	}

	/**
	 * Starts from the colour saved in ColorSettings. OK stores the picked colour through
	 * ColorPickedListener; Cancel changes nothing.
	 */
	public void pickTextColor() {
		ColorPickerDialog colorPicker = new ColorPickerDialog(
				this, ColorSettings.getSavedColor(this));
		colorPicker.setTitle(getString(R.string.pick_a_color));
		colorPicker.setButton(DialogInterface.BUTTON_POSITIVE,
				getString(android.R.string.ok), new ColorPickedListener(this,
						colorPicker));
		colorPicker.setButton(DialogInterface.BUTTON_NEGATIVE,
				getString(android.R.string.cancel), new CancelClickListener(
						this));
		colorPicker.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_addtext:
			// Hands the current picture over through a static field so the text editor can show it
			// behind the text; onDestroy recycles it.
			TextArtLibActivity.backgroundBitmap = DrawView.picture;
			Intent intent = new Intent(this, TextArtLibActivity.class);
			intent.putExtra(TextArtExtras.IS_LANDSCAPE, isLandscape);
			// Request code 0: the path of the new text image comes back as "textimgurl".
			startActivityForResult(intent, 0);
			break;
		case R.id.tv_textopacity:
			// Toggles the opacity panel and swaps the button icon to match.
			if (opacityLayout.isShown()) {
				opacityTextView.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.btn_textopacity_normal, 0, 0);
				opacityLayout.setVisibility(View.GONE);

			} else {
				opacityTextView.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.btn_textopacity_selected, 0, 0);
				opacityLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_addstickers:
			Intent stickerIntent = new Intent(this, StickerCategoryActivity.class);
			stickerIntent.putExtra("back_button", R.drawable.selector_back);
			stickerIntent.putExtra("done_button", R.drawable.c_selector_buttondone);
			stickerIntent.putExtra("top_bar", R.drawable.bg_common);
			// Request code 1: the chosen sticker paths come back as "StickerpathList".
			startActivityForResult(stickerIntent, 1);
			break;
		case R.id.tv_save:
			// When drawView has no content, only a message is shown.
			if (drawView.hasContent()) {

				if (selectedObject != null) {
					selectedObject = null;
				}

				// Every sticker is deselected first, so the bitmap is taken with no sticker in its
				// selected state.
				for (int index = 0; index < drawView.getImages().size(); index++) {
					if (drawView.getImages().get(index) instanceof StickerItem) {
						((StickerItem) drawView.getImages().get(index))
								.setSelected(false);
						drawView.invalidate();
					}
				}

				resultBitmap = drawView.getBitmap();
				// SaveImageTask runs only when DrawView produced a bitmap.
				if (resultBitmap != null) {
					new SaveImageTask(this,
							resultBitmap).execute();
				}

			} else {
				UiUtils.showMessage(this,
						getString(R.string.please_add_text_to_save_creation));
			}
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or empty results are ignored for all three request codes.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case 0:
				String textImgPath = data.getStringExtra("textimgurl");
				if (textImgPath != null) {
					addImageFromPath(textImgPath);

					refreshSelection();
				}
				break;
			case 1:
				ArrayList<String> stickerPathList = data
						.getStringArrayListExtra("StickerpathList");
				if (stickerPathList != null) {
					// Each sticker is centred. For a 1080x1500 view and a 200x100 bitmap, topLeft =
					// {440, 700}.
					int centerX = drawView.getWidth() / 2;
					int centerY = drawView.getHeight() / 2;
					for (int i = 0; i < stickerPathList.size(); i++) {
						// loadImageSync decodes on the calling thread, one sticker at a time;
						// paths that fail to load are skipped.
						Bitmap bm = ImageLoader
								.getInstance().loadImageSync(stickerPathList.get(i));
						if (bm != null) {
							ImageItem topImageItem = new ImageItem(bm,
									getResources());
							drawView.addImage(topImageItem);
							int width = bm.getWidth();
							int height = bm.getHeight();
							int[] topLeft = { centerX - width / 2, centerY - height / 2 };
							drawView.applyImageParams(this, topLeft);
						}
					}
				}
				break;
			case EDIT_TEXT_REQUEST:
				if (resultCode == RESULT_OK) {
					if (data != null) {
						String textPath = data.getStringExtra("textimgurl");
						if (textPath != null) {
							{
								// Order matters here. The old sticker is removed before the new
								// one is added, and editedSticker is cleared only afterwards,
								// because addImageFromPath copies its position.
								if (editedSticker != null) {
									drawView.removeSticker(editedSticker);
								}
								addImageFromPath(textPath);
								editedSticker = null;
							}
						}
					}
				}

				break;
			}
		}
	}

	/**
	 * Wraps a decoded text image in an unlocked, editable StickerItem. The item keeps
	 * TextArtLibActivity.textData, so it can be edited again. If the file can't be decoded,
	 * nothing is added.
	 */
	private void addImageFromPath(String textImgPath) {
		Bitmap bm = BitmapFactory.decodeFile(textImgPath);

		if (bm != null) {
			StickerItem topImageItem = new StickerItem(bm, getResources());
			topImageItem.setLocked(false);
			topImageItem.setEditable(true);
			topImageItem.setTextData(TextArtLibActivity.textData);
			if (editedSticker != null) {
				// On a re-edit, the new text keeps the old sticker's place.
				topImageItem.setPosition(editedSticker.getPosition());
			}
			drawView.addImage(topImageItem);
			// TextData.text is used once and then cleared; when it is empty, fallbackText is used
			// and cleared instead.
			if (TextData.text != null && !TextData.text.equals("")) {
				topImageItem.setText(TextData.text);
				TextData.text=null;
			} else {
				topImageItem.setText(TextData.fallbackText);
				TextData.fallbackText=null;
			}
			// The rectangle is centred on the view and is twice the bitmap height tall. For a
			// 1080x1500 view and a 200x100 bitmap it is left 440, top 650, right 640, bottom 850.
			int centerX = drawView.getWidth() / 2;
			int centerY = drawView.getHeight() / 2;

			// add action buttons
			RectF rect = new RectF(
					centerX - bm.getWidth() / 2,
					centerY - bm.getHeight(),
					centerX + bm.getWidth() / 2,
					bm.getHeight() + centerY);

			// The new text starts selected, with an orange border and edit and close icons.
			// selectedObject then points at it, so the opacity slider acts on it.
			topImageItem.setSelected(true);
			topImageItem.setBorderColor(Color.parseColor("#ff6600"));
			topImageItem.setEditIcon(BitmapFactory.decodeResource(getResources(),
					R.drawable.edit));
			topImageItem.setCloseIcon(BitmapFactory.decodeResource(getResources(),
					R.drawable.close));

			drawView.applyStickerParams(this, rect);
			drawView.invalidate();
			selectedObject = topImageItem;
		}

	}

	@Override
	public void onBackPressed() {
		// The first back press only closes an open opacity panel; the next one may show an ad and
		// then leaves the screen.
		if (opacityLayout.isShown()) {
			opacityLayout.setVisibility(View.GONE);
			return;
		}
		if (AdController.isAdAvailable(getApplication())) {
			AdController.showAd();
		}
		super.onBackPressed();
	}

	/**
	 * Deselects every sticker, then reselects selectedObject if it is a StickerItem; when it is
	 * null, all stickers stay deselected.
	 */
	public void refreshSelection() {
		if (selectedObject != null) {

			for (int index = 0; index < drawView.getImages().size(); index++) {
				if (drawView.getImages().get(index) instanceof StickerItem) {
					((StickerItem) drawView.getImages().get(index))
							.setSelected(false);
					drawView.invalidate();
				}
			}

			if (selectedObject instanceof StickerItem) {
				((StickerItem) selectedObject).setSelected(true);
				drawView.invalidate();
			}
		} else {

			for (int index = 0; index < drawView.getImages().size(); index++) {

				if (drawView.getImages().get(index) instanceof StickerItem) {
					((StickerItem) drawView.getImages().get(index))
							.setSelected(false);
					drawView.invalidate();
				}
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void onUndoClick(View view) {
		drawView.undo();
	}

	public void onRedoClick(View view) {
		drawView.redo();
	}

	/**
	 * Merges the font_names and font_path resource arrays into the map from FontUtils by position,
	 * so font_path needs at least as many entries as font_names. Names whose path is empty are
	 * dropped, and the rest are sorted alphabetically into fontNames.
	 */
	private void loadFonts() {
		fontNames = new ArrayList<String>();
		fontPaths = FontUtils.getFontMap();
		String[] fontNamesArray = getResources().getStringArray(
				R.array.font_names);
		String[] fontPathsArray = getResources().getStringArray(
				R.array.font_path);

		for (int index = 0; index < fontNamesArray.length; index++) {
			fontPaths.put(fontNamesArray[index], fontPathsArray[index]);
		}

		for (String fontName : fontPaths.keySet()) {
			if (!TextUtils.isEmpty(fontPaths.get(fontName))) {
				fontNames.add(fontName);
			}
		}

		Collections.sort(fontNames);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onItemPressed(Object item, TouchHandler.TouchPoint point, boolean action) {
		// Acts only when the action flag is set and an item was pressed. The dialog's single entry
		// is index 0, which DeleteClickListener treats as delete.
		if (action) {
			String[] options = new String[] { getString(R.string.delete) };
			if (item != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setItems(options, new DeleteClickListener(this, item));
				// create and show the alert dialog
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		}
	}

	@Override
	public void onItemReleased(Object item, TouchHandler.TouchPoint point, boolean action) {
		if (action) {
			// The item must be a StickerItem. Its text data reaches the editor through the static
			// textData field, and the result comes back under EDIT_TEXT_REQUEST.
			editedSticker = (StickerItem) item;
			final Intent editIntent = new Intent(this, TextArtLibActivity.class);
			editIntent.putExtra(TextArtExtras.IS_LANDSCAPE, isLandscape);
			editIntent.putExtra(TextArtExtras.EDIT_MODE, true);
			TextArtLibActivity.textData = editedSticker
					.getTextData();
			startActivityForResult(editIntent, EDIT_TEXT_REQUEST);
		}
	}

	@Override
	public void onItemSelected(Object item, TouchHandler.TouchPoint point) {
		// A null item means empty space was touched, which clears every selection; items that are
		// not stickers leave the selection as it was.
		if (item == null) {
			for (int index = 0; index < drawView.getImages().size(); index++) {

				if (drawView.getImages().get(index) instanceof StickerItem) {
					((StickerItem) drawView.getImages().get(index))
							.setSelected(false);
					drawView.invalidate();
				}
			}
			selectedObject = null;
		} else {
			if (item instanceof StickerItem) {
				selectedObject = item;
				refreshSelection();
			}
		}
	}

	@Override
	public void addSticker(ImageItem sticker) {
		// StickerListener callback; takes the given item off drawView.
		drawView.removeImage(sticker);
	}

	@Override
	public void setBackgroundBitmap(Bitmap bitmap) {
		// Callback from the LoadBitmapTask that InitialLayoutListener starts. A null bitmap means
		// the background could not be loaded, so the screen closes.
		if (bitmap != null) {
			this.bitmap = bitmap;
			drawView.setFrameBitmap(this.bitmap);

			drawView.invalidate();
		} else
			finish();
	}

	@Override
	protected void onDestroy() {
		// Both static bitmaps are recycled and nulled, so the static fields no longer hold them
		// once this screen is gone.
		if (DrawView.picture != null) {
			DrawView.picture.recycle();
			DrawView.picture = null;
		}
		if (TextArtLibActivity.backgroundBitmap != null) {
			TextArtLibActivity.backgroundBitmap.recycle();
			TextArtLibActivity.backgroundBitmap = null;
		}
		super.onDestroy();
	}
	/**
	 * Opens the photo's license text, but only when one was passed in.
	 */
	public void showPhotoLicense(View view){
		if(license !=null)
		{
			Intent licenseIntent=new Intent(this, PhotoLicenseActivity.class);
			licenseIntent.putExtra("license", license);
			startActivity(licenseIntent);
		}
	}

}
