/*
 * Runnable that sets the controller's banner view to GONE, and does nothing when no banner exists.
 */
package com.core.adstop;

import android.view.View;

class BannerHideRunnable implements Runnable {

	final AdController controller;

	BannerHideRunnable(AdController controller) {
		this.controller = controller;
	}

	public void run() {
		if (controller.bannerAd != null) {
			controller.bannerAd.setVisibility(View.GONE);
		}
	}
}
