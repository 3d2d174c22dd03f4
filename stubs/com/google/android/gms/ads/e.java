package com.google.android.gms.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the ad service's banner: an empty View, since no ad can be had here.
 */
public class e extends View {

	public e(Activity activity) {
		super(activity);
	}

	public void a(String unitId) {
	}

	public void a(d_2 size) {
	}

	public void a(b_2 request) {
	}
}
