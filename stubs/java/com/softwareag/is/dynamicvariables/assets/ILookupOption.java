/* Stand-in for the host server's configuration variables framework: one result of a lookup. */
package com.softwareag.is.dynamicvariables.assets;

import java.util.List;
import java.util.Map;

public interface ILookupOption {

	String getValue();

	String getDisplayValue();

	Map<String, List<IAssetValueOption>> getFieldValues();
}
