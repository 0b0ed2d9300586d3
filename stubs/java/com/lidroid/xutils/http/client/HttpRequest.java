// Stand-in for xUtils' HttpRequest (only its HttpMethod enum is used), written for this project.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		/**
		 * Only GET and POST; xUtils' HttpMethod also has PUT, DELETE, HEAD and others.
		 */
		GET, POST
	}
}
