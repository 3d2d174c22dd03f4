package com.taldatia.game;

// An unbroken stream that comes faster as the score grows; one miss or a bomb ends the run.
public class PipelineScene extends ModeScene {

	public PipelineScene(GameEngine engine) {
		super(engine, 83, 153);
	}

	@Override
	protected long throwInterval() {
		// Shortens by 4 ms a point: 600 at score 0, 400 at 50, 200 from 100 on.
		return Math.max(200, 600 - 4 * score);
	}

	@Override
	protected void missed() {
		end();
	}
}
