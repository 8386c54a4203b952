/* Stand-in for the host server's API: the document that XMLCoder reads and writes. */
package com.wm.util;

import com.wm.data.IData;

public class Values {

	private final IData data;

	private Values(IData data) {
		this.data = data;
	}

	public static Values use(IData data) {
		return new Values(data);
	}

	public IData getIData() {
		return data;
	}
}
