/*
 * Both methods have empty bodies here, so init and showAd do nothing.
 */
package com.ads;

import android.app.Activity;

/**
 * Stand-in for the ad service, which is not part of this project: it shows no ad.
 */
public class AdManager {

	public static void init(Activity activity) {
	}

	public static void showAd() {
	}
}
