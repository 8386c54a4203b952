/* Stand-in for the host server's API: a service or node name such as "folder:name". */
package com.wm.lang.ns;

public class NSName {

	private final String name;

	private NSName(String name) {
		this.name = name;
	}

	public static NSName create(String name) {
		return new NSName(name);
	}

	@Override
	public String toString() {
		return name;
	}
}
