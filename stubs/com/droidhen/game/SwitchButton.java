package com.droidhen.game;

import android.view.View;

/**
 * Replacement for the game framework's on/off button: a click flips it, shows the state's image
 * and tells the listener; setState only shows.
 */
public class SwitchButton implements View.OnClickListener {

	private final View view;
	private final int onImage;
	private final int offImage;
	private final SwitchListener listener;
	private boolean state;

	public SwitchButton(View view, int onImage, int offImage, SwitchListener listener) {
		this.view = view;
		this.onImage = onImage;
		this.offImage = offImage;
		this.listener = listener;
		view.setOnClickListener(this);
	}

	public void setState(boolean state) {
		this.state = state;
		view.setBackgroundResource(state ? onImage : offImage);
	}

	@Override
	public void onClick(View v) {
		setState(!state);
		listener.onSwitchChanged(v, state);
	}
}
