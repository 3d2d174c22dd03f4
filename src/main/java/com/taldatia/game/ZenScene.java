package com.taldatia.game;

// No bombs and misses don't count; the play time ends the run.
public class ZenScene extends ModeScene {

	static final long PLAY_TIME = 60000;

	public ZenScene(GameEngine engine) {
		super(engine, 82, 131);
	}

	@Override
	protected boolean throwsBombs() {
		return false;
	}

	@Override
	protected void missed() {
	}

	@Override
	public synchronized void update(GameEngine engine) {
		super.update(engine);
		// Checked after the frame's own update, so the run ends on the first frame at one minute
		// of play.
		if (playTime >= PLAY_TIME) {
			end();
		}
	}
}
