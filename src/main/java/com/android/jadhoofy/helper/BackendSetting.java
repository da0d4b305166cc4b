package com.android.jadhoofy.helper;

/**
 * The one backend setting: the Java system property "jadhoofy.backend" (for example
 * "http://127.0.0.1:8080"). When it is set, an address gets its scheme and host replaced by it,
 * path and query kept; when it is not set, the address is used as it is.
 */
public class BackendSetting {

	public static final String PROPERTY = "jadhoofy.backend";

	public static String address(String address) {
		String backend = System.getProperty(PROPERTY);
		if (backend == null || backend.length() == 0 || address == null)
			return address;
		while (backend.endsWith("/"))
			backend = backend.substring(0, backend.length() - 1);
		int host_start = address.indexOf("://");
		if (host_start == -1)
			return address;
		int path_start = address.indexOf('/', host_start + 3);
		// an address with no path keeps only its query, if any
		if (path_start == -1)
			path_start = address.indexOf('?', host_start + 3);
		return path_start == -1 ? backend : backend + address.substring(path_start);
	}
}
