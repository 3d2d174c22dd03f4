package com.droidhen.game.util;

/**
 * Replacement for the game framework's setup call: the given code shows nothing for it to set up.
 */
public final class GameSetup {

	public static void init() {
	}
}
