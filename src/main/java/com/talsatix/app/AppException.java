/*
 * Wraps an XML parsing failure. Because the constructor is private, xml is the only way to create
 * one.
 */
package com.talsatix.app;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 应用异常
 */
public class AppException extends Exception {

	private AppException(Exception e) {
		super(e);
	}

	public static AppException xml(XmlPullParserException e) {
		return new AppException(e);
	}
}
