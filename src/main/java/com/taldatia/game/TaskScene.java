package com.taldatia.game;

// Stage n asks for n + 3 slices; a bomb or the third miss ends the run.
public class TaskScene extends ModeScene {

	private int stage;
	private int stageSlices;

	public TaskScene(GameEngine engine) {
		super(engine, 79, 140);
	}

	public int getStage() {
		return stage;
	}

	@Override
	public synchronized void reset() {
		super.reset();
		stage = 0;
		stageSlices = 0;
	}

	@Override
	protected void scored() {
		// Stage 0 needs 3 slices and stage 1 needs 4: the first stage-up comes at 3 slices, the
		// next at 7.
		if (++stageSlices >= stage + 3) {
			stageSlices = 0;
			clearStage();
		}
	}

	protected void clearStage() {
		engine.sound.play(STAGEUP);
		stage++;
	}
}
