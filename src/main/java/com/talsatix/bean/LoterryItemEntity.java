/*
 * Holds one record of lottery draw chances granted to a user, as numeric codes and counts plus a
 * few text fields, each read and written through plain accessors with no checks.
 */
package com.talsatix.bean;

import java.io.Serializable;

public class LoterryItemEntity implements Serializable {

    private static final long serialVersionUID = -1548195550027514944L;

    /**
     * All long fields start at 0, so a freshly built object cannot be told apart from one whose
     * values were really set to 0.
     */
    private long              SEQ;                                  //流水号

    /**
     * Unlike the numeric fields, the user id is a String and starts as null.
     */
    private String            UIN;                                 //用户id

    private long              TYPE;                                 //值类型

    private String            NAME;                                 //名称

    private long              VAL;                                  //抽奖次数

    private String            REMARK;                               //备注

    /**
     * Kept as a raw long with no unit conversion here; callers must agree on the unit themselves.
     */
    private long              CREATE_TIME;                          //次数获得时间

    private long              STATUS;                               //状态

    public long getSEQ() {
        return SEQ;
    }

    public void setSEQ(long sEQ) {
        SEQ = sEQ;
    }

    public String getUIN() {
        return UIN;
    }

    public void setUIN(String uIN) {
        UIN = uIN;
    }

    public long getTYPE() {
        return TYPE;
    }

    public void setTYPE(long tYPE) {
        TYPE = tYPE;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String nAME) {
        NAME = nAME;
    }

    public long getVAL() {
        return VAL;
    }

    public void setVAL(long vAL) {
        VAL = vAL;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String rEMARK) {
        REMARK = rEMARK;
    }

    public long getCREATE_TIME() {
        return CREATE_TIME;
    }

    public void setCREATE_TIME(long cREATE_TIME) {
        CREATE_TIME = cREATE_TIME;
    }

    public long getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(long sTATUS) {
        STATUS = sTATUS;
    }

}
