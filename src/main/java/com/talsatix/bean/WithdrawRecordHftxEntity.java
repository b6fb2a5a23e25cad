/*
 * Holds one withdrawal record as a serializable bean whose eight fields are all strings, read and
 * written only through getters and setters.
 */
package com.talsatix.bean;

import java.io.Serializable;

public class WithdrawRecordHftxEntity implements Serializable
{
    private static final long serialVersionUID = 1154898979576938347L;

    private String seq;     //流水号
    private String uin;     //用户id
    /**
     * Even the amount and status are strings, so arithmetic or comparison needs parsing by the
     * caller, and an unset value is null rather than 0.
     */
    private String transAmt; //提现金额
    private String cardNO;  //卡号
    private String Remark;
    private String apply_time; //申请时间
    private String status;//提现状态
    private String check_time;  //提现完成时间

    public String getSeq()
    {
        return seq;
    }

    public void setSeq(String seq)
    {
        this.seq = seq;
    }

    public String getUin()
    {
        return uin;
    }

    public void setUin(String uin)
    {
        this.uin = uin;
    }

    public String getTransAmt()
    {
        return transAmt;
    }

    public void setTransAmt(String transAmt)
    {
        this.transAmt = transAmt;
    }

    public String getCardNO()
    {
        return cardNO;
    }

    public void setCardNO(String cardNO)
    {
        this.cardNO = cardNO;
    }

    public String getRemark()
    {
        return Remark;
    }

    /**
     * The field name begins with an uppercase letter, unlike the parameter, so this assignment
     * needs no this qualifier; the accessor pair is still named getRemark and setRemark.
     */
    public void setRemark(String remark)
    {
        Remark = remark;
    }

    public String getApply_time()
    {
        return apply_time;
    }

    public void setApply_time(String apply_time)
    {
        this.apply_time = apply_time;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getCheck_time()
    {
        return check_time;
    }

    public void setCheck_time(String check_time)
    {
        this.check_time = check_time;
    }
}
