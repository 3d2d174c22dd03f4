package com.droidhen.game;

import android.view.View;

/**
 * Replacement for the game framework's switch listener.
 */
public interface SwitchListener {

	void onSwitchChanged(View view, boolean state);
}
