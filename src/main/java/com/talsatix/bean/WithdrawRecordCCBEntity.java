/*
 * Carries one withdrawal or transfer record as a serializable bean with private fields, each
 * reached only through its getter and setter. The amount and status are numeric, while times,
 * codes, audit state and a raw XML text are kept as strings exactly as set, with no parsing or
 * validation.
 */
package com.talsatix.bean;

import java.io.Serializable;

public class WithdrawRecordCCBEntity implements Serializable
{
    /**
     * Fixed serialization version; altering it makes older serialized records unreadable with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 9209459305988527301L;

    /**
     * STATUS is a numeric code while AUDIT_STS below is a string, so the two are set and compared
     * separately.
     */
    private long STATUS; // 状态码
    private String MCH_NO;  //建行平台商户号
    private String DRAWEE_ACCT_NO; //建行付款帐号
    private String PAYEE_ACCT_NO;  //提现时输入的建行帐号
    private String CURR_COD; //币种
    private String CURR_COD_NAME; //币种
    private double TX_AMT;	//转账或提现金额
    private String OUT_AMT_SIT_NO; //序号
    private String FLOW_NO; //本次划款流水号
    private String RMRK;    //提示信息
    private String SEND_RMRK;//快递备注
    private String OUT_TX_LOG_NO; //流水号
    /**
     * Stored as text, so ordering or comparing times needs parsing by the caller.
     */
    private String CREATETIME;  //发起时间
    private String AUDIT_STS;	// 审核状态
    private String SOURCE; //来源
    private String XMLNODE; //xml串

    public long getSTATUS()
    {
        return STATUS;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the bare
     * assignment reaches the field. Renaming the parameter to exactly STATUS would make it assign
     * to itself and leave the field unchanged.
     */
    public void setSTATUS(long sTATUS)
    {
        STATUS = sTATUS;
    }

    public String getMCH_NO()
    {
        return MCH_NO;
    }
    //"建行" 平台商户号
    public void setMCH_NO(String mCH_NO)
    {
        MCH_NO = mCH_NO;
    }
    //"平台" 建行转账款帐号
    public String getDRAWEE_ACCT_NO()
    {
        return DRAWEE_ACCT_NO;
    }

    public void setDRAWEE_ACCT_NO(String dRAWEE_ACCT_NO)
    {
        DRAWEE_ACCT_NO = dRAWEE_ACCT_NO;
    }
    //"客户" 建行帐号
    public String getPAYEE_ACCT_NO()
    {
        return PAYEE_ACCT_NO;
    }

    public void setPAYEE_ACCT_NO(String pAYEE_ACCT_NO)
    {
        PAYEE_ACCT_NO = pAYEE_ACCT_NO;
    }
    //"建行" 币种代码
    public String getCURR_COD()
    {
        return CURR_COD;
    }

    public void setCURR_COD(String cURR_COD)
    {
        CURR_COD = cURR_COD;
    }
    //"建行" 币种代码注释
    public String getCURR_COD_NAME()
    {
        return CURR_COD_NAME;
    }

    public void setCURR_COD_NAME(String cURR_COD_NAME)
    {
        CURR_COD_NAME = cURR_COD_NAME;
    }
    //"建行" 交易或提现金额
    public double getTX_AMT()
    {
        return TX_AMT;
    }

    /**
     * Stores the double amount unrounded; any rounding to currency precision is left to callers.
     */
    public void setTX_AMT(double tX_AMT)
    {
        TX_AMT = tX_AMT;
    }

    public String getOUT_AMT_SIT_NO()
    {
        return OUT_AMT_SIT_NO;
    }

    public void setOUT_AMT_SIT_NO(String oUT_AMT_SIT_NO)
    {
        OUT_AMT_SIT_NO = oUT_AMT_SIT_NO;
    }

    public String getFLOW_NO()
    {
        return FLOW_NO;
    }

    public void setFLOW_NO(String fLOW_NO)
    {
        FLOW_NO = fLOW_NO;
    }
    //"平台" 该业务注释
    public String getRMRK()
    {
        return RMRK;
    }

    public void setRMRK(String rMRK)
    {
        RMRK = rMRK;
    }
    //"平台" 快递注释
    public String getSEND_RMRK()
    {
        return SEND_RMRK;
    }

    public void setSEND_RMRK(String sEND_RMRK)
    {
        SEND_RMRK = sEND_RMRK;
    }

    public String getOUT_TX_LOG_NO()
    {
        return OUT_TX_LOG_NO;
    }

    public void setOUT_TX_LOG_NO(String oUT_TX_LOG_NO)
    {
        OUT_TX_LOG_NO = oUT_TX_LOG_NO;
    }

    public String getCREATETIME()
    {
        return CREATETIME;
    }

    public void setCREATETIME(String cREATETIME)
    {
        CREATETIME = cREATETIME;
    }

    public String getAUDIT_STS()
    {
        return AUDIT_STS;
    }

    public void setAUDIT_STS(String aUDIT_STS)
    {
        AUDIT_STS = aUDIT_STS;
    }

    public String getSOURCE()
    {
        return SOURCE;
    }

    public void setSOURCE(String sOURCE)
    {
        SOURCE = sOURCE;
    }

    public String getXMLNODE()
    {
        return XMLNODE;
    }

    /**
     * Keeps the XML text as an opaque string; nothing here parses or checks it.
     */
    public void setXMLNODE(String xMLNODE)
    {
        XMLNODE = xMLNODE;
    }
}
