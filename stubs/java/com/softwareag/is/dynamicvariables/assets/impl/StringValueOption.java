/* Stand-in for the host server's configuration variables framework: a possible value of type String. */
package com.softwareag.is.dynamicvariables.assets.impl;

public class StringValueOption extends TypedValueOption<String> {

	public StringValueOption(String value, String displayValue) {
		super(value, displayValue);
	}
}
