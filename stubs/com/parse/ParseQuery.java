package com.parse;

/**
 * Stand-in for the Parse SDK's ParseQuery: answers from the objects saved under the current application id
 * (see Parse), or with an object-not-found ParseException.
 */
public class ParseQuery<T extends ParseObject> {

	private final String className;

	private ParseQuery(String className) {
		this.className = className;
	}

	public static <T extends ParseObject> ParseQuery<T> getQuery(String className) {
		return new ParseQuery<>(className);
	}

	@SuppressWarnings("unchecked")
	public void getInBackground(String objectId, final GetCallback<T> callback) {
		// Looked up synchronously in memory; Parse queries its server in the background.
		final T object = (T) Parse.objects().get(ParseObject.key(className, objectId));
		Parse.onMainThread(new Runnable() {
			@Override
			public void run() {
				callback.done(object, object == null
						? new ParseException(ParseException.OBJECT_NOT_FOUND, "no results found for query") : null);
			}
		});
	}
}
