package com.km.phototextblend.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;

/**
 * The freehand drawing colour, kept in the preferences under "color_1" (white until one is
 * picked), where the collages read it on start.
 */
public class ActivityHelper {
	private static final String DRAW_COLOR = "color_1";

	public static int getDrawColor(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(DRAW_COLOR, Color.WHITE);
	}

	/** Keeps the colour picked in the brush panel as the drawing colour. */
	public static void handleSelection(Activity activity, int color) {
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt(DRAW_COLOR, color)
				.apply();
	}
}
