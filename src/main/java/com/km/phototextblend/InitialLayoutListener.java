/*
 * Loads EditScreen's background once drawView has been laid out, because scaling needs its width
 * and height. A gallery image is decoded and set as the picture. Otherwise a frame is read from
 * the image loader's disk cache and set as the frame bitmap. Failing that, a URL is loaded in the
 * background by LoadBitmapTask, which reports back to EditScreen.setBackgroundBitmap.
 */
package com.km.phototextblend;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.km.phototextblend.utils.BitmapScaler;
import com.km.phototextblend.utils.ImageUtils;
import com.km.phototextblend.utils.LoadBitmapTask;

import java.io.FileNotFoundException;

class InitialLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final EditScreen	editScreen;

	InitialLayoutListener(EditScreen editScreen) {
		super();
		this.editScreen = editScreen;
	}

	@Override
	public void onGlobalLayout() {
		// Removed at once, so the loading runs only on the first layout pass.
		editScreen. drawView.getViewTreeObserver()
				.removeGlobalOnLayoutListener(this);
		// Gallery images are decoded within the screen size and then fitted to drawView. If the
		// file is missing, no picture is set and the user is told it can't be opened.
		if (!TextUtils.isEmpty(editScreen. imagePath) && editScreen. isFromGallery) {
			try {
				editScreen. bitmap = ImageUtils
						.loadScaledBitmap(editScreen. imagePath,
								editScreen. screenWidth,
								editScreen. screenHeight);
				editScreen. bitmap = BitmapScaler.scale(editScreen. bitmap,
						editScreen. drawView.getWidth(),
						editScreen. drawView.getHeight(),
						BitmapScaler.ScaleMode.FIT);
				editScreen. drawView.setPicture(editScreen. bitmap);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(editScreen, R.string.unable_to_open, Toast.LENGTH_SHORT).show();
			}

		} else {
			// -1 means no frame index was passed. In this branch the intent must carry extras, and
			// filePathList must have an entry at frameIndex whenever it isn't -1.
			editScreen. frameIndex = editScreen. getIntent().getIntExtra("frameindex",-1);
			editScreen. filePathList = editScreen. getIntent().getExtras().getStringArrayList("filePathList");
			editScreen. url = editScreen. getIntent().getStringExtra("url");
			// Nothing is loaded when a bitmap is already present.
			if (editScreen. bitmap == null) {
				ImageLoader imageLoader=ImageLoader.getInstance();
				if (editScreen.frameIndex != -1 && imageLoader.getDiskCache().get("file://" + editScreen. filePathList.get(editScreen. frameIndex)).exists()) {
					String path=imageLoader.getDiskCache().get("file://" + editScreen. filePathList.get(editScreen. frameIndex)).getAbsolutePath();
					BitmapFactory.Options options=new BitmapFactory.Options();
					// inSampleSize 1 decodes at full size before the bitmap is fitted to drawView.
					options.inSampleSize=1;
					editScreen. bitmap =BitmapFactory.decodeFile(path, options);
					editScreen. bitmap = BitmapScaler.scale(editScreen. bitmap,
							editScreen. drawView.getWidth(),
							editScreen. drawView.getHeight(),
							BitmapScaler.ScaleMode.FIT);
				
					editScreen. drawView.setFrameBitmap(editScreen. bitmap);
				} else if (editScreen. url!= null) {
					// Runs only when no cached frame was found; the result arrives in
					// EditScreen.setBackgroundBitmap.
					new LoadBitmapTask(editScreen, "file://" + editScreen. url, editScreen, false).execute();
				}
			}
		}

	}

}
