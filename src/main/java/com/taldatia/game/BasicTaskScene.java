package com.taldatia.game;

// Ten stages only: clearing the tenth ends the run with a record of 10.
public class BasicTaskScene extends TaskScene {

	public BasicTaskScene(GameEngine engine) {
		super(engine);
	}

	@Override
	protected void clearStage() {
		// Stages count from 0, so stage 9 is the tenth.
		if (getStage() == 9) {
			end();
		} else {
			super.clearStage();
		}
	}
}
