package com.parse;

/**
 * Stand-in for the Parse SDK's GetCallback: called on the main thread with the object, or with the error.
 */
public interface GetCallback<T extends ParseObject> {

	void done(T object, ParseException e);
}
