package com.wm.pkg.art.externalization;

import com.wm.data.IData;
import com.wm.data.IDataFactory;

import java.io.File;

/**
 * What one process call collects for one node: its name (e.g. "folder.conn"), its package, its
 * node file when that exists, and the new values in getNodeProperties.
 */
class ARTNodeDynamicVariables {

	private final String nsName;
	private final String pkg;
	private String path;
	private File file;
	private final IData nodeProperties = IDataFactory.create();

	ARTNodeDynamicVariables(String nsName, String pkg) {
		this.nsName = nsName;
		this.pkg = pkg;
	}

	void setPath(String path) {
		this.path = path;
	}

	File getFile() {
		return file;
	}

	void setFile(File file) {
		this.file = file;
	}

	IData getNodeProperties() {
		return nodeProperties;
	}

	String getNsName() {
		return nsName;
	}

	String getPackage() {
		return pkg;
	}
}
