package com.core.adstop;

import com.google.android.gms.ads.c_2;

// Requests an ad for the banner, when there is one.
class BannerRefreshRunnable implements Runnable {

	final AdController controller;

	BannerRefreshRunnable(AdController controller) {
		this.controller = controller;
	}

	public void run() {
		// A null banner, as under banner type one, is skipped rather than failing.
		if (controller.bannerAd != null) {
			controller.bannerAd.a(new c_2().a());
		}
	}
}
