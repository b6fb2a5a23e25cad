/*
 * Carries one step of a waybill's progress for display: the task name and time, evidence and media
 * links, and optional fee details with a flag and a service name.
 */
package com.talsatix.bean;

import java.io.Serializable;

public class CarrierProcessInfoEntity implements Serializable {

	private static final long serialVersionUID = -5197674747019421495L;

	/**
	 * Several fields start with a capital letter while their accessors do not, so introspection
	 * sees property waybillNo but field-based mapping sees WaybillNo.
	 */
	private String WaybillNo;
	private long TaskTime;
	private String TaskName;
	private boolean evidenceFlag;
	private String WaybillPhotoUrl;
	private String VideoUrl;
	/**
	 * When hasFeeInfo is false the fee fields still hold whatever the constructor received;
	 * nothing here clears or checks them.
	 */
	private boolean hasFeeInfo;
	private String fee_desc;
	private double fee;
	private long fee_flag;
    private String service_name;
    
    /**
     * The only constructor takes all eleven values, so there is no no-argument form; evidenceFlag
     * and hasFeeInfo are both boolean and waybillPhotoUrl and videoUrl both String, so swapping
     * either pair compiles and silently mixes the values.
     */
    public CarrierProcessInfoEntity(String waybillNo, long taskTime, String taskName, boolean evidenceFlag, String waybillPhotoUrl, String videoUrl, boolean hasFeeInfo,
			String fee_desc, double fee, long fee_flag, String service_name) {
		super();
		WaybillNo = waybillNo;
		TaskTime = taskTime;
		TaskName = taskName;
		this.evidenceFlag = evidenceFlag;
		WaybillPhotoUrl = waybillPhotoUrl;
		VideoUrl = videoUrl;
		this.hasFeeInfo = hasFeeInfo;
		this.fee_desc = fee_desc;
		this.fee = fee;
		this.fee_flag = fee_flag;
		this.service_name = service_name;
	}

	public String getWaybillNo() {
		return WaybillNo;
	}

	public void setWaybillNo(String waybillNo) {
		WaybillNo = waybillNo;
	}

	public long getTaskTime() {
		return TaskTime;
	}

	public void setTaskTime(long taskTime) {
		TaskTime = taskTime;
	}

	public String getTaskName() {
		return TaskName;
	}

	public void setTaskName(String taskName) {
		TaskName = taskName;
	}

	public boolean isEvidenceFlag() {
		return evidenceFlag;
	}

	public void setEvidenceFlag(boolean evidenceFlag) {
		this.evidenceFlag = evidenceFlag;
	}

	public String getWaybillPhotoUrl() {
		return WaybillPhotoUrl;
	}

	public void setWaybillPhotoUrl(String waybillPhotoUrl) {
		WaybillPhotoUrl = waybillPhotoUrl;
	}

	public String getVideoUrl() {
		return VideoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		VideoUrl = videoUrl;
	}

	public boolean isHasFeeInfo() {
		return hasFeeInfo;
	}

	public void setHasFeeInfo(boolean hasFeeInfo) {
		this.hasFeeInfo = hasFeeInfo;
	}

	public String getFee_desc() {
		return fee_desc;
	}

	public void setFee_desc(String fee_desc) {
		this.fee_desc = fee_desc;
	}

	public double getFee() {
		return fee;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	public long getFee_flag() {
		return fee_flag;
	}

	public void setFee_flag(long fee_flag) {
		this.fee_flag = fee_flag;
	}

	public String getService_name() {
		return service_name;
	}

	public void setService_name(String service_name) {
		this.service_name = service_name;
	}
	
	
}
