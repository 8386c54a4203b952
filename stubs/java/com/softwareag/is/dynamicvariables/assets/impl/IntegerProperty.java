/* Stand-in for the host server's configuration variables framework: a property of type Integer. */
package com.softwareag.is.dynamicvariables.assets.impl;

public class IntegerProperty extends TypedProperty<Integer> {

	public IntegerProperty(String key, String name, String displayName, boolean required, boolean secret) {
		super(key, name, displayName, required, secret);
	}
}
