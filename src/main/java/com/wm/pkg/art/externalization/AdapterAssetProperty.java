/*
 * Holds one adapter property definition and turns it into a typed asset property. The constructor
 * fixes the type, key and name. The setters fill in the optional attributes before
 * getAssetProperty is called. That method picks a Boolean, Integer or String property class from
 * the type and copies the display name, required and secret flags, default, lookup reference and
 * possible values into it.
 */
package com.wm.pkg.art.externalization;

import com.softwareag.is.dynamicvariables.assets.IAssetProperty;
import com.softwareag.is.dynamicvariables.assets.impl.BooleanProperty;
import com.softwareag.is.dynamicvariables.assets.impl.BooleanValueOption;
import com.softwareag.is.dynamicvariables.assets.impl.IntegerProperty;
import com.softwareag.is.dynamicvariables.assets.impl.IntegerValueOption;
import com.softwareag.is.dynamicvariables.assets.impl.StringProperty;
import com.softwareag.is.dynamicvariables.assets.impl.StringValueOption;

public class AdapterAssetProperty {
	
	//Required Parameters
	private String propertyType;
	
	private String propertyKey;
	
    private String name;
	
	private String displayName;
	
	private boolean isRequired;
	
	private boolean isSecret;
	
	private String defaultValue;
	
	private String[] possibleValues;
	
	private String lookupKey;
	
	public AdapterAssetProperty( String propertyType, String propertyKey, String name) {
		
		this.propertyType = propertyType;
		this.propertyKey = propertyKey;
		this.name = name;
		// An empty array lets the possible-value loops run without a setPossibleValues call.
		this.possibleValues = new String[] {};
		
	}
	
	public IAssetProperty getAssetProperty() {
		// Only the exact strings "Boolean" and "Integer" are matched, and any other type becomes a
		// string property.
		if(propertyType.equals("Boolean")) {
			BooleanProperty assetProp = new BooleanProperty( propertyKey, name, displayName, isRequired, isSecret);
			// Boolean.valueOf yields false for null or any text other than "true", ignoring case.
			assetProp.setDefaultValue(Boolean.valueOf(defaultValue));
			// The lookup reference is set only when the key is non-empty.
			if(lookupKey != null && !lookupKey.isEmpty()) {
				assetProp.setLookupReference(lookupKey);
			}
			for(String optionalVal: possibleValues) {
				// Each possible value's original text doubles as its label.
				assetProp.addPossibleValue(new BooleanValueOption(Boolean.valueOf(optionalVal), optionalVal));
			}
			return  assetProp;
		} else if(propertyType.equals("Integer")) {
			IntegerProperty assetProp = new IntegerProperty( propertyKey, name, displayName, isRequired, isSecret);
			// Integer.valueOf throws NumberFormatException when the default is null or not a
			// number, so Integer properties need a numeric default set first.
			assetProp.setDefaultValue(Integer.valueOf(defaultValue));
			if(lookupKey != null && !lookupKey.isEmpty()) {
				assetProp.setLookupReference(lookupKey);
			}
			for(String optionalVal: possibleValues) {
				// Each possible value must also parse as an integer, or the conversion throws.
				assetProp.addPossibleValue(new IntegerValueOption(Integer.valueOf(optionalVal), optionalVal));
			}
			return assetProp;
		} else { 
			StringProperty assetProp = new StringProperty( propertyKey, name, displayName, isRequired, isSecret);
			assetProp.setDefaultValue(defaultValue);
			if(lookupKey != null && !lookupKey.isEmpty()) {
				assetProp.setLookupReference(lookupKey);
			}
			for(String optionalVal: possibleValues) {
				assetProp.addPossibleValue(new StringValueOption(optionalVal, optionalVal));
			}
			return assetProp;
		}

	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setRequired(boolean isRequired) {
		this.isRequired = isRequired;
	}

	public void setSecret(boolean isSecret) {
		this.isSecret = isSecret;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setPossibleValues(String[] possibleValues) {
		this.possibleValues = possibleValues;
	}

	public void setLookupKey(String lookupKey) {
		this.lookupKey = lookupKey;
	}
}
