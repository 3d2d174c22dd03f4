package com.fruitslice.game.scene;

import com.droidhen.game.Scene;
import com.droidhen.game.gl.GLRenderer;
import com.taldatia.game.GameActivity;

/**
 * Keeps the paused scene and draws it still; the pause view does the rest.
 */
public class PauseScene extends SceneNode {

	private Scene pausedScene;

	public PauseScene(GameActivity activity) {
		super(77);
	}

	public void setPausedScene(Scene scene) {
		pausedScene = scene;
	}

	@Override
	public Scene getLinkedScene() {
		return pausedScene;
	}

	public void show() {
		start();
	}

	@Override
	public void draw(GLRenderer renderer) {
		// setPausedScene must come before the first draw; a null paused scene makes this throw.
		pausedScene.draw(renderer);
	}
}
