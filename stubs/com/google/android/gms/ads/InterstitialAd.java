package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for AdMob's InterstitialAd (Google Mobile Ads): each load is answered with "no fill" through
 * the listener (see AdRequest), so there is never an ad to show.
 */
public class InterstitialAd {

	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		request.answer(listener);
	}

	/**
	 * Shows nothing, unlike AdMob, which displays a loaded interstitial.
	 */
	public void show() {
	}
}
