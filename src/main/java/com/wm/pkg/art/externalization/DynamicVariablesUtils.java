/*
 * Helpers for the externalization code that move adapter node data between forms: IData to Base64
 * text and back, nested IData to flat dotted Properties and back, and package plus node names to
 * file paths, namespace keys and asset ids. Two updateProperty overloads copy a new string value
 * into the current node properties, converted to the type of the value already there. Password
 * helpers read from the outbound password manager and encrypt, or store, through
 * DynamicVariablesEncryptor. Encode and decode failures give an empty string or an empty IData,
 * not an exception.
 */
package com.wm.pkg.art.externalization;

import com.softwareag.is.dynamicvariables.DynamicVariablesEncryptor;
import com.softwareag.is.dynamicvariables.DynamicVariablesHelper;
import com.softwareag.is.dynamicvariables.DynamicVariablesLogger;
import com.wm.app.b2b.server.OutboundPasswordManager;
import com.wm.app.b2b.server.Server;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.data.IDataUtil;
import com.wm.util.Base64;
import com.wm.util.coder.IDataBinCoder;
import com.wm.util.coder.InvalidDatatypeException;
import com.wm.util.security.WmSecureString;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import static com.wm.pkg.art.externalization.DynamicVariablesConstants.COLON_CHAR;
import static com.wm.pkg.art.externalization.DynamicVariablesConstants.COLON_STR;
import static com.wm.pkg.art.externalization.DynamicVariablesConstants.DOT;
import static com.wm.pkg.art.externalization.DynamicVariablesConstants.EMPTY;
import static com.wm.pkg.art.externalization.DynamicVariablesConstants.IRTNODE_PROPERTY;
import static com.wm.pkg.art.externalization.DynamicVariablesConstants.NODE_NDF_FILE;
import static com.wm.pkg.art.externalization.DynamicVariablesConstants.NS_DIRECTORY;

/**
 * This class includes all the utility methods that will be used by the art dynamic connector.
 *
 */
public final class DynamicVariablesUtils {

	private DynamicVariablesUtils() {
	}

	/**
	 * The method splits on regex and rejoins every token except the last with ".", then joins the
	 * last token with replacement. For "a.b.c" with "\\." and ':' the tokens are [a,b,c] and the
	 * result is "a.b:c". A source with no match is one token and comes back unchanged. split drops
	 * trailing empty tokens, so "a.b." gives "a:b".
	 */
	public static String replaceLastDotWithChar(String source, String regex, char replacement) {
		String[] tokens = source.split(regex);
		if (tokens.length > 1) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < tokens.length - 1; i++) {
				sb.append(tokens[i]);
				if (i != tokens.length - 2) {
					sb.append(DOT);
				}
			}
			sb.append(replacement);
			sb.append(tokens[tokens.length - 1]);
			return sb.toString();
		}
		return source;
	}

	/**
	 * The IData is binary-coded into an in-memory buffer, then Base64-encoded and read as UTF-8
	 * text. A coder or I/O failure returns EMPTY.
	 */
	public static String iDataNodePropertiesToString(IData data) {
		IDataBinCoder coder = new IDataBinCoder();
		try (ByteArrayOutputStream bos = new ByteArrayOutputStream(1024)) {
			coder.encode(bos, data);
			return new String(Base64.encode(bos.toByteArray(), false), StandardCharsets.UTF_8);
		} catch (InvalidDatatypeException | IOException e) {
			return EMPTY;
		}
	}

	/**
	 * This reverses iDataNodePropertiesToString. encodedData must not be null because getBytes is
	 * called on it. A decode failure returns a new empty IData.
	 */
	public static IData stringToIDataNodeProperties(String encodedData) {
		IDataBinCoder coder = new IDataBinCoder();
		try (ByteArrayInputStream bis = new ByteArrayInputStream(Base64.decode(encodedData.getBytes(StandardCharsets.UTF_8)))) {
			return coder.decode(bis);
		} catch (InvalidDatatypeException | IOException e) {
			return IDataFactory.create();
		}
	}

	/**
	 * Only dots in connName become separators. For "f.sub.conn" the result is packageDir + "/ns/"
	 * + "f/sub/conn" + "/node.ndf". A colon or any other character stays in the path as it is.
	 */
	public static String constructFilePath(String pkgName, String connName) {
		return Server.getResources().getPackageDir(pkgName) + NS_DIRECTORY
				+ connName.replace(DOT, File.separator) + NODE_NDF_FILE;
	}

	/**
	 * The password is read by its handle, turned into a plain String and returned encrypted. Any
	 * exception from either step reaches the caller.
	 */
	public static String retrievePasswordAndEncode(String passManHandle) throws Exception {
		WmSecureString password = OutboundPasswordManager.retrievePassword(passManHandle);
		return DynamicVariablesEncryptor.instance().encryptData(password.toString());
	}

	public static void storePasswordInPassman(String passManHandle, String data) throws Exception {
		DynamicVariablesEncryptor.instance().updatePasswordInPassMan(passManHandle, data);
	}
	
	/**
	 * A node without the IRTNODE_PROPERTY key gets a new empty IData, not null.
	 */
	public static IData getIRTNodeProperties(IData nodeIData) {
		IDataCursor cursor = nodeIData.getCursor();
		String encodedProperties = IDataUtil.getString(cursor, IRTNODE_PROPERTY);
		if (null != encodedProperties) {
			return stringToIDataNodeProperties(encodedProperties);
		}
		return IDataFactory.create();
	}

	/**
	 * Nested IData is flattened into dotted keys by recursing with the current key as the new
	 * prefix. For {conn:{host:"h",port:5}} with append "" the result is conn.host=h and
	 * conn.port=5. Only Boolean, Integer, String, Double, Long, Float and IData values are
	 * written. Other types and nulls are skipped, and existing keys are overwritten. append must
	 * not be null.
	 */
	static void iDataToProperties(IData data, Properties template, String append) {
		if (!append.isEmpty()) {
			append = append + DOT;
		}

		IDataCursor cursor = data.getCursor();
		if (cursor != null) {
			while (cursor.next()) {
				String key = append + cursor.getKey();
				if (cursor.getValue() instanceof Boolean) {
					String value = Boolean.TRUE.equals(cursor.getValue()) ? "true" : "false";
					template.setProperty(key, value);
				} else if (cursor.getValue() instanceof Integer) {
					String value = Integer.toString((Integer) cursor.getValue());
					template.setProperty(key, value);
				} else if (cursor.getValue() instanceof String) {
					String value = (String) cursor.getValue();
					template.setProperty(key, value);
				} else if (cursor.getValue() instanceof Double) {
					String value = Double.toString((Double) cursor.getValue());
					template.setProperty(key, value);
				} else if(cursor.getValue() instanceof Long) {
					String value = Long.toString((Long) cursor.getValue());
					template.setProperty(key, value);
				} else if(cursor.getValue() instanceof Float) {
					String value = Float.toString((Float) cursor.getValue());
					template.setProperty(key, value);
				} else if(cursor.getValue() instanceof IData) {
					iDataToProperties((IData) cursor.getValue(), template, key);
				}
			}
		}
	}

	/**
	 * The name is split at its first dot and the method recurses into the child IData.
	 * "conn.host"="h" becomes data.conn.host="h". Values always go in as Strings, whatever type
	 * they had before flattening.
	 */
	static void propToIData(IData data, String propName, String propValue) {
		if (propName.contains(DOT)) {
			String key = propName.substring(0, propName.indexOf(DOT));
			IData iData = IDataUtil.getIData(data.getCursor(), key);
			// A child is created only when missing, so "conn.host" and "conn.port" end up in the
			// same child IData.
			if (iData == null) {
				iData = IDataFactory.create();
				IDataUtil.put(data.getCursor(), key, iData);
			}
			propToIData(iData, propName.substring(propName.indexOf(DOT) + 1), propValue);
		} else {
			IDataUtil.put(data.getCursor(), propName, propValue);
		}
	}

	/**
	 * Null, empty and a leading '-' are rejected before parsing. parseInt accepts a leading '+',
	 * so "+5" passes, and "0" passes too. "2147483647" fails the less-than test, and larger
	 * numbers fail through NumberFormatException.
	 */
	static boolean isValidPositiveInteger(String value) {
		if (value == null || value.isEmpty())
			return false;
		else if (value.charAt(0) == '-')
			return false;
		else {
			try {
				int parseInt = Integer.parseInt(value);
				return parseInt < Integer.MAX_VALUE;
			} catch (NumberFormatException e) {
				return false;
			}
		}
	}

	/**
	 * For "artConnection", "P" and "a.b:c" the key is "artConnection.P.a.b.c.". The trailing dot
	 * lets createPropertyKey append a property name directly.
	 */
	static String createNamespaceKey(String namespace, String pkgName, String connName) {
		StringBuilder key = new StringBuilder();
		return key.append(namespace)
				  .append(DOT)
			      .append(pkgName)
			      .append(DOT)
			      .append(connName.replace(COLON_CHAR, DOT.charAt(0)))
			      .append(DOT)
			      .toString();
	}

	/**
	 * This gives the same form as createNamespaceKey without the namespace or the trailing dot:
	 * "P" and "a.b:c" give "P.a.b.c".
	 */
	static String generateAssetId(String pkgName, String connName) {
		StringBuilder key = new StringBuilder();
		return key.append(pkgName)
				.append(DOT)
				.append(connName.replace(COLON_CHAR, DOT.charAt(0)))
				.toString();
	}

	/**
	 * connName must contain a colon. "a.b:c" gives "c", and a name without a colon throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static String getAssetDisplayName(String connName) {
		String[] tokens = connName.split(COLON_STR);
		return tokens[1];		
	}
	
	/**
	 * An empty groupName joins the name directly: "artConnection.P.a.b.c." and "host" give
	 * "artConnection.P.a.b.c.host". A group "g" adds "g." before "host". groupName must not be
	 * null.
	 */
	static String createPropertyKey(String namespaceKey, String propName, String groupName) {
		StringBuilder key = new StringBuilder();
		return groupName.isEmpty() ? key.append(namespaceKey).append(propName).toString()
				: key.append(namespaceKey).append(groupName).append(DOT).append(propName).toString();
	}
	
	/**
	 * currNodeProperties is changed in place, but only when it already holds propertyName. The new
	 * string is converted to the type of the existing value. A missing key, or a failed conversion
	 * that returns null, is skipped with an info log. A null new value is skipped without a log.
	 */
	static void updateProperty(IData newNodeProperties, IData currNodeProperties, String propertyName, String nsName) {
		if (currNodeProperties != null && newNodeProperties != null) {
			String value = IDataUtil.getString(newNodeProperties.getCursor(), propertyName);
			if(value != null) {
				Object orgValue = IDataUtil.get(currNodeProperties.getCursor(), propertyName);
				if(orgValue != null) {
					Object updateValue = DynamicVariablesHelper.checkDynamicVariablesType(value, orgValue);
					if(updateValue!=null) {
						IDataUtil.put(currNodeProperties.getCursor(), propertyName, updateValue);
					} else {
						DynamicVariablesLogger.logInfo(9999, new Object[] { "update of property : "+propertyName+"is skipped for Asset: " +nsName});
					}
				} else {
					DynamicVariablesLogger.logInfo(9999, new Object[] { "update of property : "+propertyName+"is skipped for Asset: " +nsName});
				}
			}			
		}		
	}
	
	/**
	 * This works like the other overload, but the value is read under sigPropName and written
	 * under propertyName. An empty string is ignored as well as null.
	 */
	static void updateProperty(IData newNodeProperties, String sigPropName, IData currNodeProperties, String propertyName, String nsName) {
		if (currNodeProperties != null && newNodeProperties != null) {
			String value = IDataUtil.getString(newNodeProperties.getCursor(), sigPropName);
			if(value != null && !value.isEmpty()) {
				Object orgValue = IDataUtil.get(currNodeProperties.getCursor(), propertyName);
				if(orgValue != null) {
					Object updateValue = DynamicVariablesHelper.checkDynamicVariablesType(value, orgValue);
					if(updateValue!=null) {
						IDataUtil.put(currNodeProperties.getCursor(), propertyName, updateValue);
					} else {
						DynamicVariablesLogger.logInfo(9999, new Object[] { "update of property : "+propertyName+"is skipped for Asset: " +nsName});
					}
				} else {
					DynamicVariablesLogger.logInfo(9999, new Object[] { "update of property : "+propertyName+"is skipped for Asset: " +nsName});
				}
			}			
		}		
	}
}
