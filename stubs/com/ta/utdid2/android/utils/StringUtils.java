// Stand-in for utdid2 StringUtils: small working replacement, written from this app's callers.
package com.ta.utdid2.android.utils;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
