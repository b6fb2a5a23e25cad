/*
 * A goods type with a long id and a name; GoodsTypeAdapter shows the name as a list row.
 */
package com.talsatix.bean;

public class GoodsTypeInfoEntity {

	private long type_id;
	private String type_name;

	public long getType_id() {
		return type_id;
	}

	public String getType_name() {
		return type_name;
	}
}
