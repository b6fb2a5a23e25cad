/*
 * Read-only port record with a long id, a name and the int canal.
 */
package com.talsatix.bean;

public class PortInfoEntity {

	private long port_id;
	private String port_name;
	private int canal;// area 1..9

	public long getPort_id() {
		return port_id;
	}

	public String getPort_name() {
		return port_name;
	}

	public int getCanal() {
		return canal;
	}
}
