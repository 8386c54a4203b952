/* Stand-in for the host server's configuration variables framework. */
package com.softwareag.is.dynamicvariables;

public class DynamicVariablesConfigException extends Exception {

	public DynamicVariablesConfigException(String message) {
		super(message);
	}

	public DynamicVariablesConfigException(Throwable cause) {
		super(cause);
	}
}
