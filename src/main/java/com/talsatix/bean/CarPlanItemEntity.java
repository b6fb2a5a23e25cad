package com.talsatix.bean;

/**
 * Type 0 is a bid row (bidInfo), any other type a carriage row (carriageInfo).
 */
public class CarPlanItemEntity {

	private int carPlanItemType;
	private BidInfoEntity bidInfo;
	private CarriageInfoEntity carriageInfo;

	public int getCarPlanItemType() {
		return carPlanItemType;
	}

	public BidInfoEntity getBidInfo() {
		return bidInfo;
	}

	public CarriageInfoEntity getCarriageInfo() {
		return carriageInfo;
	}
}
