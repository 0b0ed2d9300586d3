// Stand-in for xUtils' RequestParams, written for this project (the library is served by no registry).
// d(name, value) adds a parameter: the only form the app calls.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParams {

	private final StringBuilder query = new StringBuilder();

	public void d(String name, String value) {
		try {
			query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(name, "UTF-8")).append('=')
					.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}

	/** The parameters as application/x-www-form-urlencoded text (UTF-8); used by HttpUtils. */
	public String encode() {
		return query.toString();
	}
}
