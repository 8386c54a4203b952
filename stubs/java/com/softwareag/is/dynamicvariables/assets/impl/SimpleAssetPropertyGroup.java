/* Stand-in for the host server's configuration variables framework. */
package com.softwareag.is.dynamicvariables.assets.impl;

import com.softwareag.is.dynamicvariables.assets.IAssetProperty;

import java.util.ArrayList;
import java.util.List;

public class SimpleAssetPropertyGroup {

	private final String name;
	private final String displayName;
	private final List<IAssetProperty> properties = new ArrayList<>();

	public SimpleAssetPropertyGroup(String name, String displayName) {
		this.name = name;
		this.displayName = displayName;
	}

	public List<IAssetProperty> getProperties() {
		return properties;
	}

	public void addProperty(IAssetProperty property) {
		properties.add(property);
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder("  " + name + " (" + displayName + ")");
		for (IAssetProperty property : properties) {
			text.append(System.lineSeparator()).append("    ").append(property);
		}
		return text.toString();
	}
}
