/*
 * Read-only pair of userName and mobile; the class has no setters.
 */
package com.talsatix.bean;

public class ContactInfoEntity {

	private String userName;
	private String mobile;

	public String getUserName() {
		return userName;
	}

	public String getMobile() {
		return mobile;
	}
}
