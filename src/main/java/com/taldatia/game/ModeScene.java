/*
 * Shared play loop. update advances play time by the engine clock, moves each fruit under gravity,
 * drops fruits that fall below the screen as misses, and throws a new fruit at each throwInterval
 * of play time. slice removes fruits near a drag step, adding a point for each one or ending the
 * run on a bomb. Subclasses change only throwInterval, throwsBombs, missed and scored. update,
 * slice, reset and draw all lock the scene, so a slice never runs in the middle of a frame's pass
 * over the fruit list.
 */
package com.taldatia.game;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.droidhen.game.Scene;
import com.droidhen.game.gl.GLRenderer;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A play mode: fruits thrown up from below on the engine clock fall back unless a drag step
 * slices them. Each mode adds only its own rule.
 */
public abstract class ModeScene extends Scene {

	// Sounds of SoundManager's list; sound k slices fruit kind k.
	static final int FALLOUT = 15;
	static final int SLICE_BOMB = 17;
	static final int STAGEUP = 18;

	/**
	 * At 0.0006 per ms squared, a fruit thrown at vy 0.5 rises for about 833 ms before it falls.
	 */
	private static final float GRAVITY = 0.0006F; // units per ms squared
	/**
	 * Serves both as the slice hit distance and as the margin below the screen where fruits start
	 * and leave.
	 */
	private static final float RADIUS = 24;
	/**
	 * Kind -1 marks a bomb. Other kinds index the fruit image names and the slice sounds.
	 */
	private static final int BOMB = -1;

	private static final class Fruit {
		int kind;
		float x, y, vx, vy;
	}

	protected final GameEngine engine;
	private final int endMessage;
	private final ArrayList<Fruit> fruits = new ArrayList<Fruit>();
	protected int score;
	private int bestScore;
	private int misses;
	protected long playTime;
	/**
	 * The play time at which the next throw is due. It is 0 after reset, so the first update
	 * throws at once.
	 */
	private long nextThrow;
	private long lastTime;
	/**
	 * Set by end. While it is true, update and slice do nothing until reset.
	 */
	private boolean over;

	protected ModeScene(GameEngine engine, int id, int endMessage) {
		super(id);
		this.engine = engine;
		this.endMessage = endMessage;
	}

	public int getScore() {
		return score;
	}

	public int getBestScore() {
		return bestScore;
	}

	public void setBestScore(int bestScore) {
		this.bestScore = bestScore;
	}

	/**
	 * reset leaves bestScore and lastTime alone; start sets lastTime again.
	 */
	@Override
	public synchronized void reset() {
		fruits.clear();
		score = 0;
		misses = 0;
		playTime = 0;
		nextThrow = 0;
		over = false;
	}

	// Time spent paused is not play time.
	@Override
	public void start() {
		super.start();
		// The first update measures dt from this value to engine.time.
		lastTime = SystemClock.uptimeMillis();
	}

	protected long throwInterval() {
		return 1000;
	}

	protected boolean throwsBombs() {
		return true;
	}

	// The third missed fruit ends the run.
	protected void missed() {
		if (++misses >= 3) {
			end();
		}
	}

	protected void scored() {
	}

	protected final void end() {
		// The guard makes end run only once, so a bomb and a miss in the same step send the end
		// messages a single time.
		if (!over) {
			over = true;
			// Message 40 goes first, then the mode's own end message, for every mode.
			engine.send(40);
			engine.send(endMessage);
		}
	}

	@Override
	public synchronized void update(GameEngine engine) {
		if (over) {
			return;
		}
		// dt is the engine time since the last update. For example, 1000 ms moves a fruit with vy
		// 0.5 up 500 units.
		long dt = engine.time - lastTime;
		lastTime = engine.time;
		playTime += dt;
		// The loop stops as soon as a miss ends the run, and later fruits are left unmoved.
		for (Iterator<Fruit> it = fruits.iterator(); it.hasNext() && !over;) {
			Fruit fruit = it.next();
			fruit.x += fruit.vx * dt;
			fruit.y += fruit.vy * dt;
			fruit.vy -= GRAVITY * dt;
			// Only falling fruits are removed, so a newly thrown fruit, which starts on this line
			// moving up, is kept.
			if (fruit.vy < 0 && fruit.y < -Viewport.height / 2 - RADIUS) {
				it.remove();
				// A bomb falls out silently and costs no miss.
				if (fruit.kind != BOMB) {
					engine.sound.play(FALLOUT);
					missed();
				}
			}
		}
		// With an interval of 1000, throws come at 0, 1000 and 2000 ms of play. A long frame still
		// throws only one fruit.
		if (playTime >= nextThrow && !over) {
			throwFruit();
			nextThrow = playTime + throwInterval();
		}
	}

	private void throwFruit() {
		Fruit fruit = new Fruit();
		// When bombs are allowed, about one throw in six is a bomb. nextInt(6) is drawn only in
		// that case.
		boolean bomb = throwsBombs() && engine.random.nextInt(6) == 0;
		// At least one fruit name must be loaded, because nextInt(0) throws.
		fruit.kind = bomb ? BOMB : engine.random.nextInt(engine.resources.fruits.length);
		// x lies within 30% of the width either side of center. vx = -x/2000 aims the fruit back
		// toward center: x = 120 gives vx -0.06 and reaches 0 after 2000 ms.
		fruit.x = (engine.random.nextFloat() - 0.5F) * Viewport.width * 0.6F;
		fruit.y = -Viewport.height / 2 - RADIUS;
		fruit.vx = -fruit.x / 2000;
		// Upward speed is between 0.5 and 0.6 units per ms.
		fruit.vy = 0.5F + engine.random.nextFloat() * 0.1F;
		fruits.add(fruit);
	}

	// Slices each fruit that lies within its radius of the step from (x0, y0) to (x1, y1).
	public synchronized void slice(float x0, float y0, float x1, float y1) {
		float dx = x1 - x0;
		float dy = y1 - y0;
		for (Iterator<Fruit> it = fruits.iterator(); it.hasNext() && !over;) {
			Fruit fruit = it.next();
			// t is the projection of the fruit's center onto the step, as a fraction of the step's
			// length. The next line clamps it to the segment.
			float t = ((fruit.x - x0) * dx + (fruit.y - y0) * dy) / (dx * dx + dy * dy);
			t = Math.max(0, Math.min(1, t));
			float ex = x0 + t * dx - fruit.x;
			float ey = y0 + t * dy - fruit.y;
			// Squared distances are compared, so no square root is needed.
			if (ex * ex + ey * ey > RADIUS * RADIUS) {
				continue;
			}
			it.remove();
			// A bomb plays its sound, sends 42 and ends the run, and the loop's over check then
			// stops any further slicing.
			if (fruit.kind == BOMB) {
				engine.sound.play(SLICE_BOMB);
				engine.send(42);
				end();
			} else {
				score++;
				engine.sound.play(fruit.kind);
				scored();
			}
		}
	}

	// The pause button sits in the top right corner.
	@Override
	public void onTouch(float x, float y, int action) {
		if (action == MotionEvent.ACTION_UP && inside(x, y, Viewport.width / 2 - 30, 130, 24)) {
			engine.send(8);
		}
	}

	@Override
	public synchronized void draw(GLRenderer renderer) {
		renderer.draw("background", 0, 0);
		for (Fruit fruit : fruits) {
			renderer.draw(fruit.kind == BOMB ? "bomb" : engine.resources.fruits[fruit.kind], fruit.x,
					fruit.y);
		}
		renderer.draw("pause_button", Viewport.width / 2 - 30, 130);
		renderer.drawNumber(score, -Viewport.width / 2 + 40, 130);
		// The lower number shows the best score, which becomes the current score once it passes
		// the stored best.
		renderer.drawNumber(Math.max(score, bestScore), -Viewport.width / 2 + 40, 100);
	}
}
