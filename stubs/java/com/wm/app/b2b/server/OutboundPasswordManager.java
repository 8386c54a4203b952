/* Stand-in for the host server's password store: kept in memory for the life of the process. */
package com.wm.app.b2b.server;

import com.wm.util.security.WmSecureString;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OutboundPasswordManager {

	private static final Map<String, WmSecureString> PASSWORDS = new ConcurrentHashMap<>();

	private OutboundPasswordManager() {
	}

	public static void storePassword(String handle, WmSecureString password) {
		PASSWORDS.put(handle, password);
	}

	/** Null when nothing is stored under the handle. */
	public static WmSecureString retrievePassword(String handle) {
		return PASSWORDS.get(handle);
	}
}
