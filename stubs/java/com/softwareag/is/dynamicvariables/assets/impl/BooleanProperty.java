/* Stand-in for the host server's configuration variables framework: a property of type Boolean. */
package com.softwareag.is.dynamicvariables.assets.impl;

public class BooleanProperty extends TypedProperty<Boolean> {

	public BooleanProperty(String key, String name, String displayName, boolean required, boolean secret) {
		super(key, name, displayName, required, secret);
	}
}
