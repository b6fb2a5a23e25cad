/*
 * Fetches an image with the shared session cookie and returns its bytes, or null for any status
 * other than 200. A Set-Cookie reply replaces the stored cookie, so later requests stay in the
 * session this image belongs to.
 */
package com.talsatix.widget;

import com.MidaVel.ApiClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.StringUtils;

/**
 * 下载网络图片(带会话Cookie，保存服务器返回的Cookie，使图片验证码与后续短信请求同属一个会话)
 */
public class NetImageService {

	public static byte[] getImage(String url) throws Exception {
		Request request = new Request.Builder().url(url).get()
				.addHeader("Connection", "close")
				.addHeader("Cookie", ApiClient.getCookie()).build();
		Response response = OkHttpUtil.execute(false, request);
		if (response.code() != 200) {
			response.body().close();
			return null;
		}
		String strCookie = response.header("Set-Cookie");
		if (!StringUtils.isEmpty(strCookie)) {
			ApiClient.cleanCookie();
			ApiClient.setCookie(strCookie);
		}
		return response.body().bytes();
	}
}
