/*
 * Holds one member's signing record: signing type, identity document, branch and bank account
 * details, contact data, fee settings, signing and cancellation dates and status codes. Every
 * field is a String with a plain getter and setter, so amounts, dates and codes are kept as raw
 * text, and any parsing, formatting or validation happens in the callers. An unset field reads as
 * null. Being Serializable, the whole record is written out with the object.
 */
package com.talsatix.bean;

import java.io.Serializable;

public class MemberSignInfoEntity implements Serializable {
    /**
     * Changing this number makes previously serialized records unreadable, so keep it while fields
     * are only added.
     */
    private static final long serialVersionUID = 396849814452355741L;
    /*
     * 会员签约信息
     */
    private String            ID;                                          //会员签约表Id
    /**
     * The codes keep their leading zero only because the field is a String; parsing to an int
     * would turn "01" and "1" into the same value.
     */
    private String            TYPE;                                        //签约类型：01：会员(MBR)；02：会多：（MCH）
    private String            PAY_PASSWORD;                                //交易密码
    private String            USERID;                                      //用户Id
    /**
     * Nothing here links this field to TYPE; it can be set or left null for either signing type.
     */
    private String            MCH_NO;                                      //卖家编号
    /**
     * The type code and its display name are separate fields and are not kept in step; setting one
     * leaves the other as it was.
     */
    private String            MBR_CERT_TYPE;                               //会员证件类型
    private String            MBR_CERT_TYPE_NAME;                          //证件名称
    private String            MBR_CERT_NO;                                 //会员证件号码
    /**
     * The spot and forward branch numbers are independent strings, with no check that they differ
     * or are both present.
     */
    private String            SPOT_SIT_NO;                                 //即期网点
    private String            FUTURE_SIT_NO;                               //远期网点
    private String            MBR_NAME;                                    //会员姓名
    /**
     * Held as text, so long account numbers and any leading zeros survive unchanged.
     */
    private String            MBR_SPE_ACCT_NO;                             //特定账号
    private String            MBR_SPE_ACCT_BKID;                           //开户银行
    private String            MBR_CONTACT;                                 //联系人
    private String            MBR_PHONE_NUM;                               //联系电话
    private String            MBR_ADDR;                                    //会员地址
    /**
     * Amounts are strings, so totals need parsing first; for example, "10.5" + "2" concatenates to
     * "10.52" instead of adding up to 12.5.
     */
    private String            MBR_ANNUAL_FEE_AMT;                          //年费金额
    private String            MBR_INOUT_AMT_SVC_AMT;                       //服务费金额
    /**
     * The service fee's source and collection style are separate codes, and neither is derived
     * from MBR_INOUT_AMT_SVC_AMT.
     */
    private String            MBR_INOUT_AMT_SVC_DRAWEE;                    //服务费来源
    private String            MBR_INOUT_AMT_SVC_RCV_STY;                   //服务费收取方式
    /**
     * Dates are kept as whatever text was set; comparing two of them as strings orders them
     * correctly only if both use the same zero-padded, year-first layout.
     */
    private String            SIGNED_DATE;                                 //签约日期
    /**
     * Null until set; nothing here fills it when MBR_STS changes.
     */
    private String            DIS_SGN_DATE;                                //解约日期
    /**
     * Two separate status fields exist; setting MBR_STS does not update STATUS, or the other way
     * round.
     */
    private String            MBR_STS;                                     //签约状态
    private String            STATUS;                                      //状态
    private String            RMRK;                                        //备注
    /**
     * A String flag like the others, so checks need equals on the exact code text.
     */
    private String            MCH_DRW_SVC_FLG;                             //提现服务标识
    /**
     * Holds text only; the class builds and parses no XML itself.
     */
    private String            XMLNODE;                                     //xml根节点

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String tYPE) {
        TYPE = tYPE;
    }

    public String getPAY_PASSWORD() {
        return PAY_PASSWORD;
    }

    public void setPAY_PASSWORD(String pAY_PASSWORD) {
        PAY_PASSWORD = pAY_PASSWORD;
    }

    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String uSERID) {
        USERID = uSERID;
    }

    public String getMCH_NO() {
        return MCH_NO;
    }

    public void setMCH_NO(String mCH_NO) {
        MCH_NO = mCH_NO;
    }

    public String getMBR_CERT_TYPE() {
        return MBR_CERT_TYPE;
    }

    public void setMBR_CERT_TYPE(String mBR_CERT_TYPE) {
        MBR_CERT_TYPE = mBR_CERT_TYPE;
    }

    public String getMBR_CERT_TYPE_NAME() {
        return MBR_CERT_TYPE_NAME;
    }

    public void setMBR_CERT_TYPE_NAME(String mBR_CERT_TYPE_NAME) {
        MBR_CERT_TYPE_NAME = mBR_CERT_TYPE_NAME;
    }

    public String getMBR_CERT_NO() {
        return MBR_CERT_NO;
    }

    public void setMBR_CERT_NO(String mBR_CERT_NO) {
        MBR_CERT_NO = mBR_CERT_NO;
    }

    public String getSPOT_SIT_NO() {
        return SPOT_SIT_NO;
    }

    public void setSPOT_SIT_NO(String sPOT_SIT_NO) {
        SPOT_SIT_NO = sPOT_SIT_NO;
    }

    public String getFUTURE_SIT_NO() {
        return FUTURE_SIT_NO;
    }

    public void setFUTURE_SIT_NO(String fUTURE_SIT_NO) {
        FUTURE_SIT_NO = fUTURE_SIT_NO;
    }

    public String getMBR_NAME() {
        return MBR_NAME;
    }

    public void setMBR_NAME(String mBR_NAME) {
        MBR_NAME = mBR_NAME;
    }

    public String getMBR_SPE_ACCT_NO() {
        return MBR_SPE_ACCT_NO;
    }

    public void setMBR_SPE_ACCT_NO(String mBR_SPE_ACCT_NO) {
        MBR_SPE_ACCT_NO = mBR_SPE_ACCT_NO;
    }

    public String getMBR_SPE_ACCT_BKID() {
        return MBR_SPE_ACCT_BKID;
    }

    public void setMBR_SPE_ACCT_BKID(String mBR_SPE_ACCT_BKID) {
        MBR_SPE_ACCT_BKID = mBR_SPE_ACCT_BKID;
    }

    public String getMBR_CONTACT() {
        return MBR_CONTACT;
    }

    public void setMBR_CONTACT(String mBR_CONTACT) {
        MBR_CONTACT = mBR_CONTACT;
    }

    public String getMBR_PHONE_NUM() {
        return MBR_PHONE_NUM;
    }

    public void setMBR_PHONE_NUM(String mBR_PHONE_NUM) {
        MBR_PHONE_NUM = mBR_PHONE_NUM;
    }

    public String getMBR_ADDR() {
        return MBR_ADDR;
    }

    public void setMBR_ADDR(String mBR_ADDR) {
        MBR_ADDR = mBR_ADDR;
    }

    public String getMBR_ANNUAL_FEE_AMT() {
        return MBR_ANNUAL_FEE_AMT;
    }

    public void setMBR_ANNUAL_FEE_AMT(String mBR_ANNUAL_FEE_AMT) {
        MBR_ANNUAL_FEE_AMT = mBR_ANNUAL_FEE_AMT;
    }

    public String getMBR_INOUT_AMT_SVC_AMT() {
        return MBR_INOUT_AMT_SVC_AMT;
    }

    public void setMBR_INOUT_AMT_SVC_AMT(String mBR_INOUT_AMT_SVC_AMT) {
        MBR_INOUT_AMT_SVC_AMT = mBR_INOUT_AMT_SVC_AMT;
    }

    public String getMBR_INOUT_AMT_SVC_DRAWEE() {
        return MBR_INOUT_AMT_SVC_DRAWEE;
    }

    public void setMBR_INOUT_AMT_SVC_DRAWEE(String mBR_INOUT_AMT_SVC_DRAWEE) {
        MBR_INOUT_AMT_SVC_DRAWEE = mBR_INOUT_AMT_SVC_DRAWEE;
    }

    public String getMBR_INOUT_AMT_SVC_RCV_STY() {
        return MBR_INOUT_AMT_SVC_RCV_STY;
    }

    public void setMBR_INOUT_AMT_SVC_RCV_STY(String mBR_INOUT_AMT_SVC_RCV_STY) {
        MBR_INOUT_AMT_SVC_RCV_STY = mBR_INOUT_AMT_SVC_RCV_STY;
    }

    public String getSIGNED_DATE() {
        return SIGNED_DATE;
    }

    public void setSIGNED_DATE(String sIGNED_DATE) {
        SIGNED_DATE = sIGNED_DATE;
    }

    public String getDIS_SGN_DATE() {
        return DIS_SGN_DATE;
    }

    public void setDIS_SGN_DATE(String dIS_SGN_DATE) {
        DIS_SGN_DATE = dIS_SGN_DATE;
    }

    public String getMBR_STS() {
        return MBR_STS;
    }

    public void setMBR_STS(String mBR_STS) {
        MBR_STS = mBR_STS;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String sTATUS) {
        STATUS = sTATUS;
    }

    public String getRMRK() {
        return RMRK;
    }

    public void setRMRK(String rMRK) {
        RMRK = rMRK;
    }

    public String getMCH_DRW_SVC_FLG() {
        return MCH_DRW_SVC_FLG;
    }

    public void setMCH_DRW_SVC_FLG(String mCH_DRW_SVC_FLG) {
        MCH_DRW_SVC_FLG = mCH_DRW_SVC_FLG;
    }

    public String getXMLNODE() {
        return XMLNODE;
    }

    public void setXMLNODE(String xMLNODE) {
        // Like the rest, stores the argument unchanged, null included.
        XMLNODE = xMLNODE;
    }

}
