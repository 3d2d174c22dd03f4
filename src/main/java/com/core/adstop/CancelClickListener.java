package com.core.adstop;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	private final AdController controller;

	CancelClickListener(AdController controller) {
		this.controller = controller;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
