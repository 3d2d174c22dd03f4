package com.taldatia.game;

import android.content.res.Resources;

/**
 * The loader for screens of 480 px and more: only its folder differs.
 */
public class LargeResourceLoader extends ResourceLoader {

	/**
	 * Loads the same way as ResourceLoader; only the folder passed in differs.
	 */
	public LargeResourceLoader(Resources resources, String folder) {
		super(resources, folder);
	}
}
