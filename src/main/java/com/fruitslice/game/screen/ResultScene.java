package com.fruitslice.game.screen;

import android.view.MotionEvent;

import com.droidhen.game.Scene;
import com.droidhen.game.gl.GLRenderer;
import com.taldatia.game.GameEngine;

/**
 * A run's result: mode, score, last record and a new-record mark, with Replay and, until the
 * result is submitted, Submit.
 */
public class ResultScene extends Scene {

	// Touches count only this long after the run ended, so a stroke still going presses nothing.
	static final long TOUCH_DELAY = 500;

	private final GameEngine engine;
	private int mode;
	private int score;
	private int lastRecord;
	private boolean newRecord;
	private long startTime;
	private boolean submitted;

	public ResultScene(GameEngine engine) {
		super(85);
		this.engine = engine;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setLastRecord(int lastRecord) {
		this.lastRecord = lastRecord;
	}

	public void setNewRecord(boolean newRecord) {
		this.newRecord = newRecord;
	}

	/**
	 * Wall-clock milliseconds, compared with System.currentTimeMillis; the touch delay counts from
	 * this.
	 */
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	// A new result, not yet submitted.
	public void show() {
		submitted = false;
	}

	public void refresh() {
		// Marks the result submitted, which hides Submit and stops it taking touches.
		submitted = true;
	}

	@Override
	public void onTouch(float x, float y, int action) {
		if (action != MotionEvent.ACTION_UP
				|| System.currentTimeMillis() - startTime < TOUCH_DELAY) {
			return;
		}
		// Replay; ModesTest taps here and gets the same mode's scene again.
		if (inside(x, y, -60, -80, 40)) {
			engine.send(66);
		} else if (!submitted && inside(x, y, 60, -80, 40)) {
			// Submit answers only until the result is submitted; its spot matches where draw puts
			// it.
			engine.activity.showDialog(1111);
		}
	}

	@Override
	public void draw(GLRenderer renderer) {
		renderer.draw("background", 0, 0);
		renderer.drawNumber(score, 0, 60);
		renderer.drawNumber(lastRecord, 0, 20);
		if (newRecord) {
			renderer.draw("new", 80, 60);
		}
		renderer.draw("replay", -60, -80);
		// Submit is drawn only while unsubmitted, in step with onTouch.
		if (!submitted) {
			renderer.draw("submit", 60, -80);
		}
	}
}
