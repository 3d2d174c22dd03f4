package com.core.adstop;

import android.content.DialogInterface;

// Only closes the dialog; the game goes on.
class CancelClickListener implements DialogInterface.OnClickListener {

	/**
	 * The controller is not kept; dismissing needs nothing from it.
	 */
	CancelClickListener(AdController controller) {
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
