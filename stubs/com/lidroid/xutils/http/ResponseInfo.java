// Stand-in for xUtils 2 ResponseInfo: small working replacement, written from this app's callers.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
