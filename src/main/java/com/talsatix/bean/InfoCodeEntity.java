/*
 * A string id paired with a name, both read-only.
 */
package com.talsatix.bean;

public class InfoCodeEntity {

	private String strId;
	private String strName;

	public String getStrId() {
		return strId;
	}

	public String getStrName() {
		return strName;
	}
}
