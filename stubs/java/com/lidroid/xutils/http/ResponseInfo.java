// Stand-in for xUtils' ResponseInfo, written for this project (the library is served by no registry).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	/** The response body (text, for the app's RequestCallBack<String>). */
	public final T result;

	/**
	 * Only the body is kept; xUtils' ResponseInfo also carries the status code, headers and
	 * content length.
	 */
	public ResponseInfo(T result) {
		this.result = result;
	}
}
