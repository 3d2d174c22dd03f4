package com.droidhen.api.scoreclient.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.droidhen.api.scoreclient.core.ScoreListener;

/**
 * Stand-in for the leaderboard service's submit dialog: there is no leaderboard server here, so
 * Submit hands the name as typed to the listener.
 */
public final class ScoreDialogs {

	public static <T extends ScoreListener & DialogCallback> Dialog create(Activity activity,
			final T listener) {
		final EditText name = new EditText(activity);
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("Your name").setView(name)
				.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onSubmitResult(name.getText().toString());
					}
				}).create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				listener.onDialogClosed();
			}
		});
		return dialog;
	}
}
