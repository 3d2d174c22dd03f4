/*
 * Main menu scene that draws the background and the play button at the center. A lifted touch near
 * the center sends message 18.
 */
package com.fruitslice.game.screen;

import android.view.MotionEvent;

import com.droidhen.game.Scene;
import com.droidhen.game.gl.GLRenderer;
import com.taldatia.game.GameActivity;
import com.taldatia.game.GameEngine;

/**
 * The main menu: Play opens the mode choice.
 */
public class MainScene extends Scene {

	private final GameEngine engine;

	public MainScene(GameEngine engine, GameActivity activity) {
		super(80);
		this.engine = engine;
	}

	@Override
	public void onTouch(float x, float y, int action) {
		if (action == MotionEvent.ACTION_UP && inside(x, y, 0, 0, 40)) {
			// FrameworkTest shows that this message opens the mode choice, scene 84.
			engine.send(18);
		}
	}

	@Override
	public void draw(GLRenderer renderer) {
		renderer.draw("background", 0, 0);
		renderer.draw("play", 0, 0);
	}
}
