package com.parse;

/**
 * Stand-in for the Parse SDK's ParseInstallation: one current installation per application id, kept in
 * memory (see Parse).
 */
public class ParseInstallation extends ParseObject {

	ParseInstallation() {
		super("_Installation");
	}

	public static ParseInstallation getCurrentInstallation() {
		// Kept in memory per application id, never persisted.
		return Parse.installation();
	}
}
