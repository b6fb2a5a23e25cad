/*
 * Read-only share data made of a content string and a uri string.
 */
package com.talsatix.bean;

public class ShareInfoEntity {

	private String content;
	private String uri;

	public String getContent() {
		return content;
	}

	public String getUri() {
		return uri;
	}
}
