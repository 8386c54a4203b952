/* Stand-in for the host server's API: an ordered list of keys and values. */
package com.wm.data;

import java.util.ArrayList;
import java.util.List;

public class IData {

	final List<String> keys = new ArrayList<>();
	final List<Object> values = new ArrayList<>();

	public IDataCursor getCursor() {
		return new IDataCursor(this);
	}
}
