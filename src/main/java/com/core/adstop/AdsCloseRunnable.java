/*
 * Hides the banner the same way BannerHideRunnable does, adding nothing.
 */
package com.core.adstop;

class AdsCloseRunnable extends BannerHideRunnable {

	AdsCloseRunnable(AdController controller) {
		super(controller);
	}
}
