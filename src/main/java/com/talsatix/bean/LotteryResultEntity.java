/*
 * Describes one won prize through numeric type, value and remaining-time fields plus two text
 * fields, with plain accessors only.
 */
package com.talsatix.bean;

import java.io.Serializable;

public class LotteryResultEntity implements Serializable {

    private static final long serialVersionUID = 1171941686191042808L;

    private long              TYPE;                                 //奖品类型

    private String            NAME;                                 //奖品名

    private long              VAL;                                  //奖品值

    private String            REMARK;                               //说明

    /**
     * Held as a raw long that nothing here decrements, so it reflects the moment it was set, not
     * the time left now.
     */
    private long              LEFT_TIME;                            //剩余有效时间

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
        // The upper-case field names differ in case from the parameters, so the assignment needs
        // no this.
        REMARK = rEMARK;
    }

    public long getLEFT_TIME() {
        return LEFT_TIME;
    }

    public void setLEFT_TIME(long lEFT_TIME) {
        LEFT_TIME = lEFT_TIME;
    }

}
