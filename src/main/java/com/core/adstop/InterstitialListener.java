/*
 * Ad listener that keeps the controller's adLoaded flag in step with the interstitial and loads
 * the next one after each close.
 */
package com.core.adstop;

import com.google.android.gms.ads.AdListener;

class InterstitialListener implements AdListener {

	private final AdController controller;

	InterstitialListener(AdController controller) {
		this.controller = controller;
	}

	public void onAdLoaded() {
		controller.adLoaded = true;
	}

	// Once shown, the next one is loaded.
	public void onAdClosed() {
		controller.adLoaded = false;
		// adLoaded stays false until onAdLoaded fires again, so PopupShowRunnable cannot show a
		// spent ad.
		AdController.requestInterstitial(controller);
	}
}
