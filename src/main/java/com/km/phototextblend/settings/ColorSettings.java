package com.km.phototextblend.settings;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;

/**
 * The saved text colour, kept in the preferences under "color_2" (white until one is saved).
 */
public class ColorSettings {
	private static final String TEXT_COLOR = "color_2";

	public static int getSavedColor(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(TEXT_COLOR, Color.WHITE);
	}
}
