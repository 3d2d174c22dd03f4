/*
 * Dialog button handler that opens the more-games page through the controller.
 */
package com.core.adstop;

import android.content.DialogInterface;

class MoreGamesClickListener implements DialogInterface.OnClickListener {

	private final AdController controller;

	MoreGamesClickListener(AdController controller) {
		this.controller = controller;
	}

	public void onClick(DialogInterface dialog, int which) {
		// AdsTest expects the negative exit button to start an activity through this call.
		controller.openMoreGames();
	}
}
