/* Stand-in for the host server's configuration variables framework: one value a property may take. */
package com.softwareag.is.dynamicvariables.assets;

public interface IAssetValueOption {
}
