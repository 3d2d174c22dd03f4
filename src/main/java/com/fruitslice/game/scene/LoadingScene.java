/*
 * Turns the images that the engine's loader has decoded into renderer textures, one per update,
 * and then tells the activity that this scene is done. load must run before update, because update
 * walks the iterator that load creates. The next scene comes from setNextScene and is also
 * returned as the linked scene.
 */
package com.fruitslice.game.scene;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.droidhen.game.Scene;
import com.droidhen.game.gl.GLRenderer;
import com.taldatia.game.GameActivity;
import com.taldatia.game.GameEngine;

import java.util.Iterator;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Hands the resource loader's images to the renderer, one a frame, then finishes into the next
 * scene.
 */
public class LoadingScene extends SceneNode {

	private final GameActivity activity;
	private Scene nextScene;
	private Iterator<Map.Entry<String, Bitmap>> pending;

	public LoadingScene(GameActivity activity) {
		super(78);
		this.activity = activity;
	}

	public void setNextScene(Scene scene) {
		nextScene = scene;
	}

	@Override
	public Scene getLinkedScene() {
		return nextScene;
	}

	public void load(GL10 gl, Resources resources) {
		// The loader keeps its images in a LinkedHashMap, so they upload in the order they were
		// read.
		pending = activity.getEngine().loader.images.entrySet().iterator();
	}

	@Override
	public void update(GameEngine engine) {
		// Each update uploads at most one texture. Once the iterator is empty, every further
		// update calls onSceneFinished again for as long as this scene is still being updated.
		if (pending.hasNext()) {
			Map.Entry<String, Bitmap> image = pending.next();
			activity.glRenderer.loadTexture(image.getKey(), image.getValue());
		} else {
			activity.onSceneFinished(this, nextScene);
		}
	}

	@Override
	public void draw(GLRenderer renderer) {
	}
}
