/*
 * Serializable record holding uin, an industry type code, picture text, a submit time and a
 * status.
 */
package com.talsatix.bean;

import java.io.Serializable;

public class ProfessionInfoEntity implements Serializable{
	
	private static final long serialVersionUID = 8466856494567411335L;
	
	/**
	 * These fields are public, so code can read and write them directly without the accessors
	 * below. Both routes touch the same value, and the accessors add no checks.
	 */
	public String uin;
	public long industry_type;
	public String industry_pic;
	public long submit_time;
	public long status;
	public String getUin() {
		return uin;
	}
	public void setUin(String uin) {
		this.uin = uin;
	}
	public long getIndustry_type() {
		return industry_type;
	}
	public void setIndustry_type(long industry_type) {
		this.industry_type = industry_type;
	}
	public String getIndustry_pic() {
		return industry_pic;
	}
	public void setIndustry_pic(String industry_pic) {
		this.industry_pic = industry_pic;
	}
	public long getSubmit_time() {
		return submit_time;
	}
	public void setSubmit_time(long submit_time) {
		this.submit_time = submit_time;
	}
	public long getStatus() {
		return status;
	}
	public void setStatus(long status) {
		this.status = status;
	}
	
	
}
