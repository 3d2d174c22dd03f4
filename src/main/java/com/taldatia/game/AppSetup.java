package com.taldatia.game;

/**
 * Holds no state, so init may be called any number of times.
 */
public final class AppSetup {

	// The game shows nothing for it to set up.
	public static void init() {
	}
}
