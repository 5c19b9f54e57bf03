/*
 * Builds one square, clickable image per drawable in thumbnails and adds them in order to the
 * container. All thumbnails share one click listener and differ only by their view id.
 */
package com.km.phototextblend.fotogrids.collage;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.km.phototextblend.R;

/**
 * Fills the grid strip with one thumbnail per grid; the thumbnail of grid i has the id 1400 + i.
 */
public class GridThumbnailLoader {

	public static void populate(Activity activity, LinearLayout container,
			View.OnClickListener listener, int[] thumbnails) {
		// Clears earlier thumbnails, so a second call replaces the strip instead of appending to
		// it.
		container.removeAllViews();
		int size = activity.getResources().getDimensionPixelSize(R.dimen.grid_thumbnail_size);
		// The margin is an eighth of the thumbnail size: a 64 px size gives 8 px on every side.
		int margin = size / 8;
		for (int index = 0; index < thumbnails.length; index++) {
			ImageView thumbnail = new ImageView(activity);
			thumbnail.setId(1400 + index);
			thumbnail.setImageResource(thumbnails[index]);
			thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(margin, margin, margin, margin);
			thumbnail.setOnClickListener(listener);
			container.addView(thumbnail, params);
		}
	}
}
