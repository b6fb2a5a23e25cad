/*
 * Serializable holder for two long ids and a name, with plain accessors that store and return
 * values unchecked.
 */
package com.talsatix.bean;

import java.io.Serializable;

public class AddDockEntity implements Serializable{

	 private long port_id;
	 private long dock_id;	
	 private String dock_name;
	public long getPort_id() {
		return port_id;
	}
	public void setPort_id(long port_id) {
		this.port_id = port_id;
	}
	public long getDock_id() {
		return dock_id;
	}
	public void setDock_id(long dock_id) {
		this.dock_id = dock_id;
	}
	public String getDock_name() {
		return dock_name;
	}
	public void setDock_name(String dock_name) {
		this.dock_name = dock_name;
	}
	
	/**
	 * Keeping this fixed lets previously serialized instances still load after compatible changes
	 * such as added fields.
	 */
	private static final long serialVersionUID = -7098418937817407281L;
}
