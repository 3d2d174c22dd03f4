package com.core.adstop;

import android.app.Activity;

// The first banner request, posted at init.
class BannerLoader extends BannerRefreshRunnable {

	/**
	 * Runs exactly as BannerRefreshRunnable; only the name marks the first request.
	 */
	BannerLoader(AdController controller, Activity activity) {
		super(controller);
	}
}
