/*
 * Start screen with four ways in. One gallery image opens EditScreen, and three to five gallery
 * images open GridCollageStickerActivity. Two more buttons open the nature frames screen and the
 * free collage screen. Results from the two gallery pickers come back through onActivityResult,
 * told apart by request code. The screen also sets up the ad client and a bottom ad sized to fit
 * the screen.
 */
package com.km.phototextblend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.dexati.adclient.AdController;
import com.dexati.adclient.AdViewLoader;
import com.km.gallerywithstickerlibrary.gallery.GalleryExtras;
import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;
import com.km.gallerywithstickerlibrary.multiselection.GalleryMultiSelectionActivity;
import com.km.phototextblend.freeform.StickerActivityFreeCollage;
import com.km.phototextblend.naturebackgrounds.FramesActivity;
import com.km.phototextblend.utils.UiUtils;

import java.util.ArrayList;

public class PictureSelectionScreen extends Activity {

	/**
	 * Request code for multi-selection; single-image gallery picks use 127.
	 */
	private final int GRID_REQUEST_CODE = 1000;
	private ArrayList<String> selectedImages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		AdController.init(getApplication());
		DisplayMetrics metrics=getResources().getDisplayMetrics();
		// Screen size in density-independent units, and half the height picks the ad. A 1920-pixel
		// screen at density 3 is 640 dp; half is 320, so the large ad loads. At 400 dp, half is
		// 200, so the medium ad loads. At 264 dp or less, no ad loads.
		int height=(int) (metrics.heightPixels/metrics.density);
		int width=(int) (metrics.widthPixels/metrics.density);
		LinearLayout adLayout=(LinearLayout)findViewById(R.id.adViewBottom);
		if(height/2 >250)
		{
			AdViewLoader.load(getApplication(), adLayout, "startpage_largead",width,height/2,6);

		}else if(height/2 >132)
		{
			AdViewLoader.load(getApplication(), adLayout, "startpage_mediumad",width,height/2,6);
		}

		
	}

	@Override
	public void onBackPressed() {
		// Shows the exit ad instead of leaving, when one is available.
		if (AdController.isExitAdAvailable(getApplication())) {
			AdController.showExitAd(this);

		} else {
			super.onBackPressed();
		}
	}

	public void openGallery(View view) {

		Intent galleryIntent = new Intent(this, GalleryTabActivity.class);
		galleryIntent.putExtra(GalleryExtras.TITLE,
				getString(R.string.select_an_image));
		// Local images only: the camera, online and sticker tabs are hidden.
		galleryIntent.putExtra(GalleryExtras.SHOW_CAMERA, false);
		galleryIntent.putExtra(GalleryExtras.SHOW_ONLINE, false);
		galleryIntent.putExtra(GalleryExtras.SHOW_STICKERS, false);
		startActivityForResult(galleryIntent, 127);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A gallery pick returns its file path as "path". EditScreen gets it with IS_FROM_GALLERY
		// set to true, so it decodes the file itself.
		if (requestCode == 127 && resultCode == RESULT_OK && data != null) {
			String filePath = data.getStringExtra("path");
			if (filePath != null) {
				Intent editScreenIntent = new Intent(this, EditScreen.class);
				editScreenIntent.putExtra("IS_FROM_GALLERY", true);
				editScreenIntent.putExtra("imagefilepath", filePath);
				
				startActivity(editScreenIntent);

			} else {
				UiUtils.showMessage(
						this,
						getString(R.string.unable_to_load_picture));
			}
		} else if (requestCode == GRID_REQUEST_CODE
				&& resultCode == RESULT_OK && data != null) {
			// The chosen paths are passed on unchanged under the same "arrayImage" key.
			selectedImages = data.getStringArrayListExtra("arrayImage");
			Intent gridCollageStickerIntent = new Intent(this,
					GridCollageStickerActivity.class);
			gridCollageStickerIntent.putExtra("arrayImage", selectedImages);
			startActivity(gridCollageStickerIntent);
		} else {
			// Any other outcome, such as cancelling either picker, shows the cancelled message.
			UiUtils.showMessage(
					this,
					getString(R.string.picture_selection_cancelled));
		}
	}

	public void openNaturePhoto(View view) {
		Intent naturePhotoOption = new Intent(this, FramesActivity.class);
		naturePhotoOption.putExtra("IS_FROM_GALLERY", false);
		startActivity(naturePhotoOption);
	}

	public void onAdvanceGrid(View view) {
		Intent callMultiSelector = new Intent().setClass(
				this,
				GalleryMultiSelectionActivity.class);
		callMultiSelector.putExtra(
				GalleryExtras.TITLE,
				getString(R.string.min_3_max_5));
		callMultiSelector.putExtra(
				GalleryExtras.DONE_BUTTON_DRAWABLE, R.drawable.selector_done_btn);
		callMultiSelector.putExtra(
				GalleryExtras.IS_MULTI_SELECTION, true);
		// The picker requires between 3 and 5 images; the result comes back under
		// GRID_REQUEST_CODE.
		callMultiSelector.putExtra(
				GalleryExtras.MIN_SELECTION, 3);
		callMultiSelector.putExtra(
				GalleryExtras.MAX_SELECTION, 5);
		startActivityForResult(callMultiSelector, GRID_REQUEST_CODE);
	}

	public void onFreeCollage(View view) {
		Intent intent = new Intent();
		intent.setClass(this, StickerActivityFreeCollage.class);
		// An empty url is passed to the free collage screen.
		intent.putExtra("url", "");
		startActivity(intent);
	}

}
