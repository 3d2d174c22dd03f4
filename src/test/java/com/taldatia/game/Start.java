package com.taldatia.game;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.droidhen.game.ScreenInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

/**
 * The start: does the host's part for GameActivity under Robolectric (a GL surface with a
 * do-nothing GL10, frames drawn) up to the main menu, prints the current scene and saves a
 * picture of the window to target/play.png. Run it with mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	static final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> null);

	// Creates the activity and gives it its first GL surface.
	static GameActivity launch() {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		surface(activity);
		return activity;
	}

	// A new GL surface: frames are drawn until the loading scene has handed over.
	static void surface(GameActivity activity) {
		activity.onSurfaceCreated(gl, null);
		activity.onSurfaceChanged(gl, ScreenInfo.pixelWidth, ScreenInfo.pixelHeight);
		while (activity.currentScene.id == 78) {
			frame(activity, 10);
		}
	}

	// Moves the clock by ms, draws a frame and delivers the messages sent meanwhile.
	static void frame(GameActivity activity, long ms) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
		activity.onDrawFrame(gl);
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void start() throws Exception {
		GameActivity activity = launch();
		System.out.println("current scene: " + activity.currentScene.id);
		View window = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/play.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/play.png");
	}
}
