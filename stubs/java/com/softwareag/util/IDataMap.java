/* Stand-in for the host server's API: a map view over one IData. */
package com.softwareag.util;

import com.wm.data.IData;
import com.wm.data.IDataFactory;
import com.wm.data.IDataUtil;

/**
 * Unlike the real IDataMap, which implements java.util.Map, this stub offers only these getters
 * and put.
 */
public class IDataMap {

	private final IData data;

	public IDataMap() {
		this(IDataFactory.create());
	}

	public IDataMap(IData data) {
		this.data = data;
	}

	/** Any non-null value as text. */
	public String getAsString(String key) {
		Object value = IDataUtil.get(data.getCursor(), key);
		return value == null ? null : value.toString();
	}

	public boolean getAsBoolean(String key, boolean defaultValue) {
		return IDataUtil.getBoolean(data.getCursor(), key, defaultValue);
	}

	public String[] getAsStringArray(String key) {
		return IDataUtil.getStringArray(data.getCursor(), key);
	}

	public IDataMap getAsIDataMap(String key) {
		IData value = IDataUtil.getIData(data.getCursor(), key);
		return value == null ? null : new IDataMap(value);
	}

	public void put(String key, Object value) {
		IDataUtil.put(data.getCursor(), key, value);
	}

	public IData getIData() {
		return data;
	}
}
