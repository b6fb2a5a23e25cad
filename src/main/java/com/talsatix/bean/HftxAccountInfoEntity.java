/*
 * Carries five account balance figures as double values with a plain getter and setter each; no
 * balance is derived from another, so each must be set separately.
 */
package com.talsatix.bean;

import java.io.Serializable;

public class HftxAccountInfoEntity implements Serializable {
    private static final long serialVersionUID = -6347386517500946922L;
    /**
     * Defaults to 0.0, so an unset balance reads as zero rather than as missing.
     */
    private double            AcctBal;                                //账户余额

    private double            SepBal;                                 //子账户分离余额

    private double            TmpBal;                                 //子账户临时余额

    private double            AvlBal;

    private double            LiqBal;

    public double getAcctBal() {
        return AcctBal;
    }

    public void setAcctBal(double acctBal) {
        // Works without this. because Java is case-sensitive: the parameter acctBal does not hide
        // the field AcctBal.
        AcctBal = acctBal;
    }

    public double getSepBal() {
        return SepBal;
    }

    public void setSepBal(double sepBal) {
        SepBal = sepBal;
    }

    public double getTmpBal() {
        return TmpBal;
    }

    public void setTmpBal(double tmpBal) {
        TmpBal = tmpBal;
    }

    public double getAvlBal() {
        return AvlBal;
    }

    public void setAvlBal(double avlBal) {
        AvlBal = avlBal;
    }

    public double getLiqBal() {
        return LiqBal;
    }

    public void setLiqBal(double liqBal) {
        LiqBal = liqBal;
    }
}
