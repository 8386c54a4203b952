/*
 * Stand-in for the host server's adapter runtime: the services that the plug-in calls by name,
 * worked out from the adapter.xml files and the connection node files under packages.dir. An
 * adapter is registered by a package folder that holds adapter.xml (XMLCoder form).
 */
package com.wm.app.b2b.server;

import com.softwareag.is.dynamicvariables.DynamicVariablesHelper;
import com.wm.app.b2b.server.ns.Namespace;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.data.IDataUtil;
import com.wm.lang.ns.NSName;
import com.wm.util.Base64;
import com.wm.util.Values;
import com.wm.util.coder.IDataBinCoder;
import com.wm.util.coder.XMLCoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class AdapterRuntime {

	/** The connection pool settings: name, type and default. */
	private static final String[][] POOL_SETTINGS = { { "poolable", "Boolean", "true" },
			{ "minimumPoolSize", "Integer", "1" }, { "maximumPoolSize", "Integer", "10" },
			{ "poolIncrementSize", "Integer", "1" }, { "blockingTimeout", "Integer", "1000" },
			{ "expireTimeout", "Integer", "1000" }, { "startupRetryCount", "Integer", "0" },
			{ "startupBackoffSecs", "Integer", "10" }, { "heartBeatInterval", "Integer", "0" } };

	private interface Change {
		void apply(IData nodeProperties) throws Exception;
	}

	private AdapterRuntime() {
	}

	static void registerServices() {
		Service.register("pub.art:listRegisteredAdapters",
				in -> data("registeredAdapterList", adapters().toArray(new IData[0])));
		Service.register("wm.art.ic:getAdapterIDByTypeName",
				in -> data("adapterTypeId", IDataUtil.get(adapter(in).getCursor(), "adapterTypeId")));
		Service.register("pub.art.connection:listAdapterConnections", AdapterRuntime::listConnections);
		// Enabling and disabling here only rewrite connectionEnabled in the node file, whereas the
		// real adapter runtime also starts or stops the connection itself.
		Service.register("pub.art.connection:enableConnection",
				in -> changeNode(in, props -> IDataUtil.put(props.getCursor(), "connectionEnabled", "true")));
		Service.register("pub.art.connection:disableConnection",
				in -> changeNode(in, props -> IDataUtil.put(props.getCursor(), "connectionEnabled", "false")));
		Service.register("wm.art.dev.connection:updateConnectionNode", in -> changeNode(in, props -> {
			updateSettings(IDataUtil.getIData(in.getCursor(), "connectionSettings"),
					IDataUtil.getIData(props.getCursor(), "connectionProperties"));
			updateSettings(IDataUtil.getIData(in.getCursor(), "connectionManagerSettings"),
					IDataUtil.getIData(props.getCursor(), "connectionManagerProperties"));
		}));
		Service.register("wm.art.dev.connection:fetchConnectionMetadata",
				in -> data("connectionProperties", factoryMetadata(adapter(in), in)));
		Service.register("wm.art.dev.connection:fetchConnectionManagerMetadata", in -> {
			List<IData> metadata = new ArrayList<>();
			for (String[] setting : POOL_SETTINGS) {
				metadata.add(data("systemName", setting[0], "displayName", setting[0], "parameterType", setting[1],
						"defaultValue", setting[2], "isRequired", true));
			}
			return data("connectionManagerProperties", metadata.toArray(new IData[0]));
		});
		Service.register("wm.art.metadata:getLookUpData", AdapterRuntime::lookup);
	}

	private static IData data(Object... keysAndValues) {
		IData data = IDataFactory.create();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			IDataUtil.put(data.getCursor(), (String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return data;
	}

	private static List<IData> adapters() throws Exception {
		List<IData> adapters = new ArrayList<>();
		for (File pkg : Server.getResources().getPackageDirs()) {
			File file = new File(pkg, "adapter.xml");
			if (file.isFile()) {
				adapters.add(new XMLCoder().readFromFile(file).getIData());
			}
		}
		return adapters;
	}

	/** The registered adapter named by the input's adapterTypeName; throws when there is none. */
	private static IData adapter(IData in) throws Exception {
		String name = IDataUtil.getString(in.getCursor(), "adapterTypeName");
		for (IData adapter : adapters()) {
			if (IDataUtil.get(adapter.getCursor(), "adapterTypeName").equals(name)) {
				return adapter;
			}
		}
		throw new Exception("no registered adapter " + name);
	}

	private static IData[] factoryMetadata(IData adapter, IData in) throws Exception {
		String factory = IDataUtil.getString(in.getCursor(), "connectionFactoryType");
		IData factories = IDataUtil.getIData(adapter.getCursor(), "connectionFactories");
		IData[] metadata = IDataUtil.getIDataArray(factories.getCursor(), factory);
		if (metadata == null) {
			throw new Exception("no connection factory " + factory);
		}
		return metadata;
	}

	private static IData listConnections(IData in) throws Exception {
		String adapterName = IDataUtil.getString(adapter(in).getCursor(), "adapterTypeName");
		List<IData> connections = new ArrayList<>();
		for (File pkg : Server.getResources().getPackageDirs()) {
			Path ns = pkg.toPath().resolve("ns");
			if (!Files.isDirectory(ns)) {
				continue;
			}
			List<Path> nodeFiles;
			try (Stream<Path> files = Files.walk(ns)) {
				nodeFiles = files.filter(file -> file.endsWith("node.ndf")).sorted().collect(Collectors.toList());
			}
			for (Path file : nodeFiles) {
				IData props = nodeProperties(new XMLCoder().readFromFile(file.toFile()).getIData());
				if (adapterName.equals(IDataUtil.getString(props.getCursor(), "adapterTypeName"))) {
					String path = ns.relativize(file.getParent()).toString().replace(File.separatorChar, '.');
					boolean enabled = "true".equals(IDataUtil.getString(props.getCursor(), "connectionEnabled"));
					connections.add(data("connectionAlias", path.replaceFirst("\\.([^.]*)$", ":$1"),
							"packageName", pkg.getName(), "connectionState", enabled ? "enabled" : "disabled"));
				}
			}
		}
		return data("connectionDataList", connections.toArray(new IData[0]));
	}

	private static IData nodeProperties(IData node) throws Exception {
		String encoded = IDataUtil.getString(node.getCursor(), "IRTNODE_PROPERTY");
		byte[] bytes = Base64.decode(encoded.getBytes(StandardCharsets.UTF_8));
		return new IDataBinCoder().decode(new ByteArrayInputStream(bytes));
	}

	/** Reads the node of the input's connectionAlias, changes its properties and writes it back. */
	private static IData changeNode(IData in, Change change) throws Exception {
		String alias = IDataUtil.getString(in.getCursor(), "connectionAlias");
		File file = Namespace.nodeFile(NSName.create(alias));
		if (file == null) {
			throw new Exception("no connection " + alias);
		}
		IData node = new XMLCoder().readFromFile(file).getIData();
		IData props = nodeProperties(node);
		change.apply(props);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new IDataBinCoder().encode(out, props);
		IDataUtil.put(node.getCursor(), "IRTNODE_PROPERTY", new String(Base64.encode(out.toByteArray(), false),
				StandardCharsets.UTF_8));
		new XMLCoder().writeToFile(file, Values.use(node));
		return IDataFactory.create();
	}

	/** Each setting keeps the type of the value it replaces; one that does not convert throws. */
	private static void updateSettings(IData settings, IData current) throws Exception {
		IDataCursor cursor = settings.getCursor();
		while (cursor.next()) {
			String text = cursor.getValue().toString();
			Object old = IDataUtil.get(current.getCursor(), cursor.getKey());
			Object value = old == null ? text : DynamicVariablesHelper.checkDynamicVariablesType(text, old);
			if (value == null) {
				throw new Exception("invalid value for " + cursor.getKey() + ": " + text);
			}
			IDataUtil.put(current.getCursor(), cursor.getKey(), value);
		}
	}

	private static IData lookup(IData in) throws Exception {
		IData adapter = adapter(in);
		factoryMetadata(adapter, in);
		IDataCursor cursor = in.getCursor();
		IData lookups = IDataUtil.getIData(adapter.getCursor(), "lookups");
		IData byValue = lookups == null ? null
				: IDataUtil.getIData(lookups.getCursor(), IDataUtil.getString(cursor, "lookupKey"));
		IData[] found = byValue == null ? null
				: IDataUtil.getIDataArray(byValue.getCursor(), IDataUtil.getString(cursor, "lookupKeyValue"));
		return found == null ? IDataFactory.create() : data("lookupValues", data("lookups", found));
	}
}
