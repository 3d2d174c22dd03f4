/*
 * Ends a zen run with one fruit sliced and taps Submit on its result, then checks the dialog for
 * an accepted name, a blank name and a dismiss. submit stores the launched activity in the field
 * that the other helpers read, so each test calls it first.
 */
package com.taldatia.game;

import static android.os.Looper.getMainLooper;
import static com.taldatia.game.Start.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

// Score submission from the result screen, on the leaderboard stand-in.
@RunWith(RobolectricTestRunner.class)
public class ScoreTest {

	GameActivity activity;

	// A zen run with one fruit sliced, ended, then Submit on its result.
	AlertDialog submit() throws Exception {
		activity = launch();
		play(activity, 2);
		frame(activity, 10);
		sliceFruits(activity);
		frame(activity, ZenScene.PLAY_TIME);
		Thread.sleep(500);
		tap(activity, 60, -80);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	boolean submitShown() {
		frame(activity, 10);
		// Submit counts as shown when the frame after a 10 ms step drew an image named submit.
		return !drawn(activity, "submit").isEmpty();
	}

	void answer(AlertDialog dialog, String name) {
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void aNameSubmittedRefreshesTheResult() throws Exception {
		answer(submit(), "Ann");
		// Once a name is accepted, tapping the same spot shows no dialog.
		assertFalse(submitShown());
		tap(activity, 60, -80);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void aBlankNameIsRefused() throws Exception {
		answer(submit(), " ");
		// ScoreChecker trims the answer, so a single space is blank.
		assertTrue(submitShown());
	}

	@Test
	public void closingTheDialogRestartsTheResultAsItWas() throws Exception {
		submit().dismiss();
		shadowOf(getMainLooper()).idle();
		assertEquals(85, activity.currentScene.id);
		assertEquals(82, activity.resultScene.getMode());
		assertTrue(submitShown());
		// The sliced fruit's score 1 must still be drawn.
		assertFalse(drawn(activity, "1").isEmpty());
	}
}
