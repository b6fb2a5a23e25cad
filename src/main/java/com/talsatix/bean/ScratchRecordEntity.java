/*
 * Serializable page of LoterryItemEntity entries with paging counters and two totals. Values are
 * stored as given, and nothing here derives them from the list.
 */
package com.talsatix.bean;

import java.io.Serializable;
import java.util.List;

public class ScratchRecordEntity implements Serializable{

	private static final long serialVersionUID = -2292857924264750631L;

	private List<LoterryItemEntity> list;
	private long total_page;
	private long cur_page;
	private long num;
	private long total_val;
	
	
	/**
	 * Returns the stored list itself, so changes made through it alter this object; it is null
	 * until setList runs.
	 */
	public List<LoterryItemEntity> getList() {
		return list;
	}

	public void setList(List<LoterryItemEntity> list) {
		this.list = list;
	}

	public long getTotal_page() {
		return total_page;
	}

	public void setTotal_page(long total_page) {
		this.total_page = total_page;
	}

	public long getCur_page() {
		return cur_page;
	}

	public void setCur_page(long cur_page) {
		this.cur_page = cur_page;
	}

	public long getNum() {
		return num;
	}

	public void setNum(long num) {
		this.num = num;
	}

	public long getTotal_val() {
		return total_val;
	}

	public void setTotal_val(long total_val) {
		this.total_val = total_val;
	}
	
	
}
