package com.parse;

/**
 * Stand-in for the Parse SDK's ParseException.
 */
public class ParseException extends Exception {

	public static final int OBJECT_NOT_FOUND = 101;

	public ParseException(int code, String message) {
		// Unlike Parse's, the code is prefixed to the message.
		super(code + ": " + message);
	}
}
