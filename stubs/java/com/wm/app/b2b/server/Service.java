/* Stand-in for the host server's service registry; the adapter runtime's services register at start. */
package com.wm.app.b2b.server;

import com.wm.data.IData;
import com.wm.lang.ns.NSName;

import java.util.HashMap;
import java.util.Map;

public final class Service {

	interface Body {
		IData invoke(IData input) throws Exception;
	}

	private static final Map<String, Body> SERVICES = new HashMap<>();

	static {
		AdapterRuntime.registerServices();
	}

	private Service() {
	}

	static void register(String name, Body body) {
		SERVICES.put(name, body);
	}

	/**
	 * Only names that AdapterRuntime registers resolve here, unlike the real server, which invokes
	 * any loaded service.
	 */
	public static IData doInvoke(NSName name, IData input) throws Exception {
		Body body = SERVICES.get(name.toString());
		if (body == null) {
			throw new Exception("no service " + name);
		}
		return body.invoke(input);
	}
}
