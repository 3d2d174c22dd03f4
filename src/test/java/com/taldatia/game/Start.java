package com.taldatia.game;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.droidhen.game.ScreenInfo;
import com.droidhen.game.gl.GLRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * The start: does the host's part for GameActivity under Robolectric (a GL surface with a
 * do-nothing GL10, frames drawn) up to the main menu, prints the current scene and saves a
 * picture of the window to target/play.png. Run it with mvn test -Dtest=Start; the tests use its
 * helpers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/**
	 * Every call returns null, so only void GL10 methods can go through it; one returning a
	 * primitive would throw NullPointerException.
	 */
	static final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> null);

	/**
	 * An image name and the logical position passed to draw.
	 */
	record Drawn(String image, float x, float y) {
	}

	// The renderer stand-in, keeping what the last frame drew.
	static class Recorder extends GLRenderer {
		final List<Drawn> drawn = new ArrayList<>();

		Recorder(ResourceLoader loader) {
			super(loader);
		}

		@Override
		public void beginFrame(int width, int height) {
			// Cleared on each frame, so drawn() and sliceFruits() only see the last frame.
			drawn.clear();
		}

		@Override
		public void draw(String image, float x, float y) {
			drawn.add(new Drawn(image, x, y));
		}

		@Override
		public void drawNumber(int number, float x, float y) {
			// Numbers are kept as their decimal text, so drawn(activity, "1") finds a score of 1.
			draw(String.valueOf(number), x, y);
		}
	}

	/**
	 * Static and replaced by each launch(); tests drive the lifecycle of the latest activity
	 * through it.
	 */
	static ActivityController<GameActivity> controller;

	// Creates the activity and gives it its first GL surface.
	static GameActivity launch() {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		GameActivity activity = controller.get();
		// Replaced before the first surface, so the loading frames are recorded too.
		activity.glRenderer = new Recorder(activity.getEngine().loader);
		surface(activity);
		return activity;
	}

	// A new GL surface: frames are drawn until the loading scene has handed over.
	static void surface(GameActivity activity) {
		activity.onSurfaceCreated(gl, null);
		activity.onSurfaceChanged(gl, ScreenInfo.pixelWidth, ScreenInfo.pixelHeight);
		// There is no frame limit: a load that never leaves scene 78 hangs the test.
		while (activity.currentScene.id == 78) {
			frame(activity, 10);
		}
	}

	// Moves the clock by ms, draws a frame and delivers the messages sent meanwhile.
	static void frame(GameActivity activity, long ms) {
		// The clock moves before drawing so time-based logic sees ms pass; the second idle
		// delivers messages the frame posted.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
		activity.onDrawFrame(gl);
		shadowOf(getMainLooper()).idle();
	}

	// A stroke through the given logical points (x, y, x, y, ...), centred and y up.
	static void swipe(GameActivity activity, float... points) {
		// Points need an even count of at least 2; otherwise points[i + 1] or points[length - 2]
		// is out of bounds.
		for (int i = 0; i < points.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			touch(activity, action, points[i], points[i + 1]);
		}
		touch(activity, MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1]);
	}

	static void touch(GameActivity activity, int action, float x, float y) {
		// Logical to pixel coordinates, with y flipped. On a 480x320 screen at scale 1, (0, 0)
		// gives (240, 160) and (60, -80) gives (300, 240).
		MotionEvent event = MotionEvent.obtain(0, 0, action,
				(x + ScreenInfo.width / 2) * ScreenInfo.pixelWidth / ScreenInfo.width,
				(ScreenInfo.height / 2 - y) * ScreenInfo.scale, 0);
		activity.onTouch(activity.glView, event);
		shadowOf(getMainLooper()).idle();
	}

	static void tap(GameActivity activity, float x, float y) {
		swipe(activity, x, y);
	}

	// Images of the given names that the last frame drew.
	static List<Drawn> drawn(GameActivity activity, String... images) {
		List<Drawn> found = new ArrayList<>();
		for (Drawn d : ((Recorder) activity.glRenderer).drawn) {
			if (Arrays.asList(images).contains(d.image())) {
				found.add(d);
			}
		}
		return found;
	}

	// Slices the fruits of the last frame that no bomb is near; gives how many.
	static int sliceFruits(GameActivity activity) {
		int sliced = 0;
		for (Drawn fruit : drawn(activity, activity.getEngine().resources.fruits)) {
			// A fruit within 60 units of any bomb is skipped. The count is of strokes made, not of
			// fruits the game confirmed.
			if (drawn(activity, "bomb").stream().allMatch(
					bomb -> Math.hypot(bomb.x() - fruit.x(), bomb.y() - fruit.y()) > 60)) {
				// A 10-unit stroke across the fruit's centre.
				swipe(activity, fruit.x() - 5, fruit.y(), fruit.x() + 5, fruit.y());
				sliced++;
			}
		}
		return sliced;
	}

	// A mode from the main menu: Play, then the mode's button (0 task, 1 class, 2 zen, 3 pipeline).
	static void play(GameActivity activity, int mode) {
		tap(activity, 0, 0);
		// Mode buttons sit 100 apart on y 0: mode 0 at x -150, 1 at -50, 2 at 50, 3 at 150.
		tap(activity, (mode - 1.5F) * 100, 0);
	}

	@Test
	public void start() throws Exception {
		GameActivity activity = launch();
		System.out.println("current scene: " + activity.currentScene.id);
		View window = activity.getWindow().getDecorView();
		// createBitmap throws if the window has not been laid out to a non-zero size.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// The target folder must exist; FileOutputStream does not create it.
		try (FileOutputStream out = new FileOutputStream("target/play.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/play.png");
	}
}
