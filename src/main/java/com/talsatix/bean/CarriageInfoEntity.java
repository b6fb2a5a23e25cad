/*
 * Pairs a ship name with a status String. Unlike the other beans, it is not Serializable and has
 * no no-arg constructor, so it must be built with both values.
 */
package com.talsatix.bean;

public class CarriageInfoEntity {

	private String mShipName;
	private String mStatus;

	// 船名,状态
	public CarriageInfoEntity(String shipName, String status) {
		mShipName = shipName;
		mStatus = status;
	}

	public String getShipName() {
		return mShipName;
	}

	public void setShipName(String shipName) {
		mShipName = shipName;
	}

	public String getStatus() {
		return mStatus;
	}

	public void setStatus(String status) {
		mStatus = status;
	}

}
