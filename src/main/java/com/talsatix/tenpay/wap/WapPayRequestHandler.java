/*
 * Builds the browser redirect URL for the Tenpay WAP payment gate from every parameter the handler
 * holds, encoded with the request's character encoding.
 */
package com.talsatix.tenpay.wap;

import com.talsatix.tenpay.RequestHandler;
import com.talsatix.tenpay.util.TenpayUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Wap支付请求类
 */
public class WapPayRequestHandler extends RequestHandler {
	
	public WapPayRequestHandler(HttpServletRequest request,
			HttpServletResponse response) {
		super(request, response);
		setGateUrl("https://wap.tenpay.com/cgi-bin/wappayv2.0/wappay_gate.cgi");
	}
	
	//请求支付gate
	@Override
	public String getRequestURL() throws UnsupportedEncodingException {
		StringBuffer sb = new StringBuffer();
		String enc = TenpayUtil.getCharacterEncoding(this.getHttpServletRequest(), this.getHttpServletResponse());
		Set es = this.getAllParameters().entrySet();
		Iterator it = es.iterator();
		while(it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();
			String k = (String)entry.getKey();
			String v = (String)entry.getValue();	
			// Only values are URL-encoded; keys are added as they are, in the map's iteration
			// order, and each pair ends with '&'.
			sb.append(k + "=" + URLEncoder.encode(v, enc) + "&");
		}
		//去掉最后一个&
		String reqPars= sb.substring(0, sb.lastIndexOf("&"));
		// Example: parameters a="x y" and b="1" build "a=x+y&b=1&", which is trimmed to
		// "a=x+y&b=1" and appended after the gate URL and '?'.
		return this.getGateUrl() + "?" + reqPars;
	}
}
