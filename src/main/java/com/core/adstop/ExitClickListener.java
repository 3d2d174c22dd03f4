/*
 * Dialog button handler that finishes the controller's activity, which ends the game.
 */
package com.core.adstop;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {

	private final AdController controller;

	ExitClickListener(AdController controller) {
		this.controller = controller;
	}

	public void onClick(DialogInterface dialog, int which) {
		// AdsTest expects the positive exit button to leave the activity finishing.
		controller.activity.finish();
	}
}
