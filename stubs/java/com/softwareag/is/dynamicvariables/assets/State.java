/* Stand-in for the host server's configuration variables framework: the state of an asset. */
package com.softwareag.is.dynamicvariables.assets;

public enum State {
	NOT_APPLICABLE, ENABLED, DISABLED, SUSPENDED, UNKNOWN
}
