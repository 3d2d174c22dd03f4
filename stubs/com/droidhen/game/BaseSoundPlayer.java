package com.droidhen.game;

import android.content.Context;
import android.media.SoundPool;

/**
 * Replacement for the game framework's SoundPool player. Before loadSounds it plays nothing, as
 * the default player does.
 */
public class BaseSoundPlayer implements SoundPlayer {

	private static final BaseSoundPlayer silent = new BaseSoundPlayer();

	private SoundPool pool = null;
	private int[] sounds;

	public static SoundPlayer getDefault() {
		return silent;
	}

	protected final void loadSounds(Context context, int[] resIds) {
		pool = new SoundPool.Builder().setMaxStreams(8).build();
		sounds = new int[resIds.length];
		for (int i = 0; i < resIds.length; i++) {
			sounds[i] = pool.load(context, resIds[i], 1);
		}
	}

	public void play(int sound) {
		if (pool != null) {
			pool.play(sounds[sound], 1F, 1F, 1, 0, 1F);
		}
	}

	public void pause() {
		if (pool != null) {
			pool.autoPause();
		}
	}

	public void resume() {
		if (pool != null) {
			pool.autoResume();
		}
	}

	// Stops what is playing; the next play starts anew.
	public void stop() {
		pause();
	}

	public void dispose() {
		if (pool != null) {
			pool.release();
			pool = null;
		}
	}
}
