/*
 * Plays each mode through GameActivity with sound on and seeded dice. It checks scoring, slice
 * sounds, how each mode ends, bombs with shake, stage and speed progress, saved records and
 * replay. Frames advance through Start's frame helper, and fruits are found from what the renderer
 * drew. Seed 7 fixes the throw positions and kinds, so counts such as three fallouts repeat.
 */
package com.taldatia.game;

import static com.taldatia.game.ScenesTest.*;
import static com.taldatia.game.Start.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.os.Vibrator;

import com.droidhen.game.GameUtil;
import com.studio.fruitnlice3d.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

// The four play modes, played through GameActivity with the sound on.
@RunWith(RobolectricTestRunner.class)
public class ModesTest {

	/**
	 * Indexed by fruit kind, in the order of the fruit names resource, since kind k plays sound k.
	 */
	static final int[] SLICE_SOUNDS = { R.raw.slice_strawberry, R.raw.slice_pear,
			R.raw.slice_kiwifriut, R.raw.slice_apple, R.raw.slice_banana, R.raw.slice_watermelon,
			R.raw.slice_tomato };

	GameActivity activity;
	SoundPool pool;

	// A run of the mode (0 task, 1 class, 2 zen, 3 pipeline) with the sound on and fixed dice.
	ModeScene start(int mode) {
		activity = launch();
		click(activity, R.id.music_bt);
		pool = ReflectionHelpers.getField(activity.getEngine().sound, "pool");
		shadowOf(pool).clearPlayed();
		// Seeding after launch but before play fixes every throw of the run.
		activity.getEngine().random.setSeed(7);
		play(activity, mode);
		return (ModeScene) activity.currentScene;
	}

	int played(int sound) {
		return shadowOf(pool).getResourcePlaybacks(sound).size();
	}

	// Draws frames of ms each, slicing fruits or not, until the run ends.
	void playOut(long ms, boolean slice) {
		// The loop is capped at 1000 frames, so a run that never ends fails instead of hanging. 85
		// is the result scene.
		for (int i = 0; i < 1000 && activity.currentScene.id != 85; i++) {
			frame(activity, ms);
			if (slice) {
				sliceFruits(activity);
			}
		}
	}

	@Test
	public void aSwipeSlicesFruitsForAPointAndTheirSound() {
		ModeScene zen = start(2);
		frame(activity, 300);
		Drawn fruit = drawn(activity, activity.getEngine().resources.fruits).get(0);
		// A step of 6 units through the fruit's center lies well within its radius of 24.
		swipe(activity, fruit.x() - 3, fruit.y(), fruit.x() + 3, fruit.y());
		assertEquals(0, zen.getScore());
		assertEquals(1, sliceFruits(activity));
		assertEquals(1, zen.getScore());
		int kind = java.util.Arrays.asList(activity.getEngine().resources.fruits).indexOf(fruit.image());
		assertTrue(shadowOf(pool).wasResourcePlayed(SLICE_SOUNDS[kind]));
	}

	@Test
	public void classModeEndsAtTheThirdMiss() {
		start(1);
		// With no slicing, fruits fall out, and the third fallout ends class mode with one
		// game-over sound.
		playOut(500, false);
		assertEquals(81, activity.resultScene.getMode());
		assertEquals(3, played(R.raw.fruit_fallout));
		assertEquals(1, played(R.raw.gameover));
	}

	@Test
	public void aSlicedBombEndsClassModeAndShakes() {
		start(1);
		click(activity, R.id.shake_bt);
		// Fruits are sliced frame by frame until a bomb is drawn, so no miss ends the run first.
		while (drawn(activity, "bomb").isEmpty()) {
			frame(activity, 1000);
			sliceFruits(activity);
		}
		Drawn bomb = drawn(activity, "bomb").get(0);
		// A 60-unit step through the bomb ends the run at once and records class mode as the mode.
		swipe(activity, bomb.x() - 30, bomb.y(), bomb.x() + 30, bomb.y());
		assertEquals(85, activity.currentScene.id);
		assertEquals(81, activity.resultScene.getMode());
		assertEquals(1, played(R.raw.slice_bomb));
		assertTrue(shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE))
				.isVibrating());
	}

	@Test
	public void zenHasNoBombsAndOnlyItsTimeEndsIt() {
		start(2);
		// Fifty-nine one-second frames must never draw a bomb, and the many fallouts in them do
		// not end zen.
		for (long t = 0; t < ZenScene.PLAY_TIME - 1000; t += 1000) {
			frame(activity, 1000);
			assertTrue(drawn(activity, "bomb").isEmpty());
		}
		assertEquals(82, activity.currentScene.id);
		assertTrue(played(R.raw.fruit_fallout) > 3);
		frame(activity, 1000);
		assertEquals(82, activity.resultScene.getMode());
	}

	@Test
	public void basicTaskClearsTenGrowingStagesThenUnlocksTheFullOne() throws Exception {
		TaskScene task = (TaskScene) start(0);
		for (int sliced = 0; sliced < 7;) {
			frame(activity, 1000);
			sliced += sliceFruits(activity);
			// Stage 0 needs 3 slices and stage 1 needs 4, so the stage is 0 below 3 slices, 1
			// below 7, then 2.
			assertEquals(sliced < 3 ? 0 : sliced < 7 ? 1 : 2, task.getStage());
		}
		assertEquals(2, played(R.raw.stageup));
		playOut(1000, true);
		// There are nine stage-up sounds, because the tenth clear ends the run and saves
		// task_maxstage as 10.
		assertEquals(9, played(R.raw.stageup));
		assertEquals(79, activity.resultScene.getMode());
		assertEquals(10, GameUtil.getInt(activity, "task_maxstage"));
		// Waiting 500 ms passes ResultScene's TOUCH_DELAY, so the tap on Replay counts.
		Thread.sleep(500);
		// The tap at (-60,-80) is Replay, and after ten stages it opens the full TaskScene.
		tap(activity, -60, -80);
		assertEquals(TaskScene.class, activity.currentScene.getClass());
	}

	@Test
	public void pipelineEndsAtOneMiss() {
		start(3);
		playOut(500, false);
		assertEquals(83, activity.resultScene.getMode());
		assertEquals(1, played(R.raw.fruit_fallout));
	}

	@Test
	public void basicPipelineComesFasterAndEndsAtAHundredThenUnlocksTheFullOne() throws Exception {
		ModeScene pipeline = start(3);
		int frames = 0;
		int firstGap = 0;
		int lastGap = 0;
		for (int i = 0; i < 1000 && activity.currentScene.id == 83; i++) {
			frame(activity, 200);
			frames++;
			if (sliceFruits(activity) > 0) {
				// firstGap is the frame count between slices when the score reaches 2, and lastGap
				// is the latest such count. With 200 ms frames, the interval 600 - 4 × score falls
				// from 592 ms to the 200 ms floor, so later gaps are shorter.
				firstGap = firstGap == 0 && pipeline.getScore() == 2 ? frames : firstGap;
				lastGap = frames;
				frames = 0;
			}
		}
		assertTrue(lastGap < firstGap);
		assertEquals(100, GameUtil.getInt(activity, "pipeline_highscore"));
		Thread.sleep(500);
		tap(activity, -60, -80);
		assertEquals(PipelineScene.class, activity.currentScene.getClass());
		// The new pipeline starts with the saved 100 as its best score.
		assertEquals(100, ((ModeScene) activity.currentScene).getBestScore());
	}

	@Test
	public void onlyAHigherScoreIsARecord() throws Exception {
		ModeScene zen = start(2);
		for (int i = 0; i < 2; i++) {
			frame(activity, 1000);
			sliceFruits(activity);
		}
		// One frame of the whole play time ends zen, and the next frame draws the result.
		frame(activity, ZenScene.PLAY_TIME);
		frame(activity, 10);
		assertFalse(drawn(activity, "new").isEmpty());
		// Two slices save zen_highscore as 2 and show the new-record mark.
		assertEquals(2, GameUtil.getInt(activity, "zen_highscore"));
		Thread.sleep(500);
		tap(activity, -60, -80);
		assertEquals(2, zen.getBestScore());
		frame(activity, 10);
		frame(activity, ZenScene.PLAY_TIME);
		frame(activity, 10);
		// The replay scores 0, which does not beat 2, so no new-record mark is drawn.
		assertTrue(drawn(activity, "new").isEmpty());
	}
}
