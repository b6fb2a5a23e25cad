/*
 * Read-only record of a card bound to a uin: the account id; the bank, province and area, each
 * held as a name and an id; bank_mp; and the integer isQuickIn.
 */
package com.talsatix.bean;

public class HftxCardBindStatusEntity {

	private String uin;
	/**
	 * Every identifier here is a string, so compare ids with equals, not ==.
	 */
	private String acct_id;
	private String bank_name;
	private String bank_id;
	private String prov_name;
	private String prov_id;
	private String area_name;
	private String area_id;
	private String bank_mp;
	/**
	 * The only non-string field; it is an int, not a boolean.
	 */
	private int isQuickIn;

	public String getUin() {
		return uin;
	}

	public String getAcct_id() {
		return acct_id;
	}

	public String getBank_name() {
		return bank_name;
	}

	public String getBank_id() {
		return bank_id;
	}

	public String getProv_name() {
		return prov_name;
	}

	public String getProv_id() {
		return prov_id;
	}

	public String getArea_name() {
		return area_name;
	}

	public String getArea_id() {
		return area_id;
	}

	public String getBank_mp() {
		return bank_mp;
	}

	public int getIsQuickIn() {
		return isQuickIn;
	}
}
