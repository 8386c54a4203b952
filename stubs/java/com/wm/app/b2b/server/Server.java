/* Stand-in for the host server: its packages lie in the folder named by the system property "packages.dir". */
package com.wm.app.b2b.server;

import java.io.File;
import java.util.Arrays;

public final class Server {

	private Server() {
	}

	public static Resources getResources() {
		return new Resources();
	}

	public static class Resources {

		/** The property is read at each call. */
		public File getPackageDir(String pkg) {
			return new File(System.getProperty("packages.dir", "packages"), pkg);
		}

		/** Every package folder, sorted by name. */
		public File[] getPackageDirs() {
			File[] dirs = getPackageDir("").listFiles(File::isDirectory);
			dirs = dirs == null ? new File[0] : dirs;
			Arrays.sort(dirs);
			return dirs;
		}
	}
}
