package com.fruitslice.game.scene;

import com.droidhen.game.Scene;

/**
 * A scene that stands in front of another one, the scene it leads to.
 */
public abstract class SceneNode extends Scene {

	protected SceneNode(int id) {
		super(id);
	}

	/**
	 * Null until the owner sets it, in both subclasses.
	 */
	public abstract Scene getLinkedScene();
}
