package com.droidhen.api.scoreclient.core;

/**
 * Stand-in for the leaderboard service's submit callback.
 */
public interface ScoreListener {

	void onSubmitResult(String result);
}
