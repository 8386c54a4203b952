/* Stand-in for the host server's configuration variables framework. */
package com.softwareag.is.dynamicvariables;

public class DynamicVariablesException extends Exception {

	public DynamicVariablesException(Throwable cause) {
		super(cause);
	}
}
