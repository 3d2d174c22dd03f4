package com.taldatia.game;

// Bombs come too; the third missed fruit or a sliced bomb ends the run.
public class ClassModeScene extends ModeScene {

	public ClassModeScene(GameEngine engine) {
		// Adds no rule: bombs and the three-miss end come from ModeScene.
		super(engine, 81, 35);
	}
}
