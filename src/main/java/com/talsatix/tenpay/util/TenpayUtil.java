/*
 * Static helper that RequestHandler uses for both URL-encoding and signing. Either argument may be
 * null; a null request goes straight to the response's encoding.
 */
package com.talsatix.tenpay.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TenpayUtil {

	/** 请求或应答的字符编码，都没有时为UTF-8 */
	public static String getCharacterEncoding(HttpServletRequest request, HttpServletResponse response) {
		String enc = request == null ? null : request.getCharacterEncoding();
		if (enc == null && response != null) {
			enc = response.getCharacterEncoding();
		}
		return enc == null ? "UTF-8" : enc;
	}
}
