package com.wm.pkg.art.externalization;

import com.wm.app.b2b.server.OutboundPasswordManager;
import com.wm.data.IData;
import com.wm.data.IDataUtil;
import com.wm.util.coder.XMLCoder;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/** Runs the processor as the host does, on a copy of the sample packages. */
class ConnectionDynamicVariablesProcessorTest {

	@TempDir
	Path temp;
	private Path packages;
	private final ConnectionDynamicVariablesProcessor processor = new ConnectionDynamicVariablesProcessor();

	@BeforeEach
	void copySamplePackages() throws Exception {
		Path sample = Paths.get("stubs/packages");
		packages = temp.resolve("packages");
		try (Stream<Path> files = Files.walk(sample)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Files.copy(file, packages.resolve(sample.relativize(file).toString()));
			}
		}
		System.setProperty("packages.dir", packages.toString());
	}

	private IData nodeProperties(String conn) throws Exception {
		File file = packages.resolve("DemoConnections/ns/demo/" + conn + "/node.ndf").toFile();
		return DynamicVariablesUtils.getIRTNodeProperties(new XMLCoder().readFromFile(file).getIData());
	}

	private static Object setting(IData nodeProperties, String group, String key) {
		return IDataUtil.get(IDataUtil.getIData(nodeProperties.getCursor(), group).getCursor(), key);
	}

	@Test
	void processWritesValidVariablesIntoTheNodeFiles() throws Exception {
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
		assertEquals("password.demo.conn2", setting(conn2, "connectionProperties", "password"));
		assertEquals("topsecret", OutboundPasswordManager.retrievePassword("wm.is.art.password.demo.conn2").toString());
		assertEquals(2, IDataUtil.get(conn2.getCursor(), "connectionNodeVersion"));
		assertEquals(33, setting(conn2, "connectionManagerProperties", "maximumPoolSize"));
		assertEquals(2, setting(conn2, "connectionManagerProperties", "minimumPoolSize"));
		assertEquals("true", IDataUtil.get(conn2.getCursor(), "connectionEnabled"));
		assertEquals(8080, setting(nodeProperties("conn1"), "connectionProperties", "port"));
		assertFalse(Files.exists(packages.resolve("DemoConnections/ns/demo/nope")));
	}
}
