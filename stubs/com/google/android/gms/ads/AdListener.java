package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's interstitial callbacks.
 */
public interface AdListener {

	void onAdLoaded();

	void onAdClosed();
}
