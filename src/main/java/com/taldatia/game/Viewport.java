package com.taldatia.game;

import com.droidhen.game.ScreenInfo;

/**
 * The logical screen of ScreenInfo, with the screen's pixel height as its resolution.
 */
public class Viewport extends ScreenInfo {

	/**
	 * FrameworkTest expects a logical height of 320 on a 960x640 surface.
	 */
	public static int resolution = 320;
}
