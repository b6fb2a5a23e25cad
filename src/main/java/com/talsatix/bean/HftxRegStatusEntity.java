/*
 * Read-only record with four string fields. Compare the codes with equals, for example
 * "0".equals(getStatus()).
 */
package com.talsatix.bean;

/**
 * status "0" = account opened; id_type "11" = company.
 */
public class HftxRegStatusEntity {

	private String status;
	private String id_type;
	private String name;
	private String id_no;

	public String getStatus() {
		return status;
	}

	public String getId_type() {
		return id_type;
	}

	public String getName() {
		return name;
	}

	public String getId_no() {
		return id_no;
	}
}
