/*
 * Robolectric tests of the framework under GameActivity: game messages, the music and shake
 * switches with their saved flags, asset images on the pause buttons, and the logical screen of
 * 320 units. The game starts through Start's launch helper and is driven by clicks and game
 * messages. Native graphics mode gives decoded bitmaps real pixels.
 */
package com.taldatia.game;

import static android.os.Looper.getMainLooper;
import static com.taldatia.game.Start.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.View;

import com.droidhen.game.BaseSoundPlayer;
import com.droidhen.game.GameUtil;
import com.droidhen.game.ScreenInfo;
import com.studio.fruitnlice3d.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

// The framework that GameActivity stands on, through GameActivity.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameworkTest {

	@Test
	public void messagesReachTheActivityOnTheUiThread() {
		GameActivity activity = launch();
		View options = activity.findViewById(R.id.option_view);
		// Message 1 shows the option view and hides the music button. Message 2 hides the options
		// with GONE.
		activity.sendGameMessage(1);
		shadowOf(getMainLooper()).idle();
		assertEquals(View.VISIBLE, options.getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.music_bt).getVisibility());
		activity.sendGameMessage(2);
		shadowOf(getMainLooper()).idle();
		assertEquals(View.GONE, options.getVisibility());
	}

	@Test
	public void musicSwitchMakesAndDropsTheSoundManagerAndIsKept() {
		GameActivity activity = launch();
		// With sound off, the engine holds the shared default player, not a SoundManager.
		assertSame(BaseSoundPlayer.getDefault(), activity.getEngine().sound);
		activity.findViewById(R.id.music_bt).performClick();
		assertTrue(GameUtil.getBoolean(activity, "sound"));
		SoundManager sound = (SoundManager) activity.getEngine().sound;
		SoundPool pool = ReflectionHelpers.getField(sound, "pool");
		// A swipe 100 units long plays the high wield sound and not the middle one.
		swipe(activity, 0, -50, 0, 50);
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.wield_normal_high));
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.wield_normal_middle));

		activity.findViewById(R.id.music_bt).performClick();
		assertSame(BaseSoundPlayer.getDefault(), activity.getEngine().sound);
		activity.findViewById(R.id.music_bt).performClick();
		// The switch was turned back on, so the relaunch reads the saved flag and makes a new
		// SoundManager.
		controller.destroy();
		activity = launch();
		assertNotSame(sound, activity.getEngine().sound);
		assertTrue(activity.getEngine().sound instanceof SoundManager);
	}

	@Test
	public void vibratesOnABombOnlyWhileShakeIsOn() {
		GameActivity activity = launch();
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// Message 42 vibrates only after the shake switch has saved Shake as true.
		activity.sendGameMessage(42);
		shadowOf(getMainLooper()).idle();
		assertFalse(shadowOf(vibrator).isVibrating());
		activity.findViewById(R.id.shake_bt).performClick();
		assertTrue(GameUtil.getBoolean(activity, "Shake"));
		activity.sendGameMessage(42);
		shadowOf(getMainLooper()).idle();
		assertTrue(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void pauseButtonsShowTheirAssetImages() {
		GameActivity activity = launch();
		View menu = activity.findViewById(R.id.pauseview_menu);
		int pixel = ((BitmapDrawable) menu.getBackground()).getBitmap().getPixel(1, 1);
		// A known pixel of the button's bitmap shows that the image was decoded from the assets.
		assertEquals(0xFFCE93D8, pixel);
	}

	@Test
	public void screenIsLogicallyThreeHundredTwentyHighAndTouchesAreScaled() {
		GameActivity activity = launch();
		// A 960 by 640 surface gives a logical height of 320, a width of 480 and a scale of 2. The
		// tap at (0,0) is scaled into those units, hits Play and opens scene 84.
		activity.onSurfaceChanged(gl, 960, 640);
		assertEquals(320, ScreenInfo.height);
		assertEquals(480, ScreenInfo.width);
		assertEquals(2F, ScreenInfo.scale, 0F);
		tap(activity, 0, 0);
		assertEquals(84, activity.currentScene.id);
	}
}
