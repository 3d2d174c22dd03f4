package com.taldatia.game;

import android.os.Handler;

import com.droidhen.game.Scene;
import com.droidhen.game.SoundPlayer;
import com.fruitslice.game.data.ResourceMap;

import java.util.Random;

/**
 * What the scenes share: the activity's message handler, sound, images, the clock and the dice.
 */
public class GameEngine {

	public static class Settings {
		public boolean muted = false;
	}

	private static GameEngine last = null;

	public final GameActivity activity;
	public final Handler handler;
	public final ResourceMap resources;
	public final ResourceLoader loader;
	public final Settings settings = new Settings();
	public final Random random = new Random();
	public SoundPlayer sound;
	// The engine clock, set by Scene.tick each frame.
	public long time = 0;

	public GameEngine(GameActivity activity, Handler handler, ResourceMap resources,
			ResourceLoader loader) {
		this.activity = activity;
		this.handler = handler;
		this.resources = resources;
		this.loader = loader;
		// Only the newest engine is remembered; release frees just its images.
		last = this;
	}

	public void send(int message) {
		// The work happens on the handler's thread, not the caller's; tests idle the main looper
		// before checking.
		handler.sendEmptyMessage(message);
	}

	// A drag step from (x - dx, y - dy) to (x, y) slices through the current play.
	public void onDrag(float x, float y, float length, float dx, float dy, float degrees,
			float radians) {
		Scene scene = activity.currentScene;
		// Drags outside play do nothing; only a ModeScene slices.
		if (scene instanceof ModeScene) {
			((ModeScene) scene).slice(x - dx, y - dy, x, y);
		}
	}

	// Frees the images that the last engine made still holds.
	public static void release() {
		if (last != null) {
			last.loader.release();
			// Cleared so that a second release does not recycle the same bitmaps again.
			last = null;
		}
	}
}
