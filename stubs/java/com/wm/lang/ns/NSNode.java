/* Stand-in for the host server's API: a node as read from its node file. */
package com.wm.lang.ns;

import com.wm.data.IData;

public class NSNode {

	private final IData data;

	public NSNode(IData data) {
		this.data = data;
	}

	public IData getAsData() {
		return data;
	}
}
