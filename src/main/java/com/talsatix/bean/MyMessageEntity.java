/*
 * One message in the user's message list, Serializable. Its type, title, content, time and read
 * flag can be changed, while seq and msg_type_name are read-only.
 */
package com.talsatix.bean;

import java.io.Serializable;

/**
 * msg_type: 0 system, 1 business; msg_time in epoch seconds; read_flag 0 = unread.
 */
public class MyMessageEntity implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized messages readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String seq;
	private long msg_type;
	private String msg_type_name;
	private String msg_title;
	private String msg_content;
	/**
	 * Seconds, not milliseconds: multiply by 1000 before building a java.util.Date, so 1234
	 * becomes 1234000.
	 */
	private long msg_time;
	private int read_flag;

	public String getSeq() {
		return seq;
	}

	public long getMsg_type() {
		return msg_type;
	}

	/**
	 * Changing msg_type leaves msg_type_name as it was, so the two can disagree afterwards.
	 */
	public void setMsg_type(long msg_type) {
		this.msg_type = msg_type;
	}

	public String getMsg_type_name() {
		return msg_type_name;
	}

	public String getMsg_title() {
		return msg_title;
	}

	public void setMsg_title(String msg_title) {
		this.msg_title = msg_title;
	}

	public String getMsg_content() {
		return msg_content;
	}

	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}

	public long getMsg_time() {
		return msg_time;
	}

	public void setMsg_time(long msg_time) {
		this.msg_time = msg_time;
	}

	public int getRead_flag() {
		return read_flag;
	}

	/**
	 * Setting the flag changes only this object; nothing here reports it anywhere.
	 */
	public void setRead_flag(int read_flag) {
		this.read_flag = read_flag;
	}
}
