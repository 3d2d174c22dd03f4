package com.fruitslice.game.data;

import android.content.res.Resources;

import com.studio.fruitnlice3d.R;

/**
 * The fruit kinds' image names, in the order of their slice sounds.
 */
public class ResourceMap {

	/**
	 * Empty until load runs; throwing a fruit before then fails on the empty range.
	 */
	public String[] fruits = new String[0];

	public void load(Resources resources) {
		fruits = resources.getStringArray(R.array.fruits);
	}
}
