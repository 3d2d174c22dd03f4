package com.core.adstop;

import android.app.Activity;

/**
 * The one AdController of the game, reached through static calls.
 */
public class AdManager extends AdController {

	private static Activity host;
	static AdManager instance;

	public static void init(Activity activity) {
		host = activity;
	}

	// The app id is the app key.
	public static void setAppId(String appId) {
		// Call init first, since the instance is made with host; every other static call reaches
		// through instance, so setAppId must come before them.
		instance = new AdManager();
		instance.init(host, appId, 5);
	}

	public static void loadAd() {
		instance.refreshBanner();
	}

	public static void showAd() {
		instance.showPopup();
	}

	public static void hideAd() {
		instance.hideBanner();
	}

	public static void onExit() {
		showExitDialog(instance, instance.activity);
	}
}
