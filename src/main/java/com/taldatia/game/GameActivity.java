/*
 * Runs an OpenGL game as a set of scenes. onCreate builds the engine, renderer, sound player and
 * every scene object; the activity then acts as the GLSurfaceView renderer that ticks, updates and
 * draws whatever currentScene holds. Scene changes swap currentScene under sceneLock and post a
 * numeric game message, which handleGameMessage turns into showing or hiding the option, pause and
 * sound views. Touches on game scenes become drag events and swipe sounds, and a finished mode
 * stores its record in shared preferences before the result scene is shown. Pause and loading
 * scenes link to the scene they lead back to, and resolveScene follows those links.
 */
package com.taldatia.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.core.adstop.AdManager;
import com.droidhen.api.scoreclient.core.ScoreChecker;
import com.droidhen.api.scoreclient.core.ScoreListener;
import com.droidhen.api.scoreclient.ui.DialogCallback;
import com.droidhen.api.scoreclient.ui.ScoreDialogs;
import com.droidhen.game.AbstractGameActivity;
import com.droidhen.game.GameUtil;
import com.droidhen.game.Scene;
import com.droidhen.game.ScreenInfo;
import com.droidhen.game.SoundPlayer;
import com.droidhen.game.SwitchButton;
import com.droidhen.game.SwitchListener;
import com.droidhen.game.gl.GLRenderer;
import com.droidhen.game.util.GameSetup;
import com.fruitslice.game.data.ResourceMap;
import com.fruitslice.game.scene.LoadingScene;
import com.fruitslice.game.scene.PauseScene;
import com.fruitslice.game.scene.SceneNode;
import com.fruitslice.game.scene.TouchListener;
import com.fruitslice.game.screen.ClassicScene;
import com.fruitslice.game.screen.MainScene;
import com.fruitslice.game.screen.ResultScene;
import com.studio.fruitnlice3d.R;

import lib.engine.core.util.Bootstrap;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameActivity extends AbstractGameActivity implements GLSurfaceView.Renderer,
		View.OnClickListener, View.OnTouchListener, ScoreListener, DialogCallback, SwitchListener,
		TouchListener {

	/**
	 * Set by the constructor to the most recently created instance.
	 */
	public static Activity activity;

	public GameActivity() {
		activity = this;
	}

	private View adArea = null;
	protected GameEngine engine = null;
	protected GLSurfaceView glView = null;

	public GLRenderer glRenderer = null;
	private static SoundPlayer soundPlayer = null;
	/**
	 * Read without a lock by the GL render thread (onDrawFrame) and the UI thread (onTouch,
	 * onKeyDown), hence volatile; most writes hold sceneLock.
	 */
	protected volatile Scene currentScene = null;
	/**
	 * Guards currentScene swaps, and in switchScene also the stop of the outgoing scene and the
	 * start of the incoming one.
	 */
	private Object sceneLock = new Object();

	protected ClassModeScene classScene;
	private TaskScene taskScene;
	private ZenScene zenScene;
	protected ResultScene resultScene;

	private PipelineScene pipelineScene;
	private ClassicScene classicScene;
	protected MainScene mainScene;
	private PauseScene pauseScene;
	private LoadingScene loadingScene;
	private ScoreChecker scoreChecker;

	private View optionView;
	private View shareButton;
	private View musicButton;
	private View shakeButton;
	private View pauseView;

	public boolean gameFlag = false;
	public boolean menuFlag = false;

	public static int getDefaultCode() {
		return 0;
	}

	/**
	 * Maps a drawable id to an asset path; ids not listed fall back to icon.png. For example,
	 * R.drawable.menu_a gives "source/menu_a.png".
	 */
	public static String getSourcePath(int id) {
		String fileName = "icon.png";

		switch (id) {
		case R.drawable.retry_a:
			fileName = "retry_a.png";
			break;
		case R.drawable.menu_a:
			fileName = "menu_a.png";
			break;
		case R.drawable.play_a:
			fileName = "play_a.png";
			break;
		case R.drawable.music_open:
			fileName = "music_open.png";
			break;
		case R.drawable.music_close:
			fileName = "music_close.png";
			break;
		case R.drawable.shake_open:
			fileName = "shake_open.png";
			break;
		case R.drawable.shake_close:
			fileName = "shake_close.png";
			break;
		case R.drawable.pause_button:
			fileName = "pause_button.png";
			break;
		}

		return "source/" + fileName;

	}

	/**
	 * Last touch point in scene units; each move delta is measured from it.
	 */
	float touchX = 0;
	float touchY = 0;
	long lastTouchTime = 0;

	private float viewOffsetY = 0F;
	private float viewOffsetX = 0F;

	/**
	 * Direction of the previous drag segment of 20 or more units, used to detect a sharp turn
	 * between segments.
	 */
	protected boolean hasPrevAngle = false;
	protected double prevAngle = 0;

	/**
	 * A turn larger than 60 degrees counts as sharp.
	 */
	protected double angleThreshold = Math.PI / 3;

	private void setBackgroundImage(View view, int resId) {
		// The stream is closed by try-with-resources; on IOException the view keeps its old
		// background.
		try (InputStream in = GameUtil.openAsset(getAssets(), getSourcePath(resId))) {
			view.setBackgroundDrawable(Drawable.createFromStream(in, null));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles codes sent through sendGameMessage. Codes 0 to 5 come from postSceneMessage and set
	 * overlay visibility, the "mode over" codes store the score and show the result, and 79 to 83
	 * open a mode. It returns false for every code.
	 */
	@Override
	protected final boolean handleGameMessage(Message msg) {
		switch (msg.what) {
		case 140:// task mode over
			soundPlayer.stop();
			saveHighscoreAndShow(79);
			break;
		case 18:
			switchScene(classicScene);
			break;
		case 0:
			optionView.setVisibility(View.VISIBLE);
			musicButton.setVisibility(View.VISIBLE);
			shakeButton.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.INVISIBLE);
			break;
		case 1:
			optionView.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.INVISIBLE);
			musicButton.setVisibility(View.INVISIBLE);
			shakeButton.setVisibility(View.INVISIBLE);
			break;
		case 2:
			optionView.setVisibility(View.GONE);
			break;
		case 3:
			optionView.setVisibility(View.GONE);
			break;
		case 4:
			optionView.setVisibility(View.GONE);
			soundPlayer.pause();
			pauseView.setVisibility(View.VISIBLE);
			break;
		case 5:
			optionView.setVisibility(View.GONE);
			hidePauseView();
			break;
		case 8:
			pauseGame();
			break;
		// Sent by requestRender; switches to on-demand rendering.
		case 11:
			glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			break;
		case 40:
			glRenderer.shake(0);
			soundPlayer.play(16);
			break;
		case 42:
			glRenderer.shake(60);
			// Vibrates only when the Shake preference, written by onSwitchChanged, is on.
			if (GameUtil.getBoolean(this, "Shake")) {
				Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vib.vibrate(580);
			}
			break;
		case 35:// class mode over
			soundPlayer.stop();
			saveHighscoreAndShow(81);
			break;
		case 131:// zen mode over
			soundPlayer.stop();
			saveHighscoreAndShow(82);
			break;
		case 153:// pipeline mode over
			soundPlayer.stop();
			saveHighscoreAndShow(83);
			break;
		// resultScene.getMode() holds the mode id that saveHighscoreAndShow stored, so the
		// finished mode is opened again.
		case 66:// replay the mode of the result
			openModeScene(resultScene.getMode());
			break;
		case 79:
			openModeScene(79);
			break;
		case 81:
			openModeScene(81);
			break;
		case 82:
			openModeScene(82);
			break;
		case 83:
			openModeScene(83);
			break;
		}
		return false;
	}

	@Override
	public final void onSwitchChanged(View view, boolean state) {
		// Stores the toggle. A music change rebuilds the player through initSound, so it takes
		// effect at once.
		switch (view.getId()) {
		case R.id.music_bt:
			GameUtil.putBoolean(this, "sound", state);
			initSound();
			break;
		case R.id.shake_bt:
			GameUtil.putBoolean(this, "Shake", state);
			break;
		}

	}

	/**
	 * Only scene ids 80, 84 and 85 are reset and restarted. The mode, pause and loading scenes
	 * keep their state.
	 */
	private static void restartScene(Scene scene) {
		int id = scene.id;
		switch (id) {
		case 80:
		case 84:
		case 85:
			scene.reset();
			scene.start();
			break;
		}

	}

	public static void doNothing() {

	}

	/**
	 * A null target means the main scene. With no current scene, the target is reset and started.
	 * With a different id, the old scene is paused and stopped first. With the same id, only the
	 * reference is replaced and the view message reposted, with no restart. Because ids are
	 * compared, the resume button, which sets currentScene beforehand, reaches the same-id branch
	 * and only reposts message 3.
	 */
	private void switchScene(Scene nextScene) {
		if (nextScene == null) {
			nextScene = mainScene;
		}
		synchronized (sceneLock) {
			if (currentScene == null) {
				nextScene.reset();
				nextScene.start();
				currentScene = nextScene;
				postSceneMessage(nextScene.id);
			} else if (currentScene.id != nextScene.id) {
				currentScene.pause();
				currentScene.stop();
				nextScene.reset();
				nextScene.start();
				currentScene = nextScene;
				postSceneMessage(nextScene.id);
			} else {
				currentScene = nextScene;
				postSceneMessage(nextScene.id);
			}
		}
	}

	/**
	 * Follows pause and loading scenes to the scene they lead to, or the
	 * main scene.
	 */
	private Scene resolveScene(Scene scene) {
		// Casts every non-game scene to SceneNode to read its link. A loading scene linked to a
		// pause scene loops once more through the pause case. For example, loading to pause to
		// mode 81 returns the mode-81 scene. Every other path, including null input, ends at
		// mainScene.
		while (scene != null) {

			if (isGameScene(scene.id)) {
				return scene;
			}
			Scene linked = ((SceneNode) scene).getLinkedScene();
			switch (scene.id) {
			case 77:// pause scene
				if (linked != null && isGameScene(linked.id)) {
					return linked;
				}
				break;
			case 78:// loading scene
				if (linked == null) {
					return mainScene;
				}
				if (isGameScene(linked.id)) {
					return linked;
				}
				if (linked.id == 77) {
					scene = linked;
					continue;
				}
				break;
			default:
				break;
			}
			return mainScene;
		}
		return mainScene;
	}

	/**
	 * The four playable modes, the only scenes that pause and record scores.
	 */
	private static boolean isModeScene(int scene) {
		switch (scene) {
		case 79:
		case 81:
		case 82:
		case 83:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Scenes that take touch input; it adds 80, 84 and 85 to the four modes.
	 */
	private static boolean isGameScene(int scene) {
		switch (scene) {
		case 79:
		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
			return true;
		default:
			return false;
		}
	}

	// Posts the view message that belongs to the given scene id.
	private void postSceneMessage(int scene) {
		// Ids not listed post nothing. For example, any of the four modes sends 3, which hides the
		// option view, while 77 sends 4, which shows the pause view.
		switch (scene) {
		case 84:
			sendGameMessage(1);
			break;
		case 85:
			sendGameMessage(2);
			break;
		case 79:
		case 81:
		case 82:
		case 83:
			sendGameMessage(3);
			break;
		case 80:
			sendGameMessage(0);
			break;
		case 77:
			sendGameMessage(4);
			break;
		case 78:
			sendGameMessage(5);
			break;
		}
	}

	/**
	 * The best score shown is the larger of the live score and the stored record. For example, a
	 * score of 120 against a stored 90 sets 120.
	 */
	private void applyHighscore(ModeScene scene, String keyText) {
		int record = GameUtil.getInt(this, keyText);
		if (scene.getScore() > record) {
			scene.setBestScore(scene.getScore());
		} else {
			scene.setBestScore(record);
		}
	}

	/**
	 * Hides the ad, then prepares the scene for the mode. The task and pipeline modes swap their
	 * basic scene object for the full one once a threshold is reached.
	 */
	private void openModeScene(int mode) {
		AdManager.hideAd();
		switch (mode) {

		case 79: // task mode
			// stage + 1 is the same value saveHighscoreAndShow stores under task_maxstage, so this
			// check matches the one in initScenes.
			int score = taskScene.getStage() + 1;
			if (score >= 10 && taskScene instanceof BasicTaskScene) {
				taskScene = new TaskScene(engine);
			}
			switchScene(taskScene);
			break;
		case 81: // class mode
			applyHighscore(classScene, "class_highscore");
			switchScene(classScene);
			break;
		case 82:// zen mode
			applyHighscore(zenScene, "zen_highscore");
			switchScene(zenScene);
			break;
		case 83:// pipeline mode

			applyHighscore(pipelineScene, "pipeline_highscore");
			// The best score is read after applyHighscore and copied into the new object, so it
			// survives the upgrade at 100.
			int bestScore = pipelineScene.getBestScore();
			if (bestScore >= 100 && pipelineScene instanceof BasicPipelineScene) {
				pipelineScene = new PipelineScene(engine);
				pipelineScene.setBestScore(bestScore);
			}
			switchScene(pipelineScene);
			break;
		}
	}

	private ResourceLoader createResourceLoader() {
		ResourceLoader resourceLoader;
		// Viewport.resolution is the shorter screen side in pixels, set in onCreate. For example,
		// 720 picks the large loader. The loader is loaded before it is returned because the
		// engine and renderer both take it.
		if (Viewport.resolution >= 480) {
			resourceLoader = new LargeResourceLoader(getResources(), "sourc_big/");
		} else {
			resourceLoader = new ResourceLoader(getResources(), "source_small/");
		}

		resourceLoader.load();
		return resourceLoader;
	}

	private void initSound() {

		// The player is fetched again with the current "sound" preference. engine.sound is updated
		// so the engine plays through it, and a replaced player is paused.
		SoundPlayer old = soundPlayer;
		soundPlayer = SoundManager.getInstance(this, GameUtil.getBoolean(this, "sound"));
		engine.sound = soundPlayer;
		if (old != null && old != soundPlayer) {
			old.pause();
		}
		if (soundPlayer != null)
			soundPlayer.resume();
	}

	/**
	 * Picks basic or full task and pipeline scenes from the stored records, with the same
	 * thresholds as openModeScene. It needs the engine to exist. With currentScene still null, the
	 * final switchScene resets and starts the main scene.
	 */
	private void initScenes() {
		classScene = new ClassModeScene(engine);
		zenScene = new ZenScene(engine);
		int task = GameUtil.getInt(this, "task_maxstage");
		if (task >= 10) {
			taskScene = new TaskScene(engine);
		} else {
			taskScene = new BasicTaskScene(engine);
		}

		int p = GameUtil.getInt(this, "pipeline_highscore");
		if (p >= 100) {
			pipelineScene = new PipelineScene(engine);
		} else {
			pipelineScene = new BasicPipelineScene(engine);
		}

		mainScene = new MainScene(engine, this);
		classicScene = new ClassicScene(engine);
		resultScene = new ResultScene(engine);
		loadingScene = new LoadingScene(this);
		pauseScene = new PauseScene(this);
		switchScene(mainScene);

	}

	private void saveHighscoreAndShow(int scene) {
		resultScene.setNewRecord(false);
		// The class-mode key and score are defaults for an id not listed.
		String key = "class_highscore";
		int score = classScene.getScore();
		switch (scene) {
		case 79: // task mode
			key = "task_maxstage";
			score = taskScene.getStage() + 1;
			break;
		case 81: // class mode
			key = "class_highscore";
			score = classScene.getScore();
			break;
		case 82: // zen mode
			key = "zen_highscore";
			score = zenScene.getScore();
			break;
		case 83:
			key = "pipeline_highscore";
			score = pipelineScene.getScore();
			break;
		}
		int lastRecord = GameUtil.getInt(this, key);
		// Only a strictly higher score counts as a record. For example, a zen score of 45 against
		// a stored 40 marks a new record, commits 45 synchronously and passes 40 as the last
		// record.
		if (score > lastRecord) {
			resultScene.setNewRecord(true);
			SharedPreferences preference = PreferenceManager
					.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = preference.edit();
			editor.putInt(key, score);
			editor.commit();
		}
		resultScene.setScore(score);
		AdManager.loadAd();
		AdManager.showAd();
		resultScene.setLastRecord(lastRecord);
		resultScene.setMode(scene);
		resultScene.setStartTime(System.currentTimeMillis());
		resultScene.show();
		switchScene(resultScene);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Posts code 11 so the render mode changes on the handler's thread.
	 */
	public final void requestRender() {
		sendGameMessage(11);
	}

	/**
	 * Unlike switchScene, this does not stop the outgoing scene. It swaps the reference first,
	 * then restarts the main scene.
	 */
	private void resetToMainScene() {
		synchronized (sceneLock) {
			currentScene = mainScene;
		}
		mainScene.reset();
		mainScene.start();
		postSceneMessage(mainScene.id);
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.game);
		scoreChecker = new ScoreChecker();
		adArea = findViewById(R.id.ad_area);
		optionView = findViewById(R.id.option_view);
		shareButton = optionView.findViewById(R.id.share_bt);
		shareButton.setOnClickListener(this);
		musicButton = optionView.findViewById(R.id.music_bt);
		SwitchButton switchButton = new SwitchButton(musicButton, R.drawable.music_open,
				R.drawable.music_close, this);
		switchButton.setState(GameUtil.getBoolean(this, "sound"));
		shakeButton = optionView.findViewById(R.id.shake_bt);
		switchButton = new SwitchButton(shakeButton, R.drawable.shake_open,
				R.drawable.shake_close, this);
		switchButton.setState(GameUtil.getBoolean(this, "Shake"));
		pauseView = findViewById(R.id.pauseview);
		View button = pauseView.findViewById(R.id.pauseview_menu);
		button.setOnClickListener(this);
		setBackgroundImage(button, R.drawable.menu_a);

		button = pauseView.findViewById(R.id.pauseview_resume);
		button.setOnClickListener(this);
		setBackgroundImage(button, R.drawable.play_a);

		button = pauseView.findViewById(R.id.pauseview_retry);
		button.setOnClickListener(this);
		setBackgroundImage(button, R.drawable.retry_a);

		// The long side becomes the width and the short side the height whatever the current
		// orientation. The logical height is 320, so 1280x720 gives scale 2.25, width (int)(568.9)
		// = 568 and aspect 1.775.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = Math.max(dm.widthPixels, dm.heightPixels);
		int height = Math.min(dm.widthPixels, dm.heightPixels);
		dm.widthPixels = width;
		dm.heightPixels = height;
		ScreenInfo.scale = dm.heightPixels / 320.0F;
		ScreenInfo.height = 320;
		ScreenInfo.width = (int) (dm.widthPixels / ScreenInfo.scale);
		ScreenInfo.aspect = (float) ScreenInfo.width / ScreenInfo.height;
		ScreenInfo.baseHeight = ScreenInfo.height;
		ScreenInfo.baseWidth = ScreenInfo.width;
		ScreenInfo.pixelHeight = dm.heightPixels;
		ScreenInfo.pixelWidth = dm.widthPixels;
		Viewport.resolution = dm.heightPixels;

		scaleX = ScreenInfo.scale;
		scaleY = ScreenInfo.scale;
		viewOffsetY = Viewport.height / 2;
		viewOffsetX = Viewport.width / 2;

		Bootstrap.init();
		GameSetup.init();

		// The loader must exist before the engine and renderer, which take it. initSound runs
		// after the engine exists because it writes engine.sound, and initScenes passes the engine
		// to each scene.
		ResourceLoader resourceLoader = createResourceLoader();
		ResourceMap resourceMap = new ResourceMap();
		resourceMap.load(getResources());

		engine = new GameEngine(this, handler, resourceMap, resourceLoader);

		glRenderer = new GLRenderer(resourceLoader);

		initSound();

		initScenes();

		// Created after the scenes so that the first onSurfaceCreated finds mainScene set.
		glView = new GLSurfaceView(this);
		glView.setRenderer(this);
		glView.setOnTouchListener(this);

		glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		LinearLayout layout = findViewById(R.id.glview_wrap);
		layout.addView(glView);

		AdManager.init(this);
		AdManager.setAppId("YOUR_APP_ID");
		AppSetup.init();
		// The low-profile flag is used only from API 14, where it exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			glView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1111:
			return ScoreDialogs.create(this, this);
		default:
			return super.onCreateDialog(id);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// GameEngine.release is called only when onCreate got as far as creating the engine.
		if (engine != null) {
			GameEngine.release();
		}
		SoundManager.release();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Scene nextScene = null;
		// Each pause-view button resolves the scene behind the pause scene. Share returns early,
		// so it skips the cleanup after the switch.
		switch (id) {
		case R.id.share_bt:
			return;
		case R.id.pauseview_menu: // menu
			// Menu stops the game scene and restarts main, then makes the game scene current. This
			// lets switchScene see a different id, so it pauses and stops the game scene and
			// resets and starts main again.
			nextScene = resolveScene(pauseScene);
			nextScene.stop();
			mainScene.reset();
			mainScene.start();
			synchronized (sceneLock) {
				currentScene = nextScene;
			}
			switchScene(mainScene);
			break;
		case R.id.pauseview_resume: // resume
			// Resume starts the scene and makes it current first, so switchScene takes the same-id
			// branch and only posts its view message.
			nextScene = resolveScene(pauseScene);
			nextScene.start();

			synchronized (sceneLock) {
				currentScene = nextScene;
			}
			switchScene(nextScene);
			break;
		case R.id.pauseview_retry: // reset
			// Retry stops, resets and starts the same scene, so the mode begins again.
			nextScene = resolveScene(pauseScene);
			nextScene.stop();
			nextScene.reset();
			nextScene.start();
			synchronized (sceneLock) {
				currentScene = nextScene;
			}
			switchScene(nextScene);
			AdManager.hideAd();
			break;
		default:
			break;
		}
		// Runs for menu, resume and retry: it hides the pause view and ad, resumes sound and
		// returns to continuous rendering.
		hidePauseView();
		AdManager.hideAd();
		soundPlayer.resume();
		glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}

	private void hidePauseView() {
		if (pauseView.getVisibility() != View.GONE) {
			pauseView.setVisibility(View.GONE);
		}
	}

	/**
	 * Uses the same monitor as onPause, onSurfaceCreated and the drag code in onTouch. It acts
	 * only when the resolved scene is a mode, so back on other scenes does nothing here. Posting
	 * id 77 sends message 4, which shows the pause view.
	 */
	private void pauseGame() {
		synchronized (this) {
			Scene pausedScene = resolveScene(currentScene);
			if (isModeScene(pausedScene.id)) {
				AdManager.loadAd();
				AdManager.showAd();
				pausedScene.pause();
				pauseScene.setPausedScene(pausedScene);
				pauseScene.show();
				synchronized (sceneLock) {
					currentScene = pauseScene;
				}
				postSceneMessage(pauseScene.id);
			}
		}
	}

	@Override
	protected void onPause() {

		super.onPause();

		// Unlike pauseGame, this shows no ad and posts no message. onResume later posts message 4
		// for the pause scene.
		glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		synchronized (this) {
			Scene pausedScene = resolveScene(currentScene);
			if (isModeScene(pausedScene.id)) {
				pausedScene.pause();
				pauseScene.setPausedScene(pausedScene);
				pauseScene.show();
				synchronized (sceneLock) {
					currentScene = pauseScene;
				}
			}
		}
		soundPlayer.pause();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// currentScene is read once, so a swap from another thread cannot split a frame across two
		// scenes.
		Scene scene = currentScene;
		if (scene != null) {
			elapsed = System.currentTimeMillis() - lastFrameTime;
			// Paces frames to frameInterval with at least 2 ms of sleep. For example, an interval
			// of 33 and 20 ms since the last frame sleeps 13 ms.
			long sleepTime = Math.max(2, frameInterval - elapsed);
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}
			lastFrameTime = System.currentTimeMillis();

			GLRenderer render = glRenderer;

			render.gl.glClearDepthf(1F);
			render.gl.glClear(GL10.GL_DEPTH_BUFFER_BIT);

			render.beginFrame(Viewport.width, Viewport.height);

			// A paused scene is only drawn; the engine is not ticked and the scene not updated.
			if (scene.isPaused()) {
				scene.draw(render);
			} else {
				render.prepare(engine);
				Scene.tick(engine);
				scene.update(engine);
				scene.draw(render);
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Search and menu keys are swallowed. For back, the pause scene ignores it, a mode opens
		// the pause view, and 84 or 85 return to main. Any other scene falls through to super.
		if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			Scene scene = currentScene;
			if (scene != null) {
				int id = scene.id;
				switch (id) {
				case 77:
					return true;
				case 79:
				case 81:
				case 82:
				case 83:
					pauseGame();
					return true;
				case 80:
					// On scene 80 back shows the exit dialog, which finishes or keeps the game.
					AdManager.onExit();
					return true;
				case 84:
					switchScene(mainScene);
					return true;
				case 85:
					switchScene(mainScene);
					return true;
				}

			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// restartScene leaves a paused mode alone. onPause made the pause scene current, and id 77
		// reposts message 4 so the pause view shows again.
		Scene old = currentScene;
		if (old != null) {
			restartScene(old);
			postSceneMessage(old.id);
		}

		soundPlayer.resume();
		glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Replaces the scale from onCreate with the real surface size over the logical ScreenInfo
		// size; onTouch divides by it.
		glRenderer.gl = gl;
		GLRenderer.resize(gl, width, height);
		ScreenInfo.resize(width, height);
		scaleX = (float) width / ScreenInfo.width;
		scaleY = (float) height / ScreenInfo.height;
	}

	/**
	 * The GL context is new, so the loading scene reloads resources and then returns to the
	 * earlier scene. Game and pause scenes are kept; any other scene is resolved, usually to main.
	 * Posting 78 sends message 5, which hides the option and pause views.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		glRenderer.gl = gl;
		glRenderer.init(gl);
		postSceneMessage(78);
		synchronized (this) {

			Scene oldScene = currentScene;

			if (oldScene == null) {
				oldScene = mainScene;
			} else if (!isGameScene(oldScene.id) && oldScene.id != 77) {
				oldScene = resolveScene(oldScene);
			}
			if (oldScene == null) {
				oldScene = mainScene;
			}
			loadingScene.setNextScene(oldScene);
			loadingScene.load(gl, getResources());
			currentScene = loadingScene;
		}

	}

	/**
	 * Pixels per scene unit, set in onCreate and onSurfaceChanged.
	 */
	private float scaleX = 1F;
	private float scaleY = 1F;

	public final GameEngine getEngine() {
		return engine;
	}

	public final boolean isLoaded() {
		getResources();
		return glRenderer.isReady();
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		Scene scene = currentScene;
		// Only game scenes, or no scene yet, receive events; otherwise just the position is
		// recorded. Screen pixels are divided by the scale, shifted by half the viewport and
		// flipped so that y grows upward.
		if (scene == null || isGameScene(scene.id)) {
			scene = currentScene;
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchX = motionEvent.getX() / scaleX - viewOffsetX;
				touchY = -motionEvent.getY() / scaleY + viewOffsetY;

				if (scene != null) {
					scene.onTouch(touchX, touchY, MotionEvent.ACTION_DOWN);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float x = motionEvent.getX() / scaleX - viewOffsetX;
				float y = -motionEvent.getY() / scaleY + viewOffsetY;
				synchronized (this) {
					float deltaX = x - touchX;
					float deltaY = y - touchY;
					double delta = Math.pow(deltaX, 2) + Math.pow(deltaY, 2);
					// Moves under 8 units (squared length below 64) are ignored and touchX/Y kept,
					// so small moves add up until they pass 8.
					if (delta < 64) {

					} else {
						delta = Math.sqrt(delta);
						int direction = deltaY < 0 ? -1 : 1;

						// acos gives 0 to PI, the sign follows deltaY, and subtracting PI/2 makes
						// 0 point up. For example, deltaX 0 and deltaY 30 give PI/2 - PI/2 = 0;
						// straight right gives -PI/2; straight down gives -PI, which stays, since
						// only values below -PI wrap.
						double angle = Math.acos(deltaX / delta);
						angle = (direction < 0 ? -angle : angle)
								- Math.PI / 2; // range -PI to PI
						if (angle < -Math.PI) {
							angle += Math.PI * 2;
						}

						int soundEffect = -1;

						// Segments of 8 to 20 units only reset turn tracking and play nothing.
						if (delta < 20) {
							hasPrevAngle = false;
							prevAngle = angle;
						} else {
							// The turn is wrapped into (-PI, PI] so that a crossing near straight
							// down is not taken as a full circle.
							double changedAngle = prevAngle - angle;
							if (changedAngle > Math.PI) {
								changedAngle -= 2 * Math.PI;
							} else if (changedAngle <= -Math.PI) {
								changedAngle += 2 * Math.PI;
							}
							// The first long segment always picks a sound, 9 or 10 for a sharp
							// turn and 7 or 8 otherwise; later segments sound only on a sharp
							// turn. The second of each pair is used above 60 units, so a 70-unit
							// first segment turning 0.2 rad plays 8.
							if (!hasPrevAngle) {
								if (Math.abs(changedAngle) > angleThreshold) {
									if (delta > 4 * 15) {
										soundEffect = 10;
									} else {
										soundEffect = 9;
									}
								} else {
									if (delta > 4 * 15) {
										soundEffect = 8;
									} else {
										soundEffect = 7;
									}
								}
							} else {

								if (Math.abs(changedAngle) > angleThreshold) {
									if (delta > 4 * 15) {
										soundEffect = 10;
									} else {
										soundEffect = 9;
									}
								}
							}
							hasPrevAngle = true;
							prevAngle = angle;
						}

						if (soundEffect != -1) {
							if (!engine.settings.muted) {
								soundPlayer.play(soundEffect);
							}
						}

						engine.onDrag(x, y, (float) delta, deltaX, deltaY,
								(float) Math.toDegrees(angle), (float) angle);
						// The next delta is measured from here, so the scene below receives the
						// new point only after an accepted move.
						touchX = x;
						touchY = y;
					}
				}
				if (scene != null) {
					scene.onTouch(touchX, touchY, MotionEvent.ACTION_MOVE);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touchX = motionEvent.getX() / scaleX - viewOffsetX;
				touchY = -motionEvent.getY() / scaleY + viewOffsetY;

				if (scene != null) {
					scene.onTouch(touchX, touchY, MotionEvent.ACTION_UP);
				}
				break;
			}
		} else {
			touchX = motionEvent.getX() / scaleX - viewOffsetX;
			touchY = -motionEvent.getY() / scaleY + viewOffsetY;
		}

		return true;
	}

	@Override
	public final void onDialogClosed() {
		// Same restart path as onResume.
		Scene oldScene = currentScene;
		if (oldScene != null) {
			restartScene(oldScene);
			postSceneMessage(oldScene.id);
		}

	}

	@Override
	public final void onSceneFinished(Scene finished, Scene nextScene) {
		// A null next scene returns to main. A finished pause scene proceeds unless it leads to a
		// loading or pause scene, and a finished loading scene proceeds unless it leads to another
		// loading scene. Any other finished scene goes to main.
		if (nextScene == null) {
			resetToMainScene();
		} else {
			switch (finished.id) {
			case 77:// pause scene
				if (nextScene.id != 78 && nextScene.id != 77) {
					break;
				}
				resetToMainScene();
				return;
			case 78:// loading scene
				if (nextScene.id == 78) {
					resetToMainScene();
					return;
				}
				break;
			default:
				resetToMainScene();
				return;
			}
			// Proceeding does not restart a mode scene. For example, loading finished with mode 81
			// next makes it current and posts message 3, with its state intact.
			restartScene(nextScene);
			synchronized (sceneLock) {
				currentScene = nextScene;
			}
			postSceneMessage(nextScene.id);
		}
	}

	@Override
	public final void onSubmitResult(String result) {
		// The result scene is refreshed when the result is null or the checker accepts it.
		if (result == null || scoreChecker.isValid(result)) {
			resultScene.refresh();
		}
	}
}
