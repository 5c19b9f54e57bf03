/*
 * Saves one bitmap per task. onPreExecute shows a blocking dialog, doInBackground writes the file
 * and returns its path or null, and onPostExecute closes the dialog and shows either the saved
 * path or a failure message.
 */
package com.km.phototextblend.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.km.phototextblend.R;
import com.km.phototextblend.constants.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a finished picture as a PNG file into AppConstants.savePath off the UI thread, then
 * tells where it went (or that it could not be written).
 */
public class SaveImageTask extends AsyncTask<Void, Void, String> {
	private final Activity activity;
	private final Bitmap bitmap;
	private ProgressDialog progressDialog;

	public SaveImageTask(Activity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	protected void onPreExecute() {
		// The user cannot cancel this dialog, so the screen waits for the write to finish.
		progressDialog = ProgressDialog.show(activity, null,
				activity.getString(R.string.saving_image), true, false);
	}

	@Override
	protected String doInBackground(Void... params) {
		File dir = new File(AppConstants.savePath);
		dir.mkdirs();
		// The name comes from the current time in milliseconds, for example IMG_1700000000000.png.
		File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// PNG is lossless, so the quality value 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// Removes the partly written file so no broken picture is left in the folder; null
			// then reports the failure.
			file.delete();
			return null;
		}
		return file.getAbsolutePath();
	}

	@Override
	protected void onPostExecute(String path) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (path == null) {
			// A null path means the write failed in doInBackground.
			UiUtils.showMessage(activity, activity.getString(R.string.unable_to_save_image));
			return;
		}
		UiUtils.showMessage(activity, activity.getString(R.string.image_saved_to, path));
	}
}
