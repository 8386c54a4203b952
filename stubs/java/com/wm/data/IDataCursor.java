/* Stand-in for the host server's API: walks the entries of one IData in order. */
package com.wm.data;

public class IDataCursor {

	final IData data;
	private int position = -1;

	IDataCursor(IData data) {
		this.data = data;
	}

	public boolean next() {
		return ++position < data.keys.size();
	}

	public String getKey() {
		return data.keys.get(position);
	}

	public Object getValue() {
		return data.values.get(position);
	}

	public void destroy() {
	}
}
