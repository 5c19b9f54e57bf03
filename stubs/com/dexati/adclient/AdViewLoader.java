/*
 * Stand-in for the ad client library's banner loader (an ad service, not rebuilt here).
 * It loads nothing: the given layout stays empty.
 */
package com.dexati.adclient;

import android.app.Application;
import android.widget.LinearLayout;

public class AdViewLoader {

	public static void load(Application application, LinearLayout layout, String placement,
			int width, int height, int maxAds) {
	}
}
