/*
 * Robolectric tests of the ad layer as GameActivity drives it: banner and popup setup, the remote
 * config keys, banner visibility through play, pause and the run's end, the more-games link and
 * the exit dialog. Each test launches a fresh activity and reads AdManager.instance. Config values
 * go to the preferences file that RemoteConfig reads, so they must be written before launch to
 * affect setup.
 */
package com.core.adstop;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.gms.ads.f;
import com.studio.fruitnlice3d.R;
import com.taldatia.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

// The ads that GameActivity starts through AdManager, on the ad service stand-in.
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	GameActivity activity;
	AdManager ads;

	void launch() {
		// setup takes the activity through create, start and resume.
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		ads = AdManager.instance;
	}

	static void config(String key, String value) {
		// commit writes at once, so the launch that follows sees the value.
		RuntimeEnvironment.getApplication().getSharedPreferences("remote_config", 0).edit()
				.putString(key, value).commit();
	}

	void message(int what) {
		activity.sendGameMessage(what);
		// Game messages are handled on the main looper, and idling runs them before the
		// assertions.
		shadowOf(getMainLooper()).idle();
	}

	int banner() {
		return ads.bannerAd.getVisibility();
	}

	@Test
	public void startPutsTheBannerOverTheGameAndLoadsThePopup() {
		launch();
		assertEquals("YOUR_APP_ID", AppInfo.appKey);
		assertNotNull(ads.bannerAd.getParent());
		// A true adLoaded right after launch shows that the first interstitial finished loading
		// during setup.
		assertTrue(ads.adLoaded);
	}

	@Test
	public void typeOneConfigLeavesTheContainerEmptyAndLoadsNoPopup() {
		// Setting both keys to "1" makes setup create neither ad object.
		config("banner_type", "1");
		config("popup_type", "1");
		launch();
		assertNull(ads.bannerAd);
		assertNull(ads.interstitialAd);
	}

	@Test
	public void bannerShowsHidesAndStaysClosedUntilThePopup() {
		launch();
		ads.hideBanner();
		assertEquals(View.GONE, banner());
		ads.showBanner();
		assertEquals(View.VISIBLE, banner());
		// After closeAds, showBanner leaves the banner hidden, and only showPopup makes it visible
		// again.
		ads.closeAds();
		ads.showBanner();
		assertEquals(View.GONE, banner());
		ads.showPopup();
		assertEquals(View.VISIBLE, banner());
	}

	@Test
	public void popupShowsEveryOtherCallAndLoadsTheNext() {
		launch();
		f first = ads.interstitialAd;
		ads.showPopup();
		f next = ads.interstitialAd;
		// After a shown popup, the field holds a new interstitial that has loaded.
		assertNotSame(first, next);
		assertTrue(ads.adLoaded);
		// The second call shows nothing and keeps the same object, and the third shows again, so
		// popups come on every other call.
		ads.showPopup();
		assertSame(next, ads.interstitialAd);
		ads.showPopup();
		assertNotSame(next, ads.interstitialAd);
	}

	@Test
	public void theGameHidesAdsInPlayAndShowsThemOnPauseAndAtTheEnd() {
		launch();
		// Message 81 starts class mode and hides the banner. Back pauses and shows it, resume
		// hides it again, and 35, the class end message, shows it.
		message(81);
		assertEquals(View.GONE, banner());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, banner());
		activity.findViewById(R.id.pauseview_resume).performClick();
		assertEquals(View.GONE, banner());
		message(35);
		assertEquals(View.VISIBLE, banner());
	}

	String opened() {
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	@Test
	public void moreGamesOpensTheStoreOrTheConfiguredLink() {
		launch();
		ads.openMoreGames();
		// With no more_key set, the default store page opens. A configured more_key replaces it.
		assertEquals("https://play.google.com/store/apps/developer?id=Acme Apps", opened());
		config("more_key", "market://search?q=games");
		ads.openMoreGames();
		assertEquals("market://search?q=games", opened());
	}

	// Back on the main menu, then a button of the exit dialog.
	AlertDialog exit(int button) {
		// Both halves of the key press are dispatched, as a real back press would be.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void backOnTheMainMenuAsksBeforeExiting() {
		launch();
		// The neutral button only dismisses, the negative one opens more games, and the positive
		// one finishes the activity.
		AlertDialog dialog = exit(DialogInterface.BUTTON_NEUTRAL);
		assertEquals("You sure you want to exit?", shadowOf(dialog).getMessage());
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		exit(DialogInterface.BUTTON_NEGATIVE);
		assertNotNull(opened());
		exit(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
}
