/*
 * A single lookup choice, holding a value and its display text plus, for each field name, a list
 * of allowed string options. addFieldOptions fills that map.
 */
package com.wm.pkg.art.externalization;

import com.softwareag.is.dynamicvariables.assets.IAssetValueOption;
import com.softwareag.is.dynamicvariables.assets.ILookupOption;
import com.softwareag.is.dynamicvariables.assets.impl.StringValueOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterLookupOption implements ILookupOption {

	private  String value;
	private  String displayValue;
	private  Map<String, List<IAssetValueOption>> fieldValues ;
	
	public AdapterLookupOption( String value, String displayValue) {
		this.value = value;
		this.displayValue = displayValue;
		fieldValues = new HashMap<String, List<IAssetValueOption>>();
	}
	
	@Override
	public String getValue() {
		return value;
	}

	@Override
	public String getDisplayValue() {
		return displayValue;
	}

	@Override
	public Map<String, List<IAssetValueOption>> getFieldValues() {
		// Returns the live map, so changes made through it affect this option.
		return fieldValues;
	}
	
	public void setValue(String value) {
		this.value = value;
	}

	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}

	/**
	 * Each option string serves as both value and label, and calling again for the same field
	 * replaces its earlier list.
	 */
	public void addFieldOptions(String fieldName, String[] options) {
		List<IAssetValueOption> lOptionVals = new ArrayList<IAssetValueOption>();
		for(String parameterVal: options) {
			StringValueOption optionVal = new StringValueOption(parameterVal, parameterVal);
			lOptionVals.add(optionVal);
		}
		fieldValues.put(fieldName, lOptionVals);
	}

}
