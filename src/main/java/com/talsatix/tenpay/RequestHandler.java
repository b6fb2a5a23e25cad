/*
 * Builds a signed payment request URL. Callers set the gateway URL and parameters, which are kept
 * in a TreeMap so they iterate in name order. getRequestURL first signs them with createSign, then
 * joins every parameter, including sign, URL-encoded. The servlet request and response serve only
 * to choose the character encoding through TenpayUtil.
 */
package com.talsatix.tenpay;

import com.talsatix.tenpay.util.TenpayUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 支付请求基类：按参数名排序的参数表，MD5签名
 */
public class RequestHandler {

	private String gateUrl = "";
	private String key = "";
	private final SortedMap<String, String> parameters = new TreeMap<String, String>();
	private final HttpServletRequest request;
	private final HttpServletResponse response;

	public RequestHandler(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
	}

	public void init() {
	}

	public String getGateUrl() {
		return gateUrl;
	}

	public void setGateUrl(String gateUrl) {
		this.gateUrl = gateUrl;
	}

	public String getParameter(String name) {
		String s = parameters.get(name);
		// A missing name reads as an empty string, so a missing parameter cannot be told apart
		// from an empty one.
		return s == null ? "" : s;
	}

	public void setParameter(String name, String value) {
		// Null becomes an empty string and values are trimmed, so a value of only spaces ends up
		// empty and createSign leaves it out.
		parameters.put(name, value == null ? "" : value.trim());
	}

	public SortedMap getAllParameters() {
		// Returns the live map, not a copy; entries put through it skip the null handling and
		// trimming of setParameter.
		return parameters;
	}

	public HttpServletRequest getHttpServletRequest() {
		return request;
	}

	public HttpServletResponse getHttpServletResponse() {
		return response;
	}

	/** 带签名的请求地址 */
	public String getRequestURL() throws UnsupportedEncodingException {
		// Signing first puts sign into the map, so the loop below sends it along with the other
		// parameters.
		createSign();
		String enc = TenpayUtil.getCharacterEncoding(request, response);
		StringBuilder sb = new StringBuilder(gateUrl).append("?");
		for (Map.Entry<String, String> e : parameters.entrySet()) {
			sb.append(e.getKey()).append("=").append(URLEncoder.encode(e.getValue(), enc)).append("&");
		}
		// Drops the trailing '&'. With no parameters it drops the '?', leaving just gateUrl.
		return sb.substring(0, sb.length() - 1);
	}

	/**
	 * 签名：非空参数(除sign外)按名排序拼成k=v&...&key=密钥，取MD5小写十六进制
	 */
	protected void createSign() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : parameters.entrySet()) {
			// Entries are visited in name order. For example, {a=1, b=, sign=x} signs the text
			// 'a=1&key=' followed by the key, because empty values and the old sign are skipped.
			if (!"sign".equals(e.getKey()) && e.getValue().length() > 0) {
				sb.append(e.getKey()).append("=").append(e.getValue()).append("&");
			}
		}
		sb.append("key=").append(key);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					sb.toString().getBytes(TenpayUtil.getCharacterEncoding(request, response)));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// & 0xff turns a negative byte into the range 0 to 255 so %02x always prints two
				// digits; for example, -1 becomes ff.
				hex.append(String.format("%02x", b & 0xff));
			}
			setParameter("sign", hex.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
