/* Stand-in for the host server's configuration variables framework: what the typed value options share. */
package com.softwareag.is.dynamicvariables.assets.impl;

import com.softwareag.is.dynamicvariables.assets.IAssetValueOption;

abstract class TypedValueOption<T> implements IAssetValueOption {

	private final T value;
	private final String displayValue;

	TypedValueOption(T value, String displayValue) {
		this.value = value;
		this.displayValue = displayValue;
	}

	@Override
	public String toString() {
		return String.valueOf(value).equals(displayValue) ? displayValue : value + " (" + displayValue + ")";
	}
}
