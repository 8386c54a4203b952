/* Stand-in for the host server's API: a value or document the coders cannot handle. */
package com.wm.util.coder;

public class InvalidDatatypeException extends Exception {

	public InvalidDatatypeException(String message) {
		super(message);
	}
}
