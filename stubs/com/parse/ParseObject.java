package com.parse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Parse SDK's ParseObject: its fields live in memory, and saving it stores it under the
 * current application id (see Parse), where ParseQuery finds it.
 */
public class ParseObject {

	private final String className;
	private String objectId;
	private final Map<String, Object> fields = new HashMap<>();

	public ParseObject(String className) {
		this.className = className;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public Object get(String key) {
		return fields.get(key);
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> getList(String key) {
		return (List<T>) fields.get(key);
	}

	public void put(String key, Object value) {
		fields.put(key, value);
	}

	public void save() {
		if (objectId == null) {
			objectId = UUID.randomUUID().toString().substring(0, 10);
		}
		Parse.objects().put(key(className, objectId), this);
	}

	public void saveInBackground(final SaveCallback callback) {
		// Saves at once on the calling thread and always reports success, unlike Parse, which
		// saves in the background and can fail.
		save();
		Parse.onMainThread(new Runnable() {
			@Override
			public void run() {
				callback.done(null);
			}
		});
	}

	static String key(String className, String objectId) {
		return className + "/" + objectId;
	}
}
