/*
 * Callback through which a finished scene names the scene that follows it.
 */
package com.fruitslice.game.scene;

import com.droidhen.game.Scene;

public interface TouchListener {

	void onSceneFinished(Scene finished, Scene nextScene);
}
