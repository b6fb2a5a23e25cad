// Stand-in for xUtils 2 HttpRequest (only its HttpMethod enum): small working replacement, written from this app's callers.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
