package com.km.phototextblend.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.km.phototextblend.R;

/**
 * Short messages and the sticker options dialog.
 */
public class UiUtils {

	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Offers the options of R.array.Options1 for a sticker: the first (Delete) hands it to the
	 * listener's addSticker, the other only closes the dialog.
	 */
	public static void showStickerOptions(Activity activity, final ImageItem sticker,
			final StickerListener listener) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.choose_your_option)
				.setItems(R.array.Options1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							listener.addSticker(sticker);
						}
					}
				}).show();
	}
}
