/* Stand-in for the host server's API: reads and writes the entries of the IData behind a cursor. */
package com.wm.data;

public final class IDataUtil {

	private IDataUtil() {
	}

	public static Object get(IDataCursor cursor, String key) {
		int index = cursor.data.keys.indexOf(key);
		return index < 0 ? null : cursor.data.values.get(index);
	}

	public static String getString(IDataCursor cursor, String key) {
		Object value = get(cursor, key);
		return value instanceof String ? (String) value : null;
	}

	public static IData getIData(IDataCursor cursor, String key) {
		Object value = get(cursor, key);
		return value instanceof IData ? (IData) value : null;
	}

	public static IData[] getIDataArray(IDataCursor cursor, String key) {
		Object value = get(cursor, key);
		return value instanceof IData[] ? (IData[]) value : null;
	}

	public static String[] getStringArray(IDataCursor cursor, String key) {
		Object value = get(cursor, key);
		return value instanceof String[] ? (String[]) value : null;
	}

	public static boolean getBoolean(IDataCursor cursor, String key, boolean defaultValue) {
		Object value = get(cursor, key);
		return value == null ? defaultValue : Boolean.parseBoolean(value.toString());
	}

	/** Replaces the value of an existing key, else appends the entry. */
	public static void put(IDataCursor cursor, String key, Object value) {
		int index = cursor.data.keys.indexOf(key);
		if (index < 0) {
			cursor.data.keys.add(key);
			cursor.data.values.add(value);
		} else {
			cursor.data.values.set(index, value);
		}
	}
}
