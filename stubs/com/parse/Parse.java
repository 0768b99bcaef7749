package com.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Parse SDK's Parse class and its cloud, which is gone. Each application id keeps its
 * saved objects and its current installation in memory; initialize switches the current application id,
 * and may be called again with another one.
 */
public class Parse {

	private static String applicationId;
	private static final Map<String, Map<String, ParseObject>> objects = new HashMap<>();
	private static final Map<String, ParseInstallation> installations = new HashMap<>();

	public static void initialize(Context context, String applicationId, String clientKey) {
		// Only records the id; the context and client key are ignored, whereas the real SDK uses
		// them to set up its connection to the Parse server.
		Parse.applicationId = applicationId;
	}

	/** The saved objects of the current application id, keyed by class name and object id. */
	static synchronized Map<String, ParseObject> objects() {
		if (!objects.containsKey(applicationId)) {
			objects.put(applicationId, new HashMap<String, ParseObject>());
		}
		return objects.get(applicationId);
	}

	static synchronized ParseInstallation installation() {
		if (!installations.containsKey(applicationId)) {
			installations.put(applicationId, new ParseInstallation());
		}
		return installations.get(applicationId);
	}

	/** Callbacks run on the main thread, as the SDK's do. */
	static void onMainThread(Runnable callback) {
		new Handler(Looper.getMainLooper()).post(callback);
	}
}
