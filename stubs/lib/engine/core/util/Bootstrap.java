package lib.engine.core.util;

/**
 * Replacement for the engine library's bootstrap call: the given code shows nothing for it to set
 * up.
 */
public final class Bootstrap {

	public static void init() {
	}
}
