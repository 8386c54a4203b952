/* Stand-in for the host server's API. */
package com.wm.util.text;

public final class Strings {

	private Strings() {
	}

	/** The error's class and message; this stand-in never adds the stack trace. */
	public static String getErrorText(Throwable error, boolean withStackTrace) {
		return String.valueOf(error);
	}
}
