package com.google.android.gms.ads;

import android.app.Activity;

/**
 * Stand-in for the ad service's interstitial: nothing can be shown here, so it reports "loaded" as
 * soon as it is asked to load and "closed" as soon as it is shown.
 */
public class f {

	private AdListener listener;
	private boolean loaded = false;

	public f(Activity activity) {
	}

	public void a(String unitId) {
	}

	public void a(b_2 request) {
		loaded = true;
		if (listener != null) {
			listener.onAdLoaded();
		}
	}

	public void a(AdListener listener) {
		this.listener = listener;
		if (loaded) {
			listener.onAdLoaded();
		}
	}

	public void show() {
		loaded = false;
		listener.onAdClosed();
	}
}
