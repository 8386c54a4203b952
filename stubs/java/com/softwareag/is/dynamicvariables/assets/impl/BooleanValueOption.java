/* Stand-in for the host server's configuration variables framework: a possible value of type Boolean. */
package com.softwareag.is.dynamicvariables.assets.impl;

public class BooleanValueOption extends TypedValueOption<Boolean> {

	public BooleanValueOption(Boolean value, String displayValue) {
		super(value, displayValue);
	}
}
