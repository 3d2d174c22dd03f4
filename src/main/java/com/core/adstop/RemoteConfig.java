package com.core.adstop;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Ad settings kept in a preferences file of their own; an absent key gives the default.
 */
public class RemoteConfig {

	private final SharedPreferences values;

	public RemoteConfig(Activity activity) {
		// AdsTest writes to this same file name; renaming it here cuts the settings off.
		values = activity.getSharedPreferences("remote_config", Context.MODE_PRIVATE);
	}

	public String getString(String key, String defaultValue) {
		return values.getString(key, defaultValue);
	}
}
