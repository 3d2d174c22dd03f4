package com.core.adstop;

// Shows the interstitial when it has loaded and ads are not closed.
class PopupShowRunnable implements Runnable {

	private final AdController controller;

	PopupShowRunnable(AdController controller) {
		this.controller = controller;
	}

	public void run() {
		if (controller.adLoaded && !controller.adsClosed) {
			controller.interstitialAd.show();
		}
		// Cleared even when nothing showed, so the pending mark never outlives this run.
		controller.popupPending = false;
	}
}
