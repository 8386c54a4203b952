/* Stand-in for the host server's configuration variables framework: what the typed properties share. */
package com.softwareag.is.dynamicvariables.assets.impl;

import com.softwareag.is.dynamicvariables.assets.IAssetProperty;
import com.softwareag.is.dynamicvariables.assets.IAssetValueOption;

import java.util.ArrayList;
import java.util.List;

abstract class TypedProperty<T> implements IAssetProperty {

	private final String key;
	private final String name;
	private final String displayName;
	private final boolean required;
	private final boolean secret;
	private T defaultValue;
	private String lookupReference;
	private final List<IAssetValueOption> possibleValues = new ArrayList<>();

	TypedProperty(String key, String name, String displayName, boolean required, boolean secret) {
		this.key = key;
		this.name = name;
		this.displayName = displayName;
		this.required = required;
		this.secret = secret;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public T getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(T defaultValue) {
		this.defaultValue = defaultValue;
	}

	@Override
	public String getLookupReference() {
		return lookupReference;
	}

	public void setLookupReference(String lookupReference) {
		this.lookupReference = lookupReference;
	}

	public void addPossibleValue(IAssetValueOption option) {
		possibleValues.add(option);
	}

	/** A secret's default is shown as ******. */
	@Override
	public String toString() {
		return getClass().getSimpleName() + " " + key + " \"" + displayName + "\" (" + name + ")"
				+ (required ? " required" : "") + (secret ? " secret" : "")
				+ " default=" + (secret && defaultValue != null ? "******" : defaultValue)
				+ (possibleValues.isEmpty() ? "" : " values=" + possibleValues)
				+ (lookupReference == null ? "" : " lookup=" + lookupReference);
	}
}
