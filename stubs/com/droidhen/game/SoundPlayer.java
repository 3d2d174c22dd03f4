package com.droidhen.game;

/**
 * Replacement for the game framework's sound player: sound i of the loaded list.
 */
public interface SoundPlayer {

	void play(int sound);

	void pause();

	void resume();

	void stop();

	void dispose();
}
