package com.peltanix.utils.request;

/**
 * Result of an HttpBaseRequest, on the main thread: the response object and its status code.
 */
public interface RequestListener {
	/**
	 * response is untyped. Cast it to the kind the request returns.
	 */
	void onRequestResponse(Object response, int statusCode);
}
