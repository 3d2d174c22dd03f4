package com.droidhen.api.scoreclient.ui;

/**
 * Stand-in for the leaderboard service's dialog callback.
 */
public interface DialogCallback {

	void onDialogClosed();
}
