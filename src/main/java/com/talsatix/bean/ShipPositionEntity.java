package com.talsatix.bean;

/**
 * One position report for the ship identified by mmsi. Check recv_time for its negative markers
 * (-1 summary only, -2 no data) before trusting the position fields.
 */
public class ShipPositionEntity {

	/**
	 * mmsi ship的编号
	 */
	private String mmsi;

	/**
	 * 接收到数据的时间utc seconds since 1970-1-1 00:00，等于-1表示 信号不好只能接收到
	 * 摘要信息 等于-2表示没有该艘船信息
	 */
	private long recv_time;

	/**
	 * msg_id 消息id 说明：如下 0：表示在线 摘要信息 2：表示超过10分钟未更新位置信息 3：取消订阅监控列表中的船舶
	 */
	private String msg_id;

	/**
	 * 航行状态 说明见附一
	 */
	private String nav_status;

	/**
	 * （印度洋船只不从此处获取经纬度坐标，经纬度坐标在sse中） 位置报告转发标识 0 或1，参见IMO328
	 */
	private String rot;

	/**
	 * Speed Over Ground分辨率0.1节（理论值），实际值9.09节，102.2表节示 不可用
	 */
	private double sog;

	/**
	 * 定位精度，可不填 表示为：<10m：0 >=10 m：1
	 */
	private String pos_acc;

	/**
	 * 经度 说明：599999999表示不可用（理论值），实际值约为181
	 */
	private double lng;

	/**
	 * 纬度 说明：599999999表示不可用（理论值），实际值约为91
	 */
	private double lat;

	/**
	 * Course Over Ground 分辨率0.1度展开（理论值），实际值360度， 最大值 节表示不可用
	 */
	private double cog;

	/**
	 * 航向角度 最大值约为359度 如果360，则说明未启用该值
	 */
	private double true_head;

	/**
	 * A true_head equal to 360 marks the heading as unset, per the true_head field comment.
	 * Compare against this constant rather than a bare 360.
	 */
	public final static long USE_COG = 360;

	public String getMmsi() {
		return mmsi;
	}

	public void setMmsi(String mmsi) {
		this.mmsi = mmsi;
	}

	public long getRecv_time() {
		return recv_time;
	}

	/**
	 * Values below zero are status markers, not times. Any code that formats or subtracts times
	 * must filter them out first.
	 */
	public void setRecv_time(long recv_time) {
		this.recv_time = recv_time;
	}

	public String getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public String getNav_status() {
		return nav_status;
	}

	public void setNav_status(String nav_status) {
		this.nav_status = nav_status;
	}

	public String getRot() {
		return rot;
	}

	public void setRot(String rot) {
		this.rot = rot;
	}

	public double getSog() {
		return sog;
	}

	public void setSog(double sog) {
		this.sog = sog;
	}

	public String getPos_acc() {
		return pos_acc;
	}

	public void setPos_acc(String pos_acc) {
		this.pos_acc = pos_acc;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getCog() {
		return cog;
	}

	public void setCog(double cog) {
		this.cog = cog;
	}

	public double getTrue_head() {
		return true_head;
	}

	public void setTrue_head(double true_head) {
		this.true_head = true_head;
	}
}
