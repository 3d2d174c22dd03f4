package com.droidhen.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Replacement for the game framework's utilities: assets and the default preferences.
 */
public final class GameUtil {

	public static InputStream openAsset(AssetManager assets, String path) throws IOException {
		return assets.open(path);
	}

	private static SharedPreferences preferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean getBoolean(Context context, String key) {
		return preferences(context).getBoolean(key, false);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		preferences(context).edit().putBoolean(key, value).commit();
	}

	public static int getInt(Context context, String key) {
		return preferences(context).getInt(key, 0);
	}
}
