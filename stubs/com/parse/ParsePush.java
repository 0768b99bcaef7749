package com.parse;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Parse SDK's ParsePush: subscribing adds the channel to the current installation's
 * "channels" and saves it.
 */
public class ParsePush {

	public static void subscribeInBackground(String channel, SaveCallback callback) {
		ParseInstallation installation = ParseInstallation.getCurrentInstallation();
		List<String> channels = installation.getList("channels");
		if (channels == null) {
			channels = new ArrayList<>();
		}
		if (!channels.contains(channel)) {
			channels.add(channel);
		}
		installation.put("channels", channels);
		installation.saveInBackground(callback);
	}
}
