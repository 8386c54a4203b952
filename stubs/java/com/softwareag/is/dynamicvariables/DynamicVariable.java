/* Stand-in for the host server's configuration variables framework: one substituted value. */
package com.softwareag.is.dynamicvariables;

public class DynamicVariable {

	private final String value;

	public DynamicVariable(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
