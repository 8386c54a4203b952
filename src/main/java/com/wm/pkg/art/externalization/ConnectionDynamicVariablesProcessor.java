/*
 * Connects adapter connection nodes to the dynamic-variables framework in both directions. On
 * export, includeNodeProperties walks each registered adapter's connections and writes each
 * connection's enabled flag, connection settings (with listed password fields masked) and pool
 * settings into a Properties template under one namespace key per connection. On import,
 * updateNodeProperties merges incoming values into a node's current properties in a fixed order:
 * connection settings first (password fields go to the password store and are replaced by a
 * handle), then validated pool settings, then the enabled flag. The asset methods take ids of the
 * form package.connectionPath and describe, enable, disable, update or look up values for that
 * connection by reading its node file or namespace node and calling ServiceUtils.
 */
package com.wm.pkg.art.externalization;

import com.softwareag.is.dynamicvariables.DynamicVariablesConfigException;
import com.softwareag.is.dynamicvariables.DynamicVariablesException;
import com.softwareag.is.dynamicvariables.DynamicVariablesHelper;
import com.softwareag.is.dynamicvariables.DynamicVariablesLogger;
import com.softwareag.is.dynamicvariables.assets.IAsset;
import com.softwareag.is.dynamicvariables.assets.ILookupOption;
import com.softwareag.is.dynamicvariables.assets.State;
import com.softwareag.is.dynamicvariables.assets.impl.SimpleAsset;
import com.softwareag.is.dynamicvariables.assets.impl.SimpleAssetPropertyGroup;
import com.softwareag.util.IDataMap;
import com.wm.app.b2b.server.ns.Namespace;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.data.IDataUtil;
import com.wm.lang.ns.NSName;
import com.wm.lang.ns.NSNode;
import com.wm.util.text.Strings;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;

/**
 * The coder used to read node files is not declared here and comes from the superclass.
 */
public class ConnectionDynamicVariablesProcessor extends ARTNodeDynamicVariablesProcessor {

	@Override
	public String getType() {
		// The same literal is written separately into the namespace and property keys below, so
		// those must stay in step with this value.
		return "artConnection";
	}

	@Override
	protected boolean isKnownToken(String str) {
		// These three tokens are the top-level keys this processor interprets; isConnectionProp
		// treats every other top-level key as a flat connection setting.
		return "connectionSettings".equals(str) || "connectionManagerSettings".equals(str)
				|| "connectionEnabled".equals(str);
	}

	@Override
	protected void updateNodeProperties(ARTNodeDynamicVariables nodeDV, IData currNodeProperties)
			throws DynamicVariablesException {

		// nodeDV holds the incoming values, while currNodeProperties is the node's current
		// property tree and is changed in place.
		IData newNodeProperties = nodeDV.getNodeProperties();
		IDataCursor connPropsCursor = currNodeProperties.getCursor();
		// Each step reads from newNodeProperties and writes into currNodeProperties; this call
		// also adds a connectionSettings tree to newNodeProperties before reading it.
		updateConnectionProperties(nodeDV.getNsName(), currNodeProperties, newNodeProperties);
		updateConnectionManagerProperties(nodeDV.getNsName(), currNodeProperties, newNodeProperties);
		// An absent or empty flag leaves connectionEnabled untouched.
		String connEnabled = IDataUtil.getString(newNodeProperties.getCursor(), "connectionEnabled");

		if (connEnabled != null && !connEnabled.isEmpty()) {
			// The helper is given the incoming string and the current value; a null result means
			// no update, so the stored flag keeps its old value.
			Object updateValue = DynamicVariablesHelper.checkDynamicVariablesType(connEnabled,
					IDataUtil.get(connPropsCursor, "connectionEnabled"));
			if (updateValue != null) {
				IDataUtil.put(connPropsCursor, "connectionEnabled", updateValue);
			}
		}
		connPropsCursor.destroy();
	}

	@Override
	protected void includeNodeProperties(Properties template) {

		/*
		 * Get Connections per-adapter
		 */
		ArrayList<String> adapterLst = ServiceUtils.getRegisteredAdapters();

		// Each adapter gets its own try, so a failure for one adapter is logged and the loop moves
		// on, but one failing connection ends the rest of that adapter's list.
		for (String adapterTypename : adapterLst) {

			try {
				IData result = ServiceUtils.getConnections(adapterTypename);
				IDataCursor listCursor = result.getCursor();
				IData[] connDataList = IDataUtil.getIDataArray(listCursor, "connectionDataList");
				if (null != connDataList) {
					for (IData connData : connDataList) {
						IDataCursor connCursor = connData.getCursor();
						String connName = IDataUtil.getString(connCursor, "connectionAlias");
						String pkgName = IDataUtil.getString(connCursor, "packageName");

						// The alias is resolved in the current namespace to reach the node's
						// stored properties; a failure here lands in the catch below.
						NSNode node = Namespace.current().getNode(NSName.create(connName));

						includeConnectionProperties(pkgName, connName,
								DynamicVariablesUtils.getIRTNodeProperties(node.getAsData()), template);
					}
				}
			} catch (Exception e) {
				DynamicVariablesLogger.logError(9999, Strings.getErrorText(e, false));
			}
		}

	}
	
	private void includeConnectionProperties(String pkgName, String connName, IData connectionNodeProperties,
			Properties template) {
		IDataCursor cursor = connectionNodeProperties.getCursor();
		// xflds names the connection properties that hold passwords.
		String[] passwordFields = IDataUtil.getStringArray(cursor, "xflds");
		IData connectionProperties = IDataUtil.getIData(cursor, "connectionProperties");
		IData connectionManagerProperties = IDataUtil.getIData(cursor, "connectionManagerProperties");
		String connectionEnabled = IDataUtil.getString(cursor, "connectionEnabled");
		cursor.destroy();
		
		// All entries for this connection share this key; the enabled flag is written with an
		// empty group name.
		String namespaceKey = DynamicVariablesUtils.createNamespaceKey("artConnection",
				pkgName, connName);
		
		template.setProperty(
				DynamicVariablesUtils.createPropertyKey(namespaceKey, "connectionEnabled", ""),
				connectionEnabled);
		
		// Connection properties pass through a scratch Properties so listed password values can be
		// masked before anything reaches the template.
		Properties connProps = new Properties();
		DynamicVariablesUtils.iDataToProperties(connectionProperties, connProps, "");
		
		// mask password values
		for (int i = 0; i < passwordFields.length; i++) {
			if (connProps.getProperty(passwordFields[i]) != null) {
				// For example, with xflds {"password"} and a stored password, the template gets
				// "******"; a listed field that is not present is not added.
				connProps.setProperty(passwordFields[i], "******");
			}
		}
		
		for (Iterator<Map.Entry<Object, Object>> iterator = connProps.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry<Object, Object> entry = iterator.next();
			// Each connection entry, masked or not, is keyed under namespaceKey in the
			// connectionSettings group.
			template.setProperty(
					DynamicVariablesUtils.createPropertyKey(namespaceKey, entry.getKey().toString(),
							"connectionSettings"),
					entry.getValue().toString());
		}
		
		// Pool settings are not masked and are flattened straight into the template, prefixed by
		// namespaceKey followed by "connectionManagerSettings".
		DynamicVariablesUtils.iDataToProperties(connectionManagerProperties, template, new StringBuilder(namespaceKey)
				.append("connectionManagerSettings").toString());
	}

	private void updateConnectionProperties(String connectionName, IData currNodeProperties, IData newNodeProperties) {
		// Password names come from the current node, so only fields it marks as passwords are
		// routed to the password store.
		String[] passwordFields = IDataUtil.getStringArray(currNodeProperties.getCursor(), "xflds");
		// Flat top-level values are folded into connectionSettings first, so both input forms are
		// handled below.
		populateConnectionSettings(newNodeProperties);
		IData currConnVals = IDataUtil.getIData(currNodeProperties.getCursor(), "connectionProperties");
		IData newConnVals = IDataUtil.getIData(newNodeProperties.getCursor(), "connectionSettings");
		// If either side lacks its settings tree, no connection setting is changed.
		if (newConnVals != null && currConnVals != null) {
			IDataCursor cursor = newConnVals.getCursor();
			while (cursor.next()) {
				if (isPassword(cursor.getKey(), passwordFields)) {
					// The raw value goes to the password store and the node keeps only a handle to
					// it.
					updatePassword(connectionName, currConnVals, cursor.getKey(), cursor.getValue().toString());
					// Any password update also sets connectionNodeVersion to 2 in the current
					// properties.
					IDataUtil.put(currNodeProperties.getCursor(), "connectionNodeVersion", 2);
				} else {
					// Non-password settings are copied by the helper, which gets both trees, the
					// key and the connection name.
					DynamicVariablesUtils.updateProperty(newConnVals, currConnVals, cursor.getKey(), connectionName);
				}
			}
			cursor.destroy();
		}
	}

	private void updatePassword(String connectionName, IData currConnVals, String key, String value) {
		// For example, key "password" and connection name N give handle "password.N", stored under
		// "wm.is.art.password.N".
		StringBuilder handle = new StringBuilder();
		handle.append(key).append(".").append(connectionName);

		try {
			DynamicVariablesUtils.storePasswordInPassman(
					new StringBuilder().append("wm.is.art.").append(handle.toString()).toString(), value);
			// The handle replaces the value only after the store succeeds; on failure the error is
			// logged and the old value stays.
			IDataUtil.put(currConnVals.getCursor(), key, handle.toString());
		} catch (Exception e) {
			DynamicVariablesLogger.logError(9999, e.getLocalizedMessage());
		}
	}

	/**
	 * Callers may send settings nested under connectionSettings or as flat top-level keys; this
	 * merges the flat ones into the nested tree.
	 */
	private void populateConnectionSettings(IData newNodeProperties) {
		IDataCursor cursor = newNodeProperties.getCursor();
		IData connectionSettings = IDataUtil.getIData(cursor, "connectionSettings");
		// Created when missing so the caller always finds a settings tree to read.
		if (connectionSettings == null) {
			connectionSettings = IDataFactory.create();
			IDataUtil.put(cursor, "connectionSettings", connectionSettings);
		}

		cursor.destroy();

		cursor = newNodeProperties.getCursor();
		while (cursor.next()) {
			String key = cursor.getKey();
			String value = cursor.getValue().toString();
			// A nested value wins over a flat one with the same key: flat user=a with nested
			// user=b leaves b.
			if (isConnectionProp(key) && IDataUtil.get(connectionSettings.getCursor(), key) == null) {
				IDataUtil.put(connectionSettings.getCursor(), key, value);
			}
		}
		cursor.destroy();
	}

	/**
	 * Exact, case-sensitive match against the node's xflds names.
	 */
	private boolean isPassword(String key, String[] passwordFields) {
		for (String passwordField : passwordFields) {
			if (passwordField.equals(key)) {
				return true;
			}
		}
		return false;
	}

	private boolean isConnectionProp(String prop) {
		return !"connectionEnabled".equals(prop) && !"connectionManagerSettings".equals(prop)
				&& !"connectionSettings".equals(prop);
	}

	private void updateConnectionManagerProperties(String connectionName, IData currNodeProperties,
			IData newNodeProperties) {
		// Only these integer pool keys and poolable can be updated; any other pool key is skipped
		// without an error.
		List<String> integerMgrProps = Arrays.asList("minimumPoolSize", "maximumPoolSize", "poolIncrementSize",
				"blockingTimeout", "expireTimeout", "startupRetryCount", "startupBackoffSecs", "heartBeatInterval");
		IData currMgrVals = IDataUtil.getIData(currNodeProperties.getCursor(), "connectionManagerProperties");
		IData newMgrVals = IDataUtil.getIData(newNodeProperties.getCursor(), "connectionManagerSettings");
		if (newMgrVals != null && currMgrVals != null) {
			IDataCursor cursor = newMgrVals.getCursor();
			while (cursor.next()) {
				String value = cursor.getValue().toString();
				String key = cursor.getKey();
				// An integer key is copied only when its value passes the positive-integer check;
				// a rejected value is dropped silently.
				if (integerMgrProps.contains(key) && DynamicVariablesUtils.isValidPositiveInteger(value)) {

					DynamicVariablesUtils.updateProperty(newMgrVals, currMgrVals, key, connectionName);

				} else if ("poolable".equals(key) && (Boolean.TRUE.toString().equalsIgnoreCase(value)
						|| Boolean.FALSE.toString().equalsIgnoreCase(value))) {

					// poolable accepts only true or false in any case, such as "TRUE"; a value
					// like "yes" is ignored.
					DynamicVariablesUtils.updateProperty(newMgrVals, currMgrVals, key, connectionName);

				}
			}
			cursor.destroy();
		}
	}

	public List<IAsset> listAssets() throws DynamicVariablesConfigException {

		return ServiceUtils.getConnectionAssets();
	}

	public IAsset describeAsset(String assetId) throws DynamicVariablesConfigException {

		DynamicVariablesLogger.logInfo(9999, "describe asset " + assetId);
		// The id must contain a dot: "pkg.folder.conn" gives package "pkg", connection path
		// "folder.conn" and display name "conn".
		String pkgName = assetId.substring(0, assetId.indexOf('.'));
		String connAsset = assetId.substring(assetId.indexOf('.') + 1);
		String connDisplayName = assetId.substring(assetId.lastIndexOf('.') + 1);

		SimpleAsset asset = new SimpleAsset("connection", "artConnection", assetId, connDisplayName);

		String nodeFilePath = DynamicVariablesUtils.constructFilePath(pkgName, connAsset);
		try {
			File file = new File(nodeFilePath);
			// This exception is caught by the catch below, logged, and rethrown wrapped.
			if (!file.exists()) {
				DynamicVariablesLogger.logError(9999, "Could not find the file " + nodeFilePath);
				throw new DynamicVariablesConfigException("Could not find the asset " + assetId);
			}

			IData nodeIData = coder.readFromFile(file).getIData();
			IDataCursor cursor = nodeIData.getCursor();

			// If the encoded properties are absent or cannot be decoded, the asset is returned
			// with only its id and name, without state or property groups.
			String encodedProperties = IDataUtil.getString(cursor, "IRTNODE_PROPERTY");
			IData currNodeProperties = null;
			if (null != encodedProperties) {
				currNodeProperties = DynamicVariablesUtils.stringToIDataNodeProperties(encodedProperties);
				if (null != currNodeProperties) {

					IDataMap idataMap = new IDataMap(currNodeProperties);
					String adapterTypeName = idataMap.getAsString("adapterTypeName");
					String connectionFactoryTypeName = idataMap.getAsString("connectionFactoryTypeName");
					String connState = idataMap.getAsString("connectionEnabled");
					IDataMap connectionProperties = idataMap.getAsIDataMap("connectionProperties");
					IDataMap connectionManagerProperties = idataMap
							.getAsIDataMap("connectionManagerProperties");

					SimpleAssetPropertyGroup connPropGroup = new SimpleAssetPropertyGroup(
							"connectionSettings", "Connection Properties");
					// The adapter's metadata decides which fields are described; a stored key with
					// no metadata entry does not appear.
					IData[] connectionPropMetadata = ServiceUtils
							.describeConnectionPropMetadata(adapterTypeName, connectionFactoryTypeName);
					for (IData parameterMetadata : connectionPropMetadata) {

						IDataMap connProp = ConnectionDynamicVariablesProcessor.getConnectionMetadataAsIdata(parameterMetadata);
						String parameter = connProp.getAsString("systemName");
						String displayName = connProp.getAsString("displayName");
						String parameterType = connProp.getAsString("parameterType");
						String defaultVal = connProp.getAsString("defaultValue");
						boolean isRequired = connProp.getAsBoolean("isRequired", false);
						boolean isPassword = connProp.getAsBoolean("isPassword", false);
						String[] possibleVals = connProp.getAsStringArray("resourceDomain");

						String val = connectionProperties.getAsString(parameter);
						// For example "artConnection.pkg.folder.conn.connectionSettings.user", the
						// same form that updateAsset splits.
						String propertyKey = "artConnection." + assetId + "."
								+ "connectionSettings" + "." + parameter;

						AdapterAssetProperty assetProp = new AdapterAssetProperty(parameterType, propertyKey, parameter);
						assetProp.setDisplayName(displayName);
						assetProp.setRequired(isRequired);
						assetProp.setSecret(isPassword);
						// The stored value takes precedence over the metadata default.
						defaultVal = Objects.nonNull(val) ? val : defaultVal;
						assetProp.setDefaultValue(defaultVal);
						if (possibleVals != null && possibleVals.length > 0) {
							assetProp.setPossibleValues(possibleVals);
						}
						// Only connection settings get lookup keys; lookupValues splits this
						// "assetId.parameter" reference back apart.
						if (connProp.getAsBoolean("isLookupKey", false)) {
							assetProp.setLookupKey(assetId + "." + parameter);
						}
						connPropGroup.addProperty(assetProp.getAssetProperty());

					}

					SimpleAssetPropertyGroup connMgrPropGroup = new SimpleAssetPropertyGroup(
							"connectionManagerSettings", "Connection Pool Properties");
					// Pool metadata is requested without adapter type names and does not depend on
					// the adapter.
					IData[] connectionMgrPropMetadata = ServiceUtils.describeConnectionPoolMetadata();
					for (IData parameterMetadata : connectionMgrPropMetadata) {

						IDataMap connMgrProp = ConnectionDynamicVariablesProcessor.getConnectionMetadataAsIdata(parameterMetadata);
						String parameter = connMgrProp.getAsString("systemName");
						String displayName = connMgrProp.getAsString("displayName");
						String parameterType = connMgrProp.getAsString("parameterType");
						String defaultVal = connMgrProp.getAsString("defaultValue");
						boolean isRequired = connMgrProp.getAsBoolean("isRequired", false);
						boolean isPassword = connMgrProp.getAsBoolean("isPassword", false);
						String[] possibleVals = connMgrProp.getAsStringArray("resourceDomain");

						String val = connectionManagerProperties.getAsString(parameter);
						String propertyKey = "artConnection." + assetId + "."
								+ "connectionManagerSettings" + "." + parameter;

						AdapterAssetProperty assetProp = new AdapterAssetProperty(parameterType, propertyKey, parameter);
						assetProp.setDisplayName(displayName);
						assetProp.setRequired(isRequired);
						assetProp.setSecret(isPassword);
						defaultVal = Objects.nonNull(val) ? val : defaultVal;
						assetProp.setDefaultValue(defaultVal);
						if (possibleVals != null && possibleVals.length > 0) {
							assetProp.setPossibleValues(possibleVals);
						}
						connMgrPropGroup.addProperty(assetProp.getAssetProperty());

					}

					// Any value other than "true" in any case, including a missing flag, counts as
					// disabled.
					State state = State.DISABLED;
					if ("true".equalsIgnoreCase(connState)) {
						state = State.ENABLED;
					}
					String adapterId = ServiceUtils.getAdapterId(adapterTypeName);
					asset.setState(state);
					asset.addSourceMetadata("id", adapterId);

					String displayName = ServiceUtils.getAppDisplayName(adapterTypeName);
					asset.addSourceMetadata("name", displayName);
					asset.addSourceMetadata("packageName", pkgName);
					asset.addPropertyGroup(connPropGroup);
					asset.addPropertyGroup(connMgrPropGroup);
				}
			}
		} catch (Exception e) {
			DynamicVariablesLogger.logError(9999, new Object[] { "Error while describing asset " + assetId, e });
			// Every failure, including the missing-file case, reaches the caller as a
			// DynamicVariablesConfigException.
			throw new DynamicVariablesConfigException(e);
		}

		return asset;
	}

	public boolean enableAsset(String assetId) throws UnsupportedOperationException, DynamicVariablesConfigException {

		DynamicVariablesLogger.logInfo(9999, "enable asset " + assetId);
		// Everything after the first dot is the connection path; the last-dot helper with the
		// colon constant turns it into the alias that the service receives.
		String connAsset = assetId.substring(assetId.indexOf('.') + 1);
		String connAlias = DynamicVariablesUtils.replaceLastDotWithChar(connAsset, "\\.",
				DynamicVariablesConstants.COLON_CHAR);

		try {
			// The method returns true on success; any failure is logged and rethrown rather than
			// returned as false.
			ServiceUtils.enableConnAsset(connAlias);
			return true;
		} catch (Exception e) {
			DynamicVariablesLogger.logError(9999, new Object[] { "Error while enabling asset " + assetId, e });
			throw new DynamicVariablesConfigException(e);
		}
	}

	public boolean disableAsset(String assetId) throws UnsupportedOperationException, DynamicVariablesConfigException {

		DynamicVariablesLogger.logInfo(9999, "disable asset " + assetId);
		String connAsset = assetId.substring(assetId.indexOf('.') + 1);
		String connAlias = DynamicVariablesUtils.replaceLastDotWithChar(connAsset, "\\.",
				DynamicVariablesConstants.COLON_CHAR);

		try {
			// Same alias derivation and error handling as enableAsset.
			ServiceUtils.disableConnAsset(connAlias);
			return true;
		} catch (Exception e) {
			DynamicVariablesLogger.logError(9999, new Object[] { "Error while disabling asset " + assetId, e });
			throw new DynamicVariablesConfigException(e);
		}

	}

	public boolean updateAsset(String assetId, Map<String, String> assetProperties)
			throws DynamicVariablesConfigException {

		Set<String> assetPropKeys = assetProperties.keySet();
		DynamicVariablesLogger.logInfo(9999, "update asset " + assetId);
		String connAsset = assetId.substring(assetId.indexOf('.') + 1);
		String connAlias = DynamicVariablesUtils.replaceLastDotWithChar(connAsset, "\\.",
				DynamicVariablesConstants.COLON_CHAR);
		// Incoming properties are split into these two maps by group, keyed by the bare setting
		// name.
		IDataMap connPropMap = new IDataMap();
		IDataMap connMgrPropMap = new IDataMap();
		// The node's password fields name the secret settings.
		String[] passwordFields = null;
		try {
			passwordFields = IDataUtil.getStringArray(DynamicVariablesUtils.getIRTNodeProperties(
					Namespace.current().getNode(NSName.create(connAlias)).getAsData()).getCursor(), "xflds");
		} catch (Exception e) {
			// If the node cannot be read, no value is logged and the update below reports the error.
		}
		// Keys take the form built in describeAsset, such as
		// "artConnection.pkg.folder.conn.connectionSettings.user".
		for (String assetProp : assetPropKeys) {

			String propVal = assetProperties.get(assetProp);

			DynamicVariablesLogger.logInfo(9999, "assetProp=" + assetProp);

			// Values are logged only for settings that are not password fields of the node.
			if (passwordFields != null
					&& !isPassword(assetProp.substring(assetProp.lastIndexOf('.') + 1), passwordFields)) {
				DynamicVariablesLogger.logInfo(9999, "assetPropVal=" + propVal);
			}

			int connPropIndx = assetProp.indexOf("connectionSettings");
			// The example key yields "user"; the index must be above zero, so a key beginning with
			// the group name is skipped, and keys matching neither group are dropped.
			if (connPropIndx > 0) {
				String propName = assetProp.substring(
						connPropIndx + "connectionSettings".length() + 1).trim();
				connPropMap.put(propName, propVal);
			}
			int connMgrPropIndx = assetProp.indexOf("connectionManagerSettings");
			// "connectionManagerSettings" does not contain "connectionSettings", so each key lands
			// in at most one map.
			if (connMgrPropIndx > 0) {
				String propName = assetProp.substring(
						connMgrPropIndx + "connectionManagerSettings".length() + 1)
						.trim();
				connMgrPropMap.put(propName, propVal);
			}

		}

		try {
			// Both maps are sent even when empty.
			ServiceUtils.updateConnAsset(connAlias, connPropMap.getIData(), connMgrPropMap.getIData());
			return true;
		} catch (Exception e) {
			DynamicVariablesLogger.logError(9999, new Object[] { "Error while updating asset " + assetId, e });
			throw new DynamicVariablesConfigException(e);
		}
	}

	public String getAssetStateProperty(String assetId) throws UnsupportedOperationException {
		// The state property is the same key as the node's enabled flag, for every asset id.
		return "connectionEnabled";
	}

	public List<ILookupOption> lookupValues(String lookupReference, String searchValue,
			Map<String, String> assetProperties) throws DynamicVariablesConfigException {
		DynamicVariablesLogger.logInfo(9999, "lookupReference=" + lookupReference + ", value=" + searchValue);

		// For example "pkg.folder.conn.host" gives package "pkg", connection path "folder.conn"
		// and lookup key "host", matching the reference set in describeAsset.
		int firstIndx = lookupReference.indexOf('.');
		int lastIndx = lookupReference.lastIndexOf('.');
		String pkgName = lookupReference.substring(0, firstIndx);
		String connAsset = lookupReference.substring(firstIndx + 1, lastIndx);
		String lookupKey = lookupReference.substring(lastIndx + 1);
		String nodeFilePath = DynamicVariablesUtils.constructFilePath(pkgName, connAsset);
		try {
			File file = new File(nodeFilePath);
			if (!file.exists()) {
				DynamicVariablesLogger.logError(9999, "Could not find the file " + nodeFilePath);
				throw new DynamicVariablesConfigException("Could not find the node file " + nodeFilePath);
			}

			IData nodeIData = coder.readFromFile(file).getIData();
			IDataCursor cursor = nodeIData.getCursor();

			String encodedProperties = IDataUtil.getString(cursor, "IRTNODE_PROPERTY");
			IData currNodeProperties = null;
			if (null != encodedProperties) {
				currNodeProperties = DynamicVariablesUtils.stringToIDataNodeProperties(encodedProperties);
				if (null != currNodeProperties) {
					IDataMap idataMap = new IDataMap(currNodeProperties);
					String adapterTypeName = idataMap.getAsString("adapterTypeName");
					String connectionFactoryTypeName = idataMap.getAsString("connectionFactoryTypeName");

					// The adapter and factory type names stored in the node select which lookup
					// the service runs.
					return ServiceUtils.getLookupData(adapterTypeName, connectionFactoryTypeName, pkgName, connAsset,
							lookupKey, searchValue);
				}
			}

		} catch (Exception e) {
			DynamicVariablesLogger.logError(9999, new Object[] { "Error while lookup " + lookupReference, e });
			throw new DynamicVariablesConfigException(e);
		}

		// Reached only when the node file holds no decodable properties.
		return Collections.emptyList();

	}

	/**
	 * Copies only the known metadata fields into an IDataMap; the boolean flags default to false
	 * when absent.
	 */
	public static IDataMap getConnectionMetadataAsIdata(IData paramMetadata) {

		IDataCursor cursor = paramMetadata.getCursor();

		String systemName = IDataUtil.getString(cursor, "systemName");
		String displayName = IDataUtil.getString(cursor, "displayName");
		String description = IDataUtil.getString(cursor, "description");
		Object parameterType = IDataUtil.get(cursor, "parameterType");
		Object resourceDomain = IDataUtil.get(cursor, "resourceDomain");
		Object defaultValue = IDataUtil.get(cursor, "defaultValue");
		boolean isRequired = IDataUtil.getBoolean(cursor, "isRequired", false);
		boolean isPassword = IDataUtil.getBoolean(cursor, "isPassword", false);
		boolean isLookupKey = IDataUtil.getBoolean(cursor, "isLookupKey", false);
		boolean isLookupDependent = IDataUtil.getBoolean(cursor, "isLookupDependent", false);

		cursor.destroy();

		IDataMap metadata = new IDataMap();
		metadata.put("systemName", systemName);
		metadata.put("displayName", displayName);
		metadata.put("description", description);
		metadata.put("parameterType", parameterType);
		metadata.put("resourceDomain", resourceDomain);
		metadata.put("defaultValue", defaultValue);
		metadata.put("isRequired", isRequired);
		metadata.put("isPassword", isPassword);
		// isLookupKey is set only for a field with no fixed value list that does not depend on
		// another lookup; otherwise it is absent and describeAsset reads it as false.
		if (resourceDomain == null && !isLookupDependent && isLookupKey) {
			metadata.put("isLookupKey", true);
		}

		return metadata;

	}
}
