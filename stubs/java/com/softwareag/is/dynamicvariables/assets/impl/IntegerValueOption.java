/* Stand-in for the host server's configuration variables framework: a possible value of type Integer. */
package com.softwareag.is.dynamicvariables.assets.impl;

public class IntegerValueOption extends TypedValueOption<Integer> {

	public IntegerValueOption(Integer value, String displayValue) {
		super(value, displayValue);
	}
}
