package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's banner size.
 */
public class d_2 {

	public static final d_2 a = new d_2();
}
