/*
 * Decodes every file of one assets folder into bitmaps keyed by the file name without ".png",
 * keeps them in reading order, and recycles them all on release.
 */
package com.taldatia.game;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.droidhen.game.GameUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads every image of an assets folder, by name without ".png".
 */
public class ResourceLoader {

	public final Map<String, Bitmap> images = new LinkedHashMap<String, Bitmap>();
	private final AssetManager assets;
	private final String folder;

	public ResourceLoader(Resources resources, String folder) {
		this.assets = resources.getAssets();
		this.folder = folder;
	}

	public void load() {
		try {
			// The folder is joined directly to each file name, so it must end with a path
			// separator.
			for (String file : assets.list(folder)) {
				InputStream in = GameUtil.openAsset(assets, folder + file);
				images.put(file.replace(".png", ""), BitmapFactory.decodeStream(in));
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void release() {
		for (Bitmap bitmap : images.values()) {
			bitmap.recycle();
		}
		// Clearing the map after recycling keeps recycled bitmaps from being handed out again.
		images.clear();
	}
}
