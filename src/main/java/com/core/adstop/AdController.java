/*
 * Sets up and drives ads for a single activity. init reads the banner and popup settings from
 * RemoteConfig and overlays a full-screen FrameLayout on the activity's content. It places a
 * banner at the top centre only for banner type "2", and loads an interstitial when the popup type
 * asks for one. The public show, hide, refresh, popup and close methods each post a runnable to
 * the UI thread that holds this controller, so init must run first to set the activity. The static
 * helpers let those listener and runnable classes build the exit dialog, reload the interstitial
 * and set the shared dialogOpen flag.
 */
package com.core.adstop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;

import java.util.Random;

public abstract class AdController {

	private int refreshInterval = 5;

	/**
	 * Static, so every controller shares it; showExitDialog resets it to 0 and setDialogOpen sets
	 * it to 1.
	 */
	static int dialogOpen = 0;
	Activity activity;

	RemoteConfig config;
	
	private FrameLayout adContainer;

	private FrameLayout.LayoutParams bannerParams;

	com.google.android.gms.ads.e bannerAd;

	private final String storeUrl = "https://play.google.com/store/apps/developer?id=";
	
	private String countKey = "_count";
	private String activeKey = "_active";

	com.google.android.gms.ads.f interstitialAd;

	String popupType = "1";
	
	boolean popupPending = true;

	boolean adsClosed = false;

	boolean adLoaded = false;

	private void loadInterstitial() {

		interstitialAd = new com.google.android.gms.ads.f(activity);
		interstitialAd.a("YOUR_AD_UNIT_ID");
		interstitialAd.a(new c_2().a());
		interstitialAd.a (new InterstitialListener(this));
	}

	static void showExitDialog(AdController controller, Activity activity) {

		// The dialog cannot be dismissed with back, so one of its three buttons must close it.
		dialogOpen = 0;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Confirm");
		builder.setMessage("You sure you want to exit?");
		builder.setPositiveButton("Exit", new ExitClickListener(controller));
		builder.setNeutralButton("Cancel", new CancelClickListener(controller));
		builder.setNegativeButton("More game", new MoreGamesClickListener(controller));
		builder.setCancelable(false);
		builder.show();
	}

	static void requestInterstitial(AdController controller) {

		controller.loadInterstitial();
	}

	static void setDialogOpen() {

		dialogOpen = 1;
	}

	public final void init(Activity activity, String appKey, int refreshIntervalInSeconds) {
		
		activity.getSystemService(Context.WINDOW_SERVICE);
		AppInfo.appKey = appKey;

		refreshInterval = refreshIntervalInSeconds;
		// Derived from the lowercased key, so "MyGame" gives "mygame_count"; a null appKey throws
		// here.
		countKey = AppInfo.appKey.toLowerCase() + "_count";
		activeKey = AppInfo.appKey.toLowerCase() + "_active";

        this.activity = activity;
        
        config = new RemoteConfig(this.activity);
        
        adContainer = new FrameLayout(this.activity);

        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        bannerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);

        // Both settings default to "2" when the config has no value.
        String bannerType = config.getString("banner_type", "2");
        popupType = config.getString("popup_type", "2");
        	        
        // banner type "3" picks one of the two banner types at random
        if (bannerType.equals("3")) {
        	
        	// nextInt(2) returns 0 or 1, so each type has an even chance, and 1 maps to "2".
        	if (new Random().nextInt(2) == 1) {
        		bannerType = "2";
        	} else {
        		bannerType = "1";
        	}
        }
       
        // Only the loader is skipped when offline, and the type "2" banner below is still built.
        if (NetworkUtils.isNetworkAvailable(activity)) {
        	
        	activity.runOnUiThread(new BannerLoader(this, activity));
        }
        
        // For type "1" no banner is created here, and bannerAd keeps whatever value it already
        // had.
        if (bannerType.equals("2")) {
            bannerAd = new com.google.android.gms.ads.e(this.activity);
            bannerAd.a("YOUR_AD_UNIT_ID");
	        bannerAd.a(d_2.a);
	        bannerAd.refreshDrawableState();
	        
	        adContainer.addView(bannerAd, bannerParams);
        }
        
        this.activity.addContentView(adContainer, containerParams);
        
        this.activity.runOnUiThread(new BannerShowTask(this));

        // Popup types "2" and "3" preload an interstitial, while any other type leaves
        // interstitialAd unset.
        if (popupType.equals("2") || popupType.equals("3")) {

        	loadInterstitial();
        }
    }

	public final void showBanner() {

		activity.runOnUiThread(new BannerShowRunnable(this));
	}

	public final void hideBanner() {
		
		activity.runOnUiThread(new BannerHideRunnable(this));
	}

	public final void refreshBanner() {
		
		activity.runOnUiThread(new BannerRefreshRunnable(this));
	}

	public final void openMoreGames() {

		// Uses the "more_key" link from the config, or the developer store link when that key is
		// absent.
		final Intent iLinkOpen = new Intent(Intent.ACTION_VIEW, Uri.parse(config.getString("more_key", storeUrl + "Acme Apps")));
		activity.startActivity(iLinkOpen);
	}
	
	public final void showPopup() {

		// Clears the flag set by closeAds before the banner is shown again.
		adsClosed = false;
		showBanner();

		if (popupPending) {

			activity.runOnUiThread(new PopupShowRunnable(this));

		} else {
			// While popupPending is false, a call only sets it back to true, so the next call
			// posts the popup.
			popupPending = !popupPending;
		}
	}

	public final void closeAds() {

		adsClosed = true;
		activity.runOnUiThread(new AdsCloseRunnable(this));
	}
}
