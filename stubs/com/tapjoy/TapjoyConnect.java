package com.tapjoy;

import android.content.Context;

/**
 * Stand-in for Tapjoy's SDK: the connection to Tapjoy's servers, which are not reached here.
 */
public class TapjoyConnect {

	/**
	 * Connects nowhere, unlike Tapjoy.
	 */
	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
	}
}
