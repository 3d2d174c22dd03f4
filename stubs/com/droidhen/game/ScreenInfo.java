package com.droidhen.game;

/**
 * Replacement for the game framework's screen sizes: a logical height of 320 and the width of the
 * screen's aspect.
 */
public class ScreenInfo {

	public static float scale = 1F;
	public static int width = 480;
	public static int height = 320;
	public static float aspect = 1.5F;
	public static int baseWidth = 480;
	public static int baseHeight = 320;
	public static int pixelWidth = 480;
	public static int pixelHeight = 320;

	public static void resize(int pixelWidth, int pixelHeight) {
		ScreenInfo.pixelWidth = pixelWidth;
		ScreenInfo.pixelHeight = pixelHeight;
		scale = pixelHeight / 320.0F;
		height = 320;
		width = (int) (pixelWidth / scale);
		aspect = (float) width / height;
	}
}
