package com.peltanix.utils;

/**
 * Result of a UIDAuth licence query: the server's answer, the request's status code and the UID
 * asked about.
 */
public interface UIDAuthListener {
	/**
	 * uid names the UID asked about, so one listener can serve several queries.
	 */
	void onResponse(Object result, int statusCode, String uid);
}
