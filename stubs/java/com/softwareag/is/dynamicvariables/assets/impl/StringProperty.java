/* Stand-in for the host server's configuration variables framework: a property of type String. */
package com.softwareag.is.dynamicvariables.assets.impl;

public class StringProperty extends TypedProperty<String> {

	public StringProperty(String key, String name, String displayName, boolean required, boolean secret) {
		super(key, name, displayName, required, secret);
	}
}
