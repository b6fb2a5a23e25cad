// Stand-in for xUtils 2 HttpException: small working replacement, written from this app's callers.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
