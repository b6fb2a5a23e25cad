/*
 * Read-only record whose nine fields are all strings, each exposed by a getter and none by a
 * setter, covering a person's details, a status, a time range and the owning uin.
 */
package com.talsatix.bean;

/**
 * 挂靠信息. status: "0" under review, "1" approved, "2" failed; begin_time/end_time are epoch seconds.
 */
public class GuaKaoInfoEntity {

	private String name;
	private String mobile;
	private String address;
	private String id_no;
	private String gyl_name;
	/**
	 * status is a string, so compare codes with equals, for example "1".equals(getStatus()).
	 */
	private String status;
	/**
	 * The times are kept as text, so parse them before comparing; as strings, '100' sorts before
	 * '99'.
	 */
	private String begin_time;
	private String end_time;
	private String own_uin;

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAddress() {
		return address;
	}

	public String getId_no() {
		return id_no;
	}

	public String getGyl_name() {
		return gyl_name;
	}

	public String getStatus() {
		return status;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getOwn_uin() {
		return own_uin;
	}
}
