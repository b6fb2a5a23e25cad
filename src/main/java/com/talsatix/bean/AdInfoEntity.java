/*
 * Holds one picture URL, which is only read, through getPic_url.
 */
package com.talsatix.bean;

public class AdInfoEntity {

	private String pic_url;

	public String getPic_url() {
		return pic_url;
	}
}
