/*
 * Carries no dimensions, unlike AdMob's 320x50 BANNER.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdSize (Google Mobile Ads): the banner size.
 */
public class AdSize {

	public static final AdSize BANNER = new AdSize();
}
