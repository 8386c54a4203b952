/* Stand-in for the host server's configuration variables framework. */
package com.softwareag.is.dynamicvariables.assets.impl;

import com.softwareag.is.dynamicvariables.assets.IAsset;
import com.softwareag.is.dynamicvariables.assets.State;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SimpleAsset implements IAsset {

	private final String type;
	private final String namespace;
	private final String id;
	private final String displayName;
	private State state = State.NOT_APPLICABLE;
	private final Map<String, String> sourceMetadata = new LinkedHashMap<>();
	private final List<SimpleAssetPropertyGroup> propertyGroups = new ArrayList<>();

	public SimpleAsset(String type, String namespace, String id, String displayName) {
		this.type = type;
		this.namespace = namespace;
		this.id = id;
		this.displayName = displayName;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	public void addSourceMetadata(String key, String value) {
		sourceMetadata.put(key, value);
	}

	public List<SimpleAssetPropertyGroup> getPropertyGroups() {
		return propertyGroups;
	}

	public void addPropertyGroup(SimpleAssetPropertyGroup group) {
		propertyGroups.add(group);
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(namespace + " " + type + " " + id + " (" + displayName + ") "
				+ state + " " + sourceMetadata);
		for (SimpleAssetPropertyGroup group : propertyGroups) {
			text.append(System.lineSeparator()).append(group);
		}
		return text.toString();
	}
}
