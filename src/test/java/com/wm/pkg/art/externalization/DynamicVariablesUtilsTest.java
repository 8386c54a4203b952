/*
 * Checks helpers of DynamicVariablesUtils and the asset-name parsing of
 * ConnectionDynamicVariablesProcessor, without reading any package files. Covered are the password
 * store round trip, splitting ids from setting keys, replacing the last dot, the bounds of
 * positive integers, and converting between dotted properties and nested IData in both directions.
 */
package com.wm.pkg.art.externalization;

import com.softwareag.is.dynamicvariables.DynamicVariablesEncryptor;
import com.wm.data.IData;
import com.wm.data.IDataFactory;
import com.wm.data.IDataUtil;
import org.junit.jupiter.api.Test;

import java.util.Map;
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DynamicVariablesUtilsTest {

	@Test
	void storedPasswordComesBackEncryptedByTheEncryptor() throws Exception {
		DynamicVariablesUtils.storePasswordInPassman("wm.is.art.password.x.y", "s3cret");

		String encoded = DynamicVariablesUtils.retrievePasswordAndEncode("wm.is.art.password.x.y");

		// encryptData uses AES in ECB mode with a single key per process, so encrypting the same
		// text twice gives the same result. That is why the two values can be compared for
		// equality.
		assertEquals(DynamicVariablesEncryptor.instance().encryptData("s3cret"), encoded);
		assertNotEquals("s3cret", encoded);
	}

	@Test
	void assetNameEndsBeforeTheLastKnownTokenElseBeforeTheLastToken() {
		ConnectionDynamicVariablesProcessor processor = new ConnectionDynamicVariablesProcessor();

		// The name is cut before a known token such as connectionSettings or connectionEnabled.
		// When no token is known, as in f.c.host, the name is cut before the last token.
		assertEquals("f.c", processor.getAssetName("f.c.connectionSettings.host"));
		assertEquals("f.c", processor.getAssetName("f.c.connectionEnabled"));
		assertEquals("f.c", processor.getAssetName("f.c.host"));
	}

	@Test
	void replaceLastDotWithCharReplacesOnlyTheLastDot() {
		// The second argument is a regular expression, so the dot is escaped. A string without a
		// dot comes back unchanged.
		assertEquals("a.b:c", DynamicVariablesUtils.replaceLastDotWithChar("a.b.c", "\\.", ':'));
		assertEquals("abc", DynamicVariablesUtils.replaceLastDotWithChar("abc", "\\.", ':'));
	}

	@Test
	void isValidPositiveIntegerAtItsBounds() {
		// 0 is accepted and Integer.MAX_VALUE - 1 is the largest accepted value. MAX_VALUE itself,
		// negative numbers, empty text, null and text that is not all digits are rejected.
		assertTrue(DynamicVariablesUtils.isValidPositiveInteger("0"));
		assertTrue(DynamicVariablesUtils.isValidPositiveInteger(String.valueOf(Integer.MAX_VALUE - 1)));
		assertFalse(DynamicVariablesUtils.isValidPositiveInteger(String.valueOf(Integer.MAX_VALUE)));
		assertFalse(DynamicVariablesUtils.isValidPositiveInteger("-1"));
		assertFalse(DynamicVariablesUtils.isValidPositiveInteger(""));
		assertFalse(DynamicVariablesUtils.isValidPositiveInteger(null));
		assertFalse(DynamicVariablesUtils.isValidPositiveInteger("1x"));
	}

	@Test
	void dottedPropertiesAndNestedIDataConvertBothWays() {
		IData data = IDataFactory.create();
		// A dotted key becomes nested IData: connectionSettings.host puts host inside a
		// connectionSettings IData, and the port and useSSL put on the next lines join that same
		// group.
		DynamicVariablesUtils.propToIData(data, "connectionSettings.host", "h");
		DynamicVariablesUtils.propToIData(data, "connectionEnabled", "true");
		IData settings = IDataUtil.getIData(data.getCursor(), "connectionSettings");
		IDataUtil.put(settings.getCursor(), "port", 8080);
		IDataUtil.put(settings.getCursor(), "useSSL", Boolean.FALSE);

		Properties properties = new Properties();
		// Flattening adds the prefix and a dot, and turns values into text, so 8080 becomes "8080"
		// and Boolean.FALSE becomes "false".
		DynamicVariablesUtils.iDataToProperties(data, properties, "p");

		assertEquals(Map.of("p.connectionSettings.host", "h", "p.connectionSettings.port", "8080",
				"p.connectionSettings.useSSL", "false", "p.connectionEnabled", "true"), properties);
	}
}
