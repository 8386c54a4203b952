/* Stand-in for the host server's configuration variables framework: one described setting of an asset. */
package com.softwareag.is.dynamicvariables.assets;

public interface IAssetProperty {

	String getKey();

	Object getDefaultValue();

	String getLookupReference();
}
