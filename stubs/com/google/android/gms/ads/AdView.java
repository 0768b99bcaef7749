package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for AdMob's banner view (Google Mobile Ads): an empty view, as a banner with no fill is.
 */
public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Loads nothing and notifies nobody, unlike AdMob's banner.
	 */
	public void loadAd(AdRequest request) {
	}
}
