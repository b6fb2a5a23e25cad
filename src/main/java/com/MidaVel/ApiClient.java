/*
 * Holds one session cookie that all threads share. setCookie stores a trimmed name=value,
 * getCookie reads it back for request Cookie headers, and cleanCookie empties it.
 */
package com.MidaVel;

/**
 * 会话Cookie保存
 */
public class ApiClient {

	private static volatile String mCookie = "";

	public static String getCookie() {
		return mCookie;
	}

	/**
	 * 保存Set-Cookie头的值，只保留name=value部分
	 */
	public static void setCookie(String cookie) {
		int pos = cookie.indexOf(';');
		// Everything from the first ';' on is dropped. For example, 'sid=abc; Path=/' is stored as
		// 'sid=abc'. A null argument throws NullPointerException from indexOf.
		mCookie = (pos >= 0 ? cookie.substring(0, pos) : cookie).trim();
	}

	public static void cleanCookie() {
		mCookie = "";
	}
}
