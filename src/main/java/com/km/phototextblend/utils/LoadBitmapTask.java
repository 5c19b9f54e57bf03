/*
 * Runs one picture load. onPreExecute may show a blocking dialog, doInBackground calls the
 * loader's synchronous load on a worker thread, and onPostExecute closes the dialog and passes the
 * result on.
 */
package com.km.phototextblend.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.km.phototextblend.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads a picture through the image loader off the UI thread and hands it (null when it could not
 * be loaded) to the listener's setBackgroundBitmap.
 */
public class LoadBitmapTask extends AsyncTask<Void, Void, Bitmap> {
	private final Activity activity;
	private final String uri;
	private final BitmapListener listener;
	private final boolean showProgress;
	/**
	 * Stays null when showProgress is false.
	 */
	private ProgressDialog progressDialog;

	public LoadBitmapTask(Activity activity, String uri, BitmapListener listener,
			boolean showProgress) {
		this.activity = activity;
		this.uri = uri;
		this.listener = listener;
		this.showProgress = showProgress;
	}

	@Override
	protected void onPreExecute() {
		if (showProgress) {
			// An indeterminate dialog that the user cannot cancel, so it stays up until the load
			// returns.
			progressDialog = ProgressDialog.show(activity, null,
					activity.getString(R.string.please_wait), true, false);
		}
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return ImageLoader.getInstance().loadImageSync(uri);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Runs on the UI thread and is called even when the bitmap is null.
		listener.setBackgroundBitmap(bitmap);
	}
}
