package com.parse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Parse SDK's ParsePushBroadcastReceiver: hands a received push to onPushReceive. The
 * notification that the SDK shows for it is left out.
 */
public class ParsePushBroadcastReceiver extends BroadcastReceiver {

	public static final String ACTION_PUSH_RECEIVE = "com.parse.push.intent.RECEIVE";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_PUSH_RECEIVE.equals(intent.getAction())) {
			onPushReceive(context, intent);
		}
	}

	/**
	 * Empty here, whereas Parse's default shows the push's notification.
	 */
	protected void onPushReceive(Context context, Intent intent) {
	}
}
