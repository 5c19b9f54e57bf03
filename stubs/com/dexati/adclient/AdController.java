/*
 * Stand-in for the ad client library of the app's maker (an ad service, not rebuilt here).
 * No ad is ever available, so callers always take their no-ad branch.
 */
package com.dexati.adclient;

import android.app.Activity;
import android.app.Application;

public class AdController {

	public static void init(Application application) {
	}

	public static boolean isAdAvailable(Application application) {
		return false;
	}

	public static void showAd() {
	}

	public static boolean isExitAdAvailable(Application application) {
		return false;
	}

	public static void showExitAd(Activity activity) {
	}
}
