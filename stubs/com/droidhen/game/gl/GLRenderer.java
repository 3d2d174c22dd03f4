package com.droidhen.game.gl;

import android.graphics.Bitmap;

import com.taldatia.game.GameEngine;
import com.taldatia.game.ResourceLoader;

import java.util.HashSet;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the game framework's OpenGL renderer: it keeps which images the GL context has
 * been given and draws nothing.
 */
public class GLRenderer {

	public GL10 gl;
	private final ResourceLoader loader;
	private final Set<String> textures = new HashSet<String>();

	public GLRenderer(ResourceLoader loader) {
		this.loader = loader;
	}

	// A new GL context holds no textures.
	public void init(GL10 gl) {
		this.gl = gl;
		textures.clear();
	}

	public static void resize(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
	}

	public void loadTexture(String name, Bitmap bitmap) {
		textures.add(name);
	}

	public boolean isReady() {
		return textures.containsAll(loader.images.keySet());
	}

	public void beginFrame(int width, int height) {
	}

	public void prepare(GameEngine engine) {
	}

	public void shake(int amount) {
	}

	public void draw(String image, float x, float y) {
	}

	public void drawNumber(int number, float x, float y) {
	}
}
