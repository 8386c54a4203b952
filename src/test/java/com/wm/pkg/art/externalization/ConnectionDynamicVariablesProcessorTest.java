/*
 * Runs ConnectionDynamicVariablesProcessor against a fresh copy of stubs/packages in a JUnit
 * temporary folder, which the packages.dir system property points at. Every test starts from the
 * same sample files because copySamplePackages runs before each one. The helpers read results back
 * from disk rather than from the processor. nodeProperties decodes a connection's node.ndf,
 * setting picks one value out of a settings group, listedStates maps asset ids to states, and
 * property finds a described property by its full key. The tests cover the template, process,
 * listing, describing, enabling and disabling, updating, secret logging, lookups and unknown
 * assets.
 */
package com.wm.pkg.art.externalization;

import com.softwareag.is.dynamicvariables.DynamicVariablesConfigException;
import com.softwareag.is.dynamicvariables.assets.IAsset;
import com.softwareag.is.dynamicvariables.assets.IAssetProperty;
import com.softwareag.is.dynamicvariables.assets.ILookupOption;
import com.softwareag.is.dynamicvariables.assets.State;
import com.softwareag.is.dynamicvariables.assets.impl.IntegerProperty;
import com.softwareag.is.dynamicvariables.assets.impl.SimpleAsset;
import com.softwareag.is.dynamicvariables.assets.impl.SimpleAssetPropertyGroup;
import com.wm.app.b2b.server.OutboundPasswordManager;
import com.wm.data.IData;
import com.wm.data.IDataUtil;
import com.wm.util.coder.XMLCoder;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Runs the processor as the host does, on a copy of the sample packages. */
class ConnectionDynamicVariablesProcessorTest {

	/**
	 * Asset ids join the package name and the node name: DemoConnections plus demo.conn1, whose
	 * node file nodeProperties finds at DemoConnections/ns/demo/conn1/node.ndf. In the sample data
	 * conn1 starts enabled and conn2 disabled.
	 */
	private static final String CONN1 = "DemoConnections.demo.conn1";
	private static final String CONN2 = "DemoConnections.demo.conn2";

	/**
	 * JUnit makes a new folder for each test, so changes that one test writes never reach another.
	 */
	@TempDir
	Path temp;
	private Path packages;
	private final ConnectionDynamicVariablesProcessor processor = new ConnectionDynamicVariablesProcessor();

	@BeforeEach
	void copySamplePackages() throws Exception {
		// The path is relative, so the tests must run with the project folder as the working
		// directory.
		Path sample = Paths.get("stubs/packages");
		packages = temp.resolve("packages");
		// Files.walk lists a folder before its contents, so each folder is copied (as an empty
		// folder) before its files. For the root, relativize gives an empty path and
		// packages.resolve("") is packages itself, so the first copy creates packages.
		try (Stream<Path> files = Files.walk(sample)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Files.copy(file, packages.resolve(sample.relativize(file).toString()));
			}
		}
		// The property is process-wide; each test overwrites it with the path of its own copy.
		System.setProperty("packages.dir", packages.toString());
	}

	/**
	 * The node is read from the file each time, so an assertion sees what the processor wrote and
	 * not any value held in memory.
	 */
	private IData nodeProperties(String conn) throws Exception {
		File file = packages.resolve("DemoConnections/ns/demo/" + conn + "/node.ndf").toFile();
		return DynamicVariablesUtils.getIRTNodeProperties(new XMLCoder().readFromFile(file).getIData());
	}

	private static Object setting(IData nodeProperties, String group, String key) {
		return IDataUtil.get(IDataUtil.getIData(nodeProperties.getCursor(), group).getCursor(), key);
	}

	private Map<String, State> listedStates() throws Exception {
		Map<String, State> states = new TreeMap<>();
		for (IAsset asset : processor.listAssets()) {
			states.put(asset.getId(), asset.getState());
		}
		return states;
	}

	/**
	 * Keys are matched in the full form artConnection.<id>.<key>, for example
	 * artConnection.DemoConnections.demo.conn2.connectionSettings.port. A missing key fails the
	 * test with its name.
	 */
	private static IAssetProperty property(IAsset asset, String key) {
		for (SimpleAssetPropertyGroup group : ((SimpleAsset) asset).getPropertyGroups()) {
			for (IAssetProperty property : group.getProperties()) {
				if (property.getKey().equals("artConnection." + asset.getId() + "." + key)) {
					return property;
				}
			}
		}
		throw new AssertionError("no property " + key);
	}

	@Test
	void templateHoldsEverySettingOfBothConnectionsWithPasswordsMasked() {
		Properties template = processor.getTemplateProperties();

		// Per connection: one connectionEnabled key, nine connection settings and nine pool
		// settings. Two connections give 2 × 19 = 38 keys.
		assertEquals(2 * (1 + 9 + 9), template.size());
		assertEquals("true", template.getProperty("artConnection." + CONN1 + ".connectionEnabled"));
		assertEquals("false", template.getProperty("artConnection." + CONN2 + ".connectionEnabled"));
		assertEquals("9090", template.getProperty("artConnection." + CONN2 + ".connectionSettings.port"));
		// The password is shown only as ******.
		assertEquals("******", template.getProperty("artConnection." + CONN1 + ".connectionSettings.password"));
		assertEquals("10", template.getProperty("artConnection." + CONN1 + ".connectionManagerSettings.maximumPoolSize"));
	}

	@Test
	void processWritesValidVariablesIntoTheNodeFiles() throws Exception {
		// These keys are in the form the host passes to process: artConnection. is already removed
		// and each key starts at the asset id. Valid values are mixed with invalid ones to show
		// that a bad value is skipped without stopping the rest.
		Properties variables = new Properties();
		variables.setProperty("DemoConnections.demo.conn2.connectionSettings.host", "new.example");
		variables.setProperty("DemoConnections.demo.conn2.connectionSettings.port", "9443");
		variables.setProperty("DemoConnections.demo.conn2.connectionSettings.password", "topsecret");
		variables.setProperty("DemoConnections.demo.conn2.connectionManagerSettings.maximumPoolSize", "33");
		variables.setProperty("DemoConnections.demo.conn2.connectionManagerSettings.minimumPoolSize", "-1");
		variables.setProperty("DemoConnections.demo.conn2.connectionEnabled", "true");
		variables.setProperty("DemoConnections.demo.conn1.connectionSettings.port", "not a number");
		variables.setProperty("DemoConnections.demo.nope.connectionSettings.host", "x");

		processor.process(variables);

		IData conn2 = nodeProperties("conn2");
		assertEquals("new.example", setting(conn2, "connectionProperties", "host"));
		assertEquals(9443, setting(conn2, "connectionProperties", "port"));
		// The node holds only the handle password.demo.conn2. The value itself goes to the
		// password store under wm.is.art.password.demo.conn2.
		assertEquals("password.demo.conn2", setting(conn2, "connectionProperties", "password"));
		assertEquals("topsecret", OutboundPasswordManager.retrievePassword("wm.is.art.password.demo.conn2").toString());
		assertEquals(2, IDataUtil.get(conn2.getCursor(), "connectionNodeVersion"));
		assertEquals(33, setting(conn2, "connectionManagerProperties", "maximumPoolSize"));
		assertEquals(2, setting(conn2, "connectionManagerProperties", "minimumPoolSize"));
		// connectionEnabled is kept as the string "true", not as a Boolean.
		assertEquals("true", IDataUtil.get(conn2.getCursor(), "connectionEnabled"));
		assertEquals(8080, setting(nodeProperties("conn1"), "connectionProperties", "port"));
		// An unknown node does not get a folder created for it.
		assertFalse(Files.exists(packages.resolve("DemoConnections/ns/demo/nope")));
	}

	@Test
	void listAssetsGivesEachConnectionWithItsState() throws Exception {
		assertEquals(Map.of(CONN1, State.ENABLED, CONN2, State.DISABLED), listedStates());
	}

	@Test
	void describeAssetGivesTypedPropertiesWithTheCurrentValuesAsDefaults() throws Exception {
		IAsset asset = processor.describeAsset(CONN2);

		assertEquals(State.DISABLED, asset.getState());
		// One group holds connectionSettings and the other connectionManagerSettings.
		assertEquals(2, ((SimpleAsset) asset).getPropertyGroups().size());
		IAssetProperty port = property(asset, "connectionSettings.port");
		assertTrue(port instanceof IntegerProperty);
		// Defaults are typed current values. The port comes back as the Integer 9090, and poolable
		// comes back as false, the value in conn2's node, although the pool metadata default is
		// true.
		assertEquals(9090, port.getDefaultValue());
		assertEquals(false, property(asset, "connectionManagerSettings.poolable").getDefaultValue());
		assertEquals(CONN2 + ".region", property(asset, "connectionSettings.region").getLookupReference());
		assertNull(property(asset, "connectionSettings.endpoint").getLookupReference());
		assertEquals("connectionEnabled", processor.getAssetStateProperty(CONN2));
	}

	@Test
	void missingAssetsGiveConfigExceptions() throws Exception {
		// Deleting the node file makes conn1 unknown, like nope, which never existed. Both then
		// give the config exception rather than a different error.
		Files.delete(packages.resolve("DemoConnections/ns/demo/conn1/node.ndf"));

		assertThrows(DynamicVariablesConfigException.class, () -> processor.describeAsset(CONN1));
		assertThrows(DynamicVariablesConfigException.class, () -> processor.enableAsset("DemoConnections.demo.nope"));
	}

	@Test
	void enableAndDisableChangeTheStateThatListAndDescribeShow() throws Exception {
		// Both calls return true. The state they write is in the node files, so a later listAssets
		// and describeAsset read it back from there.
		assertTrue(processor.disableAsset(CONN1));
		assertTrue(processor.enableAsset(CONN2));

		assertEquals(Map.of(CONN1, State.DISABLED, CONN2, State.ENABLED), listedStates());
		assertEquals(State.DISABLED, processor.describeAsset(CONN1).getState());
	}

	@Test
	void updateAssetChangesTheNodeSettings() throws Exception {
		// Unlike the keys given to process, updateAsset keys keep the artConnection.<id>. prefix.
		// The text "50" comes back as the Integer 50 because it keeps the type of the old value.
		assertTrue(processor.updateAsset(CONN1, Map.of("artConnection." + CONN1 + ".connectionSettings.host",
				"other.example", "artConnection." + CONN1 + ".connectionManagerSettings.maximumPoolSize", "50")));

		IAsset asset = processor.describeAsset(CONN1);
		assertEquals("other.example", property(asset, "connectionSettings.host").getDefaultValue());
		assertEquals(50, property(asset, "connectionManagerSettings.maximumPoolSize").getDefaultValue());
	}

	@Test
	void updateAssetLogsNoValueOfASecretSetting() throws Exception {
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream stderr = System.err;
		// The log under test prints to System.err, so the stream is captured. The finally block
		// restores it even when updateAsset throws.
		System.setErr(new PrintStream(log, true));
		try {
			processor.updateAsset(CONN1, Map.of("artConnection." + CONN1 + ".connectionSettings.apiKey", "newKey1",
					"artConnection." + CONN1 + ".connectionSettings.user", "newUser1"));
		} finally {
			System.setErr(stderr);
		}

		// The apiKey value must be left out of the log, but the user value must appear, which
		// shows that logging still happened.
		assertFalse(log.toString().contains("newKey1"));
		assertTrue(log.toString().contains("newUser1"));
	}

	@Test
	void lookupValuesGivesTheDependentFieldValuesForTheKeyValue() throws Exception {
		// The call passes lookup reference <id>.region with key value eu and no other field
		// values.
		List<ILookupOption> options = processor.lookupValues(CONN1 + ".region", "eu", Map.of());

		assertEquals(1, options.size());
		assertEquals("eu", options.get(0).getValue());
		// The expected text relies on each value option printing only its value when the value
		// equals its display text.
		assertEquals("[eu1.demo.example, eu2.demo.example]", String.valueOf(
				options.get(0).getFieldValues().get("artConnection." + CONN1 + ".connectionSettings.endpoint")));
	}
}
