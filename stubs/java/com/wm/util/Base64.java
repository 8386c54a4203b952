/* Stand-in for the host server's API: hands on to java.util.Base64. */
package com.wm.util;

public final class Base64 {

	private Base64() {
	}

	public static byte[] encode(byte[] data, boolean lineBreaks) {
		return (lineBreaks ? java.util.Base64.getMimeEncoder() : java.util.Base64.getEncoder()).encode(data);
	}

	public static byte[] decode(byte[] data) {
		return java.util.Base64.getMimeDecoder().decode(data);
	}
}
