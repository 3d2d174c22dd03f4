package com.droidhen.game;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Replacement for the game framework's activity base: game messages go through a Handler on the
 * UI thread to handleGameMessage.
 */
public abstract class AbstractGameActivity extends Activity {

	protected long elapsed = 0;
	protected long lastFrameTime = 0;
	protected long frameInterval = 33;

	protected final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			handleGameMessage(msg);
		}
	};

	protected abstract boolean handleGameMessage(Message msg);

	public final void sendGameMessage(int what) {
		handler.sendEmptyMessage(what);
	}
}
