/* Stand-in for the host server's namespace: finds a node file in whichever package holds it. */
package com.wm.app.b2b.server.ns;

import com.wm.app.b2b.server.Server;
import com.wm.lang.ns.NSName;
import com.wm.lang.ns.NSNode;
import com.wm.util.coder.XMLCoder;

import java.io.File;

public final class Namespace {

	private static final Namespace CURRENT = new Namespace();

	private Namespace() {
	}

	public static Namespace current() {
		return CURRENT;
	}

	/** Null when no package holds the node. */
	public NSNode getNode(NSName name) throws Exception {
		File file = nodeFile(name);
		return file == null ? null : new NSNode(new XMLCoder().readFromFile(file).getIData());
	}

	/** The node file of "folder.sub:node" as <package>/ns/folder/sub/node/node.ndf, or null if none. */
	public static File nodeFile(NSName name) {
		String path = "ns/" + name.toString().replace('.', '/').replace(':', '/') + "/node.ndf";
		for (File pkg : Server.getResources().getPackageDirs()) {
			if (new File(pkg, path).isFile()) {
				return new File(pkg, path);
			}
		}
		return null;
	}
}
