package com.parse;

/**
 * Stand-in for the Parse SDK's SaveCallback: called on the main thread when a save ends.
 */
public interface SaveCallback {

	void done(ParseException e);
}
