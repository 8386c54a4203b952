/* Stand-in for the host server's configuration variables framework: an asset that a processor lists and describes. */
package com.softwareag.is.dynamicvariables.assets;

public interface IAsset {

	String getId();

	State getState();
}
