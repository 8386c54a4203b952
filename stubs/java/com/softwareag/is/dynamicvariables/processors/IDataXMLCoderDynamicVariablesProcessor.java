/* Stand-in for the host server's configuration variables framework: the base of a processor for one type. */
package com.softwareag.is.dynamicvariables.processors;

import com.softwareag.is.dynamicvariables.DynamicVariable;

import java.util.Properties;

public abstract class IDataXMLCoderDynamicVariablesProcessor {

	public abstract String getType();

	public abstract Properties getTemplateProperties();

	/** Receives the keys of this processor's type with the type and its dot removed. */
	public abstract void process(Properties properties);

	/** The value as written. */
	protected DynamicVariable processVariable(String value) {
		return new DynamicVariable(value);
	}
}
