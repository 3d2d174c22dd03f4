/*
 * Drives GameActivity under Robolectric with the Start helpers: launch loads up to scene 80, play
 * taps into a mode, and back, click, tap and frame feed keys, view clicks, touches and clock
 * steps. Each test then checks currentScene.id and the pause view's visibility after each step.
 * Start's static controller is set by launch, so a test must launch before it calls the
 * controller.
 */
package com.taldatia.game;

import static android.os.Looper.getMainLooper;
import static com.taldatia.game.Start.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;

import com.fruitslice.game.scene.SceneNode;
import com.studio.fruitnlice3d.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// Loading, menus, pause and result, as GameActivity switches between them.
@RunWith(RobolectricTestRunner.class)
public class ScenesTest {

	/**
	 * Fails the test unless onKeyDown reports the back key as handled.
	 */
	static void back(GameActivity activity) {
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}

	static void click(GameActivity activity, int id) {
		// findViewById gives null for an id not in the window, so a wrong id ends in a
		// NullPointerException rather than an assertion failure.
		activity.findViewById(id).performClick();
	}

	@Test
	public void smallScreenLoadsSmallImagesToTheMainMenu() {
		GameActivity activity = launch();
		assertEquals(80, activity.currentScene.id);
		assertTrue(activity.isLoaded());
		assertFalse(activity.getEngine().loader instanceof LargeResourceLoader);
		// The default qualifiers pick the plain ResourceLoader, whose image map must hold exactly
		// 18 entries.
		assertEquals(18, activity.getEngine().loader.images.size());
		play(activity, 0);
		// Finishing the current scene by hand and idling the looper must leave scene 80 running,
		// unpaused, with the option view shown.
		activity.onSceneFinished(activity.currentScene, null);
		shadowOf(getMainLooper()).idle();
		assertEquals(80, activity.currentScene.id);
		assertFalse(activity.currentScene.isPaused());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.option_view).getVisibility());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void largeScreenUsesTheLargeLoader() {
		GameActivity activity = launch();
		assertTrue(activity.getEngine().loader instanceof LargeResourceLoader);
		assertEquals(64, activity.getEngine().loader.images.get("apple").getHeight());
	}

	@Test
	public void playOpensTheModeChoiceWhoseButtonsStartEachMode() {
		GameActivity activity = launch();
		// modes[i] is the scene id that play(activity, i) must reach.
		int[] modes = { 79, 81, 82, 83 };
		for (int i = 0; i < 4; i++) {
			play(activity, i);
			assertEquals(modes[i], activity.currentScene.id);
			back(activity);
			click(activity, R.id.pauseview_menu);
			assertEquals(80, activity.currentScene.id);
		}
		// A single tap at the centre opens scene 84, and Back closes it to 80.
		tap(activity, 0, 0);
		assertEquals(84, activity.currentScene.id);
		back(activity);
		assertEquals(80, activity.currentScene.id);
	}

	@Test
	public void pauseResumesRetriesAndLeaves() {
		GameActivity activity = launch();
		play(activity, 2);
		ModeScene zen = (ModeScene) activity.currentScene;
		frame(activity, 10);
		frame(activity, 300);
		// After the 10 ms and 300 ms frames, exactly one drawn fruit must have no bomb within 60
		// units.
		assertEquals(1, sliceFruits(activity));
		// The tap sits 30 units left of half the Viewport width and 130 up from the centre.
		tap(activity, Viewport.width / 2 - 30, 130);
		assertEquals(77, activity.currentScene.id);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.pauseview).getVisibility());
		back(activity);
		assertEquals(77, activity.currentScene.id);
		click(activity, R.id.pauseview_resume);
		// Resume gives back the same ModeScene with its score kept, while retry keeps the instance
		// but resets the score to 0.
		assertSame(zen, activity.currentScene);
		assertEquals(1, zen.getScore());
		assertEquals(View.GONE, activity.findViewById(R.id.pauseview).getVisibility());
		back(activity);
		click(activity, R.id.pauseview_retry);
		assertSame(zen, activity.currentScene);
		assertEquals(0, zen.getScore());
	}

	@Test
	public void leavingPausesARunAndComingBackKeepsItPaused() {
		GameActivity activity = launch();
		play(activity, 1);
		controller.pause().stop();
		assertEquals(77, activity.currentScene.id);
		controller.restart().resume();
		shadowOf(getMainLooper()).idle();
		assertEquals(77, activity.currentScene.id);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.pauseview).getVisibility());
	}

	@Test
	public void aNewSurfaceReloadsAndComesBackToThePausedRun() {
		GameActivity activity = launch();
		play(activity, 1);
		back(activity);
		// surface reruns the GL callbacks and steps frames while scene 78 is current; the paused
		// run must come back linked to mode 81.
		surface(activity);
		assertTrue(activity.isLoaded());
		assertEquals(77, activity.currentScene.id);
		assertEquals(81, ((SceneNode) activity.currentScene).getLinkedScene().id);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.pauseview).getVisibility());
	}

	@Test
	public void resultReplaysTheSameModeAndIgnoresEarlyTouches() throws Exception {
		GameActivity activity = launch();
		play(activity, 2);
		frame(activity, 10);
		frame(activity, ZenScene.PLAY_TIME);
		assertEquals(85, activity.currentScene.id);
		assertEquals(82, activity.resultScene.getMode());
		// Only the tap after the 500 ms sleep replays mode 82; the first one leaves scene 85.
		tap(activity, -60, -80);
		assertEquals(85, activity.currentScene.id);
		Thread.sleep(500);
		tap(activity, -60, -80);
		assertEquals(82, activity.currentScene.id);
		frame(activity, 10);
		frame(activity, ZenScene.PLAY_TIME);
		back(activity);
		assertEquals(80, activity.currentScene.id);
	}
}
