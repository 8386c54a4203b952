/*
 * Static helpers that call Integration Server adapter runtime services in the pub.art and wm.art
 * namespaces. Most of them put named keys into a fresh IData pipeline, run Service.doInvoke and
 * read named keys back from the output. The class keeps no state, so the calls can be made in any
 * order. getConnectionAssets joins the listing calls: it lists registered adapters, then for each
 * adapter lists its connections and resolves the adapter id, turning every connection entry into a
 * SimpleAsset. The remaining helpers fetch connection and pool property metadata, enable, disable
 * or update a connection by alias, and build lookup options.
 */
package com.wm.pkg.art.externalization;

import com.softwareag.is.dynamicvariables.DynamicVariablesConfigException;
import com.softwareag.is.dynamicvariables.DynamicVariablesLogger;
import com.softwareag.is.dynamicvariables.assets.IAsset;
import com.softwareag.is.dynamicvariables.assets.ILookupOption;
import com.softwareag.is.dynamicvariables.assets.State;
import com.softwareag.is.dynamicvariables.assets.impl.SimpleAsset;
import com.softwareag.util.IDataMap;
import com.wm.app.b2b.server.Service;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.data.IDataUtil;
import com.wm.lang.ns.NSName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ServiceUtils {

	private ServiceUtils() {

	}

	/**
	 * Collects adapterTypeName from each registered adapter entry and skips entries that lack it.
	 * Any exception is logged and the names gathered so far are returned. That includes the
	 * NullPointerException the loop throws when registeredAdapterList is absent, so the result can
	 * be partial or empty.
	 */
	static ArrayList<String> getRegisteredAdapters() {
		ArrayList<String> adapterLst = new ArrayList<String>();
		try {
			IData inData = IDataFactory.create();
			IData result = Service.doInvoke(NSName.create("pub.art:listRegisteredAdapters"), inData);
			IDataCursor iDataCursor = result.getCursor();
			IData[] adapterList = IDataUtil.getIDataArray(iDataCursor, "registeredAdapterList");
			for (IData adapter : adapterList) {
				IDataCursor adapterCursor = adapter.getCursor();
				String adapterTypeName = IDataUtil.getString(adapterCursor, "adapterTypeName");
				if (null != adapterTypeName) {
					adapterLst.add(adapterTypeName);
				}
			}
		} catch (Exception e) {
			DynamicVariablesLogger.logError(9999, e.getLocalizedMessage());
		}
		return adapterLst;
	}

	/**
	 * Returns the raw adapter entries. When the invocation throws, the error is logged and an
	 * empty array is returned. When the service succeeds but has no registeredAdapterList key,
	 * IDataUtil yields null and that null is returned.
	 */
	static IData[] getRegisteredAdaptersIdata() {
		try {
			IData inData = IDataFactory.create();
			IData result = Service.doInvoke(NSName.create("pub.art:listRegisteredAdapters"), inData);
			IDataCursor iDataCursor = result.getCursor();
			return IDataUtil.getIDataArray(iDataCursor, "registeredAdapterList");

		} catch (Exception e) {
			DynamicVariablesLogger.logError(9999, e.getLocalizedMessage());
		}
		return new IData[0];
	}

	/**
	 * Puts adapterTypeName into the input and returns the whole output pipeline unparsed;
	 * exceptions reach the caller. The three helpers below follow the same pattern with other list
	 * services.
	 */
	static IData getListeners(String adapterTypeName) throws Exception {
		IData input = IDataFactory.create();
		IDataCursor cursor = input.getCursor();
		IDataUtil.put(cursor, "adapterTypeName", adapterTypeName);
		return Service.doInvoke(NSName.create("pub.art.listener:listAdapterListeners"), input);
	}

	static IData getConnections(String adapterTypeName) throws Exception {
		IData input = IDataFactory.create();
		IDataCursor cursor = input.getCursor();
		IDataUtil.put(cursor, "adapterTypeName", adapterTypeName);
		return Service.doInvoke(NSName.create("pub.art.connection:listAdapterConnections"), input);
	}

	static IData getPollingNotifications(String adapterTypeName) throws Exception {
		IData input = IDataFactory.create();
		IDataCursor cursor = input.getCursor();
		IDataUtil.put(cursor, "adapterTypeName", adapterTypeName);
		return Service.doInvoke(NSName.create("pub.art.notification:listAdapterPollingNotifications"), input);
	}

	static IData getListenerNotifications(String adapterTypeName) throws Exception {

		IData input = IDataFactory.create();
		IDataCursor cursor = input.getCursor();
		IDataUtil.put(cursor, "adapterTypeName", adapterTypeName);
		return Service.doInvoke(NSName.create("pub.art.notification:listAdapterListenerNotifications"), input);

	}
	/**
	 * Turns every connection of every registered adapter into an asset. A failure while listing
	 * adapters only logs and yields no assets, but a failure for any single adapter aborts the
	 * whole scan.
	 */
	static List<IAsset> getConnectionAssets() throws DynamicVariablesConfigException {
		IData[] registeredAdapters = ServiceUtils.getRegisteredAdaptersIdata();
		DynamicVariablesLogger.logInfo(9999, "registeredAdapters = " + Arrays.asList(registeredAdapters));
		List<IAsset> lConnAssets = new ArrayList<IAsset>();
		for (IData adapter : registeredAdapters) {
			IDataMap adapterApp = new IDataMap(adapter);
			String adapterType = adapterApp.getAsString("adapterTypeName");
			String adapterDisplayName = adapterApp.getAsString("adapterDisplayName");
			// Stays empty unless both service calls in the try block succeed; if either throws,
			// the method exits before the value is used.
			String adapterId = "";
			IData connectionsIdata;
			try {
				IData connInput = IDataFactory.create();
				IDataCursor connInputCursor = connInput.getCursor();
				IDataUtil.put(connInputCursor, "adapterTypeName", adapterType);
				connectionsIdata = Service.doInvoke(NSName.create("pub.art.connection:listAdapterConnections"),
						connInput);
				// Wrapping either failure in DynamicVariablesConfigException stops the loop, so
				// assets already built for earlier adapters are discarded.
				adapterId = ServiceUtils.getAdapterId(adapterType);
			} catch (Exception e) {
				throw new DynamicVariablesConfigException(e);
			}
			IDataCursor iDataCursor = connectionsIdata.getCursor();
			IData[] connDataList = IDataUtil.getIDataArray(iDataCursor, "connectionDataList");
			// An adapter whose result has no connectionDataList contributes no assets instead of
			// causing an error.
			if (null != connDataList) {
				for (IData connData : connDataList) {
					IDataCursor connCursor = connData.getCursor();
					String connName = IDataUtil.getString(connCursor, "connectionAlias");
					String pkgName = IDataUtil.getString(connCursor, "packageName");
					String connState = IDataUtil.getString(connCursor, "connectionState");
					// The state string is matched without regard to case, so "Enabled" maps to
					// ENABLED. A null or unrecognised value maps to UNKNOWN, which means
					// NOT_APPLICABLE is always overwritten.
					State state = State.NOT_APPLICABLE;
					if ("enabled".equalsIgnoreCase(connState)) {
						state = State.ENABLED;
					} else if ("disabled".equalsIgnoreCase(connState)) {
						state = State.DISABLED;
					} else if ("suspended".equalsIgnoreCase(connState)) {
						state = State.SUSPENDED;
					} else {
						state = State.UNKNOWN;
					}
					String assetId = DynamicVariablesUtils.generateAssetId(pkgName, connName);
					String displayName = DynamicVariablesUtils.getAssetDisplayName(connName);
					// The "artConnection" type string is also the first segment of the field keys
					// that getLookupData builds, so the two should stay in step.
					SimpleAsset asset = new SimpleAsset("connection", "artConnection", assetId, displayName);
					asset.setState(state);
					// The source metadata describes the owning adapter rather than the connection:
					// its id and display name, the connection's package and a fixed version of
					// "1.0".
					asset.addSourceMetadata("id", adapterId);
					asset.addSourceMetadata("name", adapterDisplayName);
					asset.addSourceMetadata("packageName", pkgName);
					asset.addSourceMetadata("version", "1.0");
					lConnAssets.add(asset);

				}
			}
		}
		return lConnAssets;

	}
	/**
	 * Returns adapterTypeId from the output of getAdapterIDByTypeName. Invocation errors propagate
	 * to the caller.
	 */
	public static String getAdapterId(final String adapterType) throws Exception {
		IData adapterIdInput = IDataFactory.create();
		IDataCursor adapterIdCursor = adapterIdInput.getCursor();
		IDataUtil.put(adapterIdCursor, "adapterTypeName", adapterType);
		IData adapterIdIdata = Service.doInvoke(NSName.create("wm.art.ic:getAdapterIDByTypeName"), adapterIdInput);
		IDataMap adapterIdIdataMap = new IDataMap(adapterIdIdata);
		return adapterIdIdataMap.getAsString("adapterTypeId");

	}

	/**
	 * Fetches the full adapter list again on every call and returns the display name of the first
	 * entry whose type name matches. It returns "" when nothing matches or when the listing
	 * failed. A null adapterType throws NullPointerException at equals once any entry exists.
	 */
	static String getAppDisplayName(final String adapterType) {
		final IData[] registeredAdapters = ServiceUtils.getRegisteredAdaptersIdata();
		for (final IData adapter : registeredAdapters) {
			final IDataMap adapterApp = new IDataMap(adapter);
			final String adapterTypeName = adapterApp.getAsString("adapterTypeName");
			final String adapterDisplayName = adapterApp.getAsString("adapterDisplayName");
			if (adapterType.equals(adapterTypeName)) {
				return adapterDisplayName;
			}

		}
		return "";
	}

	/**
	 * Sends an empty connectionAlias with the adapter type and factory type and returns the
	 * connectionProperties array. The result is null when the output lacks that key.
	 */
	static IData[] describeConnectionPropMetadata(final String adapterType, final String connectionFactory) throws Exception {
		IData input = IDataFactory.create();
		IDataCursor cursor = input.getCursor();
		IDataUtil.put(cursor, "connectionAlias", "");
		IDataUtil.put(cursor, "adapterTypeName", adapterType);
		IDataUtil.put(cursor, "connectionFactoryType", connectionFactory);
		IData connPropMetadata = Service.doInvoke(NSName.create("wm.art.dev.connection:fetchConnectionMetadata"), input);
		IDataCursor iDataCursor = connPropMetadata.getCursor();
		return IDataUtil.getIDataArray(iDataCursor, "connectionProperties");
	}

	/**
	 * Needs no input; returns connectionManagerProperties, or null if the key is absent.
	 */
	static IData[] describeConnectionPoolMetadata() throws Exception {
		IData connPoolMetadata = Service.doInvoke(NSName.create("wm.art.dev.connection:fetchConnectionManagerMetadata"),
				IDataFactory.create());
		IDataCursor iDataCursor = connPoolMetadata.getCursor();
		return IDataUtil.getIDataArray(iDataCursor, "connectionManagerProperties");
	}

	/**
	 * The returned true only means the invocation did not throw. The service output is ignored, so
	 * failures surface only as exceptions. disableConnAsset behaves the same way.
	 */
	public static boolean enableConnAsset(String connAlias) throws Exception {
		IData input = IDataFactory.create();
		IDataCursor cursor = input.getCursor();
		IDataUtil.put(cursor, "connectionAlias", connAlias);
		Service.doInvoke(NSName.create("pub.art.connection:enableConnection"), input);
		return true;
	}

	public static boolean disableConnAsset(String connAlias) throws Exception {
		IData input = IDataFactory.create();
		IDataCursor cursor = input.getCursor();
		IDataUtil.put(cursor, "connectionAlias", connAlias);
		Service.doInvoke(NSName.create("pub.art.connection:disableConnection"), input);
		return true;
	}

	/**
	 * Both settings groups are passed as nested IData under connectionSettings and
	 * connectionManagerSettings. As with enable and disable, the result is true unless the call
	 * throws.
	 */
	public static boolean updateConnAsset(String connAlias, IData connProperties, IData connMgrProperties)
			throws Exception {
		IData input = IDataFactory.create();
		IDataCursor cursor = input.getCursor();
		IDataUtil.put(cursor, "connectionAlias", connAlias);
		IDataUtil.put(cursor, "connectionSettings", connProperties);
		IDataUtil.put(cursor, "connectionManagerSettings", connMgrProperties);
		Service.doInvoke(NSName.create("wm.art.dev.connection:updateConnectionNode"), input);
		return true;
	}

	/**
	 * Sends the adapter type, factory type and lookup key and value to getLookUpData, then reads
	 * lookupValues.lookups from the output.
	 */
	public static List<ILookupOption> getLookupData(String adapterType, String connType, String pkgName,
			String connAsset, String lookupKey, String lookupValue) throws Exception {
		IData input = IDataFactory.create();
		IDataCursor cursor = input.getCursor();
		IDataUtil.put(cursor, "adapterTypeName", adapterType);
		IDataUtil.put(cursor, "connectionFactoryType", connType);
		IDataUtil.put(cursor, "lookupKey", lookupKey);
		IDataUtil.put(cursor, "lookupKeyValue", lookupValue);
		IData lookupResult = Service.doInvoke(NSName.create("wm.art.metadata:getLookUpData"), input);
		IDataCursor lookupResultCur = lookupResult.getCursor();
		IData lookupValues = IDataUtil.getIData(lookupResultCur, "lookupValues");
		List<ILookupOption> lLookupValues = new ArrayList<ILookupOption>();
		if (lookupValues != null) {

			IDataCursor lookupValuesCur = lookupValues.getCursor();
			IData[] lookups = IDataUtil.getIDataArray(lookupValuesCur, "lookups");
			if (lookups != null) {
				// Every lookup entry is added to this single option, with lookupValue used for
				// both constructor arguments.
				AdapterLookupOption lookupOption = new AdapterLookupOption(lookupValue, lookupValue);
				for (IData lookupVal : lookups) {
					IDataCursor lookupValCur = lookupVal.getCursor();
					String parameter = IDataUtil.getString(lookupValCur, "name");
					String[] values = IDataUtil.getStringArray(lookupValCur, "values");
					if (values != null) {
						// For example, pkgName "pkgA", connAsset "conn1" and parameter "schema"
						// give the key "artConnection.pkgA.conn1.connectionSettings.schema".
						// Entries without values are skipped.
						lookupOption.addFieldOptions("artConnection" + "." + pkgName + "." + connAsset
								+ ".connectionSettings." + parameter, values);

					}
				}
				// The list holds at most one option. It is empty when lookupValues or lookups is
				// missing, and the option is still added even if every entry was skipped.
				lLookupValues.add(lookupOption);
			}
		}
		return lLookupValues;
	}

}
