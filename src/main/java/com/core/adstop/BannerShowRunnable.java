/*
 * Runnable that sets the banner view to VISIBLE.
 */
package com.core.adstop;

import android.view.View;

// Shows the banner unless ads are closed.
class BannerShowRunnable implements Runnable {

	final AdController controller;

	BannerShowRunnable(AdController controller) {
		this.controller = controller;
	}

	public void run() {
		// The banner is null when config leaves it out, and adsClosed keeps a closed banner
		// hidden.
		if (controller.bannerAd != null && !controller.adsClosed) {
			controller.bannerAd.setVisibility(View.VISIBLE);
		}
	}
}
