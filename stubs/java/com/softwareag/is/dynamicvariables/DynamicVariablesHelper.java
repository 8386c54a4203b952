/* Stand-in for the host server's configuration variables framework: grouping, masking and typing of values. */
package com.softwareag.is.dynamicvariables;

import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public final class DynamicVariablesHelper {

	private DynamicVariablesHelper() {
	}

	/** Groups by the first dotted token, the package; the rest of the key stays. Keys with no dot are left out. */
	public static Map<String, Properties> groupProperties(Properties properties) {
		Map<String, Properties> groups = new TreeMap<>();
		for (String key : properties.stringPropertyNames()) {
			int dot = key.indexOf('.');
			if (dot > 0) {
				groups.computeIfAbsent(key.substring(0, dot), pkg -> new Properties())
						.setProperty(key.substring(dot + 1), properties.getProperty(key));
			}
		}
		return groups;
	}

	public static boolean isKeyMasked(String key) {
		return key.toLowerCase().endsWith("password");
	}

	/** The value converted to the type of the current value, or null when it does not convert. */
	public static Object checkDynamicVariablesType(String value, Object current) {
		try {
			if (current instanceof Integer) {
				return Integer.valueOf(value.trim());
			} else if (current instanceof Long) {
				return Long.valueOf(value.trim());
			} else if (current instanceof Double) {
				return Double.valueOf(value.trim());
			} else if (current instanceof Float) {
				return Float.valueOf(value.trim());
			}
		} catch (NumberFormatException e) {
			return null;
		}
		if (current instanceof Boolean) {
			return "true".equalsIgnoreCase(value.trim()) ? Boolean.TRUE
					: "false".equalsIgnoreCase(value.trim()) ? Boolean.FALSE : null;
		}
		return current instanceof String ? value : null;
	}
}
