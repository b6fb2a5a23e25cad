/*
 * Holds one waybill record as a plain serializable bean: identifiers, a numeric status, time and
 * evidence pairs for successive stages, a loaded amount, three fees each with a flag, a status
 * text, and nested ship and bid objects. Every field is public and also has a getter and setter
 * pair, so callers may read or write either way and both reach the same storage. No accessor
 * validates, converts or copies anything, and no call order is required. Any field left unset
 * keeps the Java default of null, 0 or 0.0.
 */
package com.talsatix.bean;

import java.io.Serializable;

public class WayBill2MeInfoEntity implements Serializable
{
    /**
     * Fixed stream version for Java serialization; changing it makes previously serialized
     * instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -1340462597794218301L;

    /**
     * Public rather than private, so code can bypass the accessors entirely; the accessor names
     * keep the underscores of the field names.
     */
    public String waybill_no;
    public String bid_no;
    public String uin;
    /**
     * Any long is accepted; nothing here restricts which codes are meaningful or checks
     * transitions between them.
     */
    public long status;
    public String evidence_uin;
    public String shipowner_id;
    public String ship_mmsi;
    /**
     * Stage times are stored as raw long values with no unit or epoch enforced here; an unset time
     * reads as 0, which cannot be told apart from an explicit 0.
     */
    public long alongside_time;
    public long loading_time;
    public String loading_evidence;
    /**
     * Held as a binary double, so a decimal amount such as 0.1 is stored as its nearest double
     * value rather than exactly.
     */
    public double loading_amount;

    public long start_time;
    public String start_evidence;

    public long transmit_time;
    public String transmit_evidence;

    public long arrival_time;
    public String arrival_evidence;

    public long unloading_time;
    public String unloading_evidence;

    /**
     * Each fee is a double paired with a separate long flag; the setters update one without
     * touching the other, so keeping a fee and its flag consistent is up to the caller.
     */
    public double sail_fee;
    public long sail_fee_flag;
    public double arrival_fee;
    public long arrival_fee_flag;
    public double receipt_fee;
    public long receipt_fee_flag;

    public String ship_status_desc;

    /**
     * Serializing an instance also writes these nested objects, so a non-null value whose class is
     * not Serializable makes writeObject throw NotSerializableException.
     */
    public ShipInfoEntity ship_info;
    public BidDetailEntity bid_info;

    public String getWaybill_no()
    {
        return waybill_no;
    }

    public void setWaybill_no(String waybill_no)
    {
        this.waybill_no = waybill_no;
    }

    public String getBid_no()
    {
        return bid_no;
    }

    public void setBid_no(String bid_no)
    {
        this.bid_no = bid_no;
    }

    public String getUin()
    {
        return uin;
    }

    public void setUin(String uin)
    {
        this.uin = uin;
    }

    public long getStatus()
    {
        return status;
    }

    public void setStatus(long status)
    {
        this.status = status;
    }

    public String getEvidence_uin()
    {
        return evidence_uin;
    }

    public void setEvidence_uin(String evidence_uin)
    {
        this.evidence_uin = evidence_uin;
    }

    public String getShipowner_id()
    {
        return shipowner_id;
    }

    public void setShipowner_id(String shipowner_id)
    {
        this.shipowner_id = shipowner_id;
    }

    public String getShip_mmsi()
    {
        return ship_mmsi;
    }

    public void setShip_mmsi(String ship_mmsi)
    {
        this.ship_mmsi = ship_mmsi;
    }

    public long getAlongside_time()
    {
        return alongside_time;
    }

    public void setAlongside_time(long alongside_time)
    {
        this.alongside_time = alongside_time;
    }

    public long getLoading_time()
    {
        return loading_time;
    }

    public void setLoading_time(long loading_time)
    {
        this.loading_time = loading_time;
    }

    public String getLoading_evidence()
    {
        return loading_evidence;
    }

    public void setLoading_evidence(String loading_evidence)
    {
        this.loading_evidence = loading_evidence;
    }

    public double getLoading_amount()
    {
        return loading_amount;
    }

    public void setLoading_amount(double loading_amount)
    {
        this.loading_amount = loading_amount;
    }

    public long getStart_time()
    {
        return start_time;
    }

    public void setStart_time(long start_time)
    {
        this.start_time = start_time;
    }

    public String getStart_evidence()
    {
        return start_evidence;
    }

    public void setStart_evidence(String start_evidence)
    {
        this.start_evidence = start_evidence;
    }

    public long getTransmit_time()
    {
        return transmit_time;
    }

    public void setTransmit_time(long transmit_time)
    {
        this.transmit_time = transmit_time;
    }

    public String getTransmit_evidence()
    {
        return transmit_evidence;
    }

    public void setTransmit_evidence(String transmit_evidence)
    {
        this.transmit_evidence = transmit_evidence;
    }

    public long getArrival_time()
    {
        return arrival_time;
    }

    public void setArrival_time(long arrival_time)
    {
        this.arrival_time = arrival_time;
    }

    public String getArrival_evidence()
    {
        return arrival_evidence;
    }

    public void setArrival_evidence(String arrival_evidence)
    {
        this.arrival_evidence = arrival_evidence;
    }

    public long getUnloading_time()
    {
        return unloading_time;
    }

    public void setUnloading_time(long unloading_time)
    {
        this.unloading_time = unloading_time;
    }

    public String getUnloading_evidence()
    {
        return unloading_evidence;
    }

    public void setUnloading_evidence(String unloading_evidence)
    {
        this.unloading_evidence = unloading_evidence;
    }

    public double getSail_fee()
    {
        return sail_fee;
    }

    public void setSail_fee(double sail_fee)
    {
        this.sail_fee = sail_fee;
    }

    public long getSail_fee_flag()
    {
        return sail_fee_flag;
    }

    public void setSail_fee_flag(long sail_fee_flag)
    {
        this.sail_fee_flag = sail_fee_flag;
    }

    public double getArrival_fee()
    {
        return arrival_fee;
    }

    public void setArrival_fee(double arrival_fee)
    {
        this.arrival_fee = arrival_fee;
    }

    public long getArrival_fee_flag()
    {
        return arrival_fee_flag;
    }

    public void setArrival_fee_flag(long arrival_fee_flag)
    {
        this.arrival_fee_flag = arrival_fee_flag;
    }

    public double getReceipt_fee()
    {
        return receipt_fee;
    }

    public void setReceipt_fee(double receipt_fee)
    {
        this.receipt_fee = receipt_fee;
    }

    public long getReceipt_fee_flag()
    {
        return receipt_fee_flag;
    }

    public void setReceipt_fee_flag(long receipt_fee_flag)
    {
        this.receipt_fee_flag = receipt_fee_flag;
    }

    public String getShip_status_desc()
    {
        return ship_status_desc;
    }

    public void setShip_status_desc(String ship_status_desc)
    {
        this.ship_status_desc = ship_status_desc;
    }

    public ShipInfoEntity getShip_info()
    {
        return ship_info;
    }

    /**
     * Keeps the very object passed in rather than a copy, so changes later made through the
     * caller's reference are visible here and through getShip_info.
     */
    public void setShip_info(ShipInfoEntity ship_info)
    {
        this.ship_info = ship_info;
    }

    public BidDetailEntity getBid_info()
    {
        return bid_info;
    }


    /**
     * Like setShip_info, stores the reference as is; passing null clears it, and getBid_info then
     * returns null.
     */
    public void setBid_info(BidDetailEntity bid_info)
    {
        this.bid_info = bid_info;
    }
}
