package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AdMob's AdRequest (Google Mobile Ads). No ad server is reached here, so every request is
 * answered with "no fill", on the main thread.
 */
public class AdRequest {

	public static final int ERROR_CODE_NO_FILL = 3;

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}

	void answer(final AdListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Always no fill, unlike AdMob, which fetches from its servers.
				listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
			}
		});
	}
}
