/*
 * Shows the banner the same way BannerShowRunnable does, under another name.
 */
package com.core.adstop;

class BannerShowTask extends BannerShowRunnable {

	BannerShowTask(AdController controller) {
		super(controller);
	}
}
