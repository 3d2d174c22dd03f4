package com.droidhen.game;

import android.os.SystemClock;

import com.droidhen.game.gl.GLRenderer;
import com.taldatia.game.GameEngine;

/**
 * Replacement for the game framework's scene: an id, a paused state and the per-frame calls.
 */
public abstract class Scene {

	public final int id;
	private boolean paused = false;

	protected Scene(int id) {
		this.id = id;
	}

	public void reset() {
	}

	public void start() {
		paused = false;
	}

	public void pause() {
		paused = true;
	}

	public void stop() {
		paused = true;
	}

	public boolean isPaused() {
		return paused;
	}

	public void update(GameEngine engine) {
	}

	public abstract void draw(GLRenderer renderer);

	public void onTouch(float x, float y, int action) {
	}

	// Advances the engine clock to the current frame.
	public static void tick(GameEngine engine) {
		engine.time = SystemClock.uptimeMillis();
	}

	// A button is the square of half-side size around (bx, by).
	protected static boolean inside(float x, float y, float bx, float by, float size) {
		return Math.abs(x - bx) <= size && Math.abs(y - by) <= size;
	}
}
