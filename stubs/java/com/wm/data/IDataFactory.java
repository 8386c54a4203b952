/* Stand-in for the host server's API. */
package com.wm.data;

public final class IDataFactory {

	private IDataFactory() {
	}

	public static IData create() {
		return new IData();
	}
}
