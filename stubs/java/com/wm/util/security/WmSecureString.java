/* Stand-in for the host server's API: a secret as the password store hands it out. */
package com.wm.util.security;

public class WmSecureString {

	private final char[] value;

	public WmSecureString(String value) {
		this.value = value.toCharArray();
	}

	@Override
	public String toString() {
		return new String(value);
	}
}
