package com.km.phototextblend.fotogrids.model;

import com.km.phototextblend.R;

/**
 * The thumbnails of the grids for each photo count, in the order of the grids file.
 */
public class GridTypes {
	private static final int[] THREE = { R.drawable.grid_thumb_3_1, R.drawable.grid_thumb_3_2,
			R.drawable.grid_thumb_3_3, R.drawable.grid_thumb_3_4 };
	private static final int[] FOUR = { R.drawable.grid_thumb_4_1, R.drawable.grid_thumb_4_2,
			R.drawable.grid_thumb_4_3, R.drawable.grid_thumb_4_4 };
	private static final int[] FIVE = { R.drawable.grid_thumb_5_1, R.drawable.grid_thumb_5_2,
			R.drawable.grid_thumb_5_3, R.drawable.grid_thumb_5_4 };

	public static int[] forImageCount(int count) {
		switch (count) {
		case 3:
			return THREE;
		case 4:
			return FOUR;
		case 5:
			return FIVE;
		default:
			return new int[0];
		}
	}
}
