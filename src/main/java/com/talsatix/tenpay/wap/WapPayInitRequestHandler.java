/*
 * Sets up a RequestHandler for the Tenpay WAP payment-init gateway. The constructor sets the gate
 * URL, init adds fixed protocol parameters, and createSign upper-cases the signature.
 */
package com.talsatix.tenpay.wap;

import com.talsatix.tenpay.RequestHandler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Wap支付初始化接口处理类
 */
public class WapPayInitRequestHandler extends RequestHandler{

	public WapPayInitRequestHandler(HttpServletRequest request,
			HttpServletResponse response) {
		super(request, response);
		setGateUrl("https://wap.tenpay.com/cgi-bin/wappayv2.0/wappay_init.cgi");
	}

	@Override
	public void init() {	
		setParameter("ver", "2.0");
		setParameter("charset", "2");
		setParameter("bank_type", "0");
		setParameter("sign", "");
	}
	
	@Override
	protected void createSign() {
		// The base class must compute and store the signature first; this override only rewrites
		// the stored value.
		super.createSign();
		setParameter("sign", getParameter("sign").toUpperCase());//签名转换成大写
	}
}
