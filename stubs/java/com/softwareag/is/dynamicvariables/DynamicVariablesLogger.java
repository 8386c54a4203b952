/* Stand-in for the host server's configuration variables log: prints to stderr. */
package com.softwareag.is.dynamicvariables;

import java.util.Arrays;

public final class DynamicVariablesLogger {

	private DynamicVariablesLogger() {
	}

	public static void log(int id, int level, Object... message) {
		print("LEVEL" + level, id, message);
	}

	public static void logError(int id, Object... message) {
		print("ERROR", id, message);
	}

	public static void logWarning(int id, Object... message) {
		print("WARN", id, message);
	}

	public static void logInfo(int id, Object... message) {
		print("INFO", id, message);
	}

	private static void print(String level, int id, Object[] message) {
		String text = Arrays.toString(message);
		System.err.println("[" + level + "] [" + id + "] " + text.substring(1, text.length() - 1));
	}
}
