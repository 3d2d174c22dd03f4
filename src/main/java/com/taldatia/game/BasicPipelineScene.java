/*
 * Pipeline with a score cap: scored runs after each fruit slice and ends the run at 100 or more.
 */
package com.taldatia.game;

// Also ends at 100 points.
public class BasicPipelineScene extends PipelineScene {

	public BasicPipelineScene(GameEngine engine) {
		super(engine);
	}

	@Override
	protected void scored() {
		if (score >= 100) {
			end();
		}
	}
}
