/*
 * Holds the app key as one static string that any code can set.
 */
package com.core.adstop;

public class AppInfo {

	public static String appKey;
}
