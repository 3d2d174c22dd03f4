package com.droidhen.api.scoreclient.core;

/**
 * Stand-in for the leaderboard service's answer check: any non-blank answer is valid.
 */
public class ScoreChecker {

	public boolean isValid(String result) {
		return result.trim().length() > 0;
	}
}
