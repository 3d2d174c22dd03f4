/*
 * Mode-choice screen that draws four buttons in a row. A lifted touch on a button sends the engine
 * that button's message.
 */
package com.fruitslice.game.screen;

import android.view.MotionEvent;

import com.droidhen.game.Scene;
import com.droidhen.game.gl.GLRenderer;
import com.taldatia.game.GameEngine;

/**
 * The mode choice: task, class, zen and pipeline, side by side.
 */
public class ClassicScene extends Scene {

	/**
	 * MODES and MESSAGES run in parallel. Each message equals the id of that mode's scene: 79
	 * task, 81 class, 82 zen and 83 pipeline.
	 */
	private static final String[] MODES = { "task", "class", "zen", "pipeline" };
	private static final int[] MESSAGES = { 79, 81, 82, 83 };

	private final GameEngine engine;

	public ClassicScene(GameEngine engine) {
		super(84);
		this.engine = engine;
	}

	private static float buttonX(int mode) {
		// Buttons sit 100 apart around 0: mode 0 gives -150, mode 1 gives -50, mode 2 gives 50 and
		// mode 3 gives 150.
		return (mode - 1.5F) * 100;
	}

	@Override
	public void onTouch(float x, float y, int action) {
		for (int i = 0; i < MODES.length; i++) {
			// Only ACTION_UP counts, so a touch that is pressed or dragged sends nothing until it
			// is lifted over a button.
			if (action == MotionEvent.ACTION_UP && inside(x, y, buttonX(i), 0, 40)) {
				engine.send(MESSAGES[i]);
			}
		}
	}

	@Override
	public void draw(GLRenderer renderer) {
		renderer.draw("background", 0, 0);
		for (int i = 0; i < MODES.length; i++) {
			renderer.draw(MODES[i], buttonX(i), 0);
		}
	}
}
