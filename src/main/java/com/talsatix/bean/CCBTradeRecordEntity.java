/*
 * Holds one transaction record as a serializable bean with upper-case fields used as they stand,
 * each behind a plain getter/setter pair. Date and time are kept as separate Strings and amounts
 * as doubles. No method combines, parses or checks them.
 */
package com.talsatix.bean;

import java.io.Serializable;

public class CCBTradeRecordEntity implements Serializable {

	private static final long serialVersionUID = 6718452626080584222L;
	private String INQ_TM;
	/**
	 * TX_DT and TX_TM are separate Strings, so ordering records by moment needs both, and nothing
	 * here joins them.
	 */
	private String TX_DT;
	private String TX_TM;
	private String RMRK;
	private String DSCRP;
	/**
	 * TX_AMT_TYP is a long and CRDR_IDEN a String; each is set on its own, with no check that they
	 * agree.
	 */
	private long TX_AMT_TYP;
	private String CRDR_IDEN;
	/**
	 * An unset TX_AMT or ACCT_BAL reads as 0.0, which cannot be told apart from a real zero.
	 */
	private double TX_AMT;
	private double ACCT_BAL;
	private String OP_ACCT_NO_32;
	private String OP_CUST_NAME;
	private String TX_LOG_NO;
	private String CTRT_NO;
	private String SIT_NO;
	private String MBR_NAME;
	private String CURR_COD;
	/**
	 * Unlike CCBAccountInfoEntity, where it is a long, CURR_IDEN here is a String.
	 */
	private String CURR_IDEN;
	private String MCH_NO;
	private String MCH_NAME;

	public String getMCH_NO() {
		return MCH_NO;
	}

	/**
	 * As in the other setters, the parameter differs from the field only in case, so the bare
	 * assignment targets the field.
	 */
	public void setMCH_NO(String mCH_NO) {
		MCH_NO = mCH_NO;
	}

	public String getMCH_NAME() {
		return MCH_NAME;
	}

	public void setMCH_NAME(String mCH_NAME) {
		MCH_NAME = mCH_NAME;
	}

	public String getINQ_TM() {
		return INQ_TM;
	}

	public void setINQ_TM(String iNQ_TM) {
		INQ_TM = iNQ_TM;
	}

	public String getTX_DT() {
		return TX_DT;
	}

	public void setTX_DT(String tX_DT) {
		TX_DT = tX_DT;
	}

	public String getTX_TM() {
		return TX_TM;
	}

	public void setTX_TM(String tX_TM) {
		TX_TM = tX_TM;
	}

	public String getRMRK() {
		return RMRK;
	}

	public void setRMRK(String rMRK) {
		RMRK = rMRK;
	}

	public String getDSCRP() {
		return DSCRP;
	}

	public void setDSCRP(String dSCRP) {
		DSCRP = dSCRP;
	}

	public long getTX_AMT_TYP() {
		return TX_AMT_TYP;
	}

	public void setTX_AMT_TYP(long tX_AMT_TYP) {
		TX_AMT_TYP = tX_AMT_TYP;
	}

	public String getCRDR_IDEN() {
		return CRDR_IDEN;
	}

	public void setCRDR_IDEN(String cRDR_IDEN) {
		CRDR_IDEN = cRDR_IDEN;
	}

	public double getTX_AMT() {
		return TX_AMT;
	}

	public void setTX_AMT(double tX_AMT) {
		TX_AMT = tX_AMT;
	}

	public double getACCT_BAL() {
		return ACCT_BAL;
	}

	public void setACCT_BAL(double aCCT_BAL) {
		ACCT_BAL = aCCT_BAL;
	}

	public String getOP_ACCT_NO_32() {
		return OP_ACCT_NO_32;
	}

	public void setOP_ACCT_NO_32(String oP_ACCT_NO_32) {
		OP_ACCT_NO_32 = oP_ACCT_NO_32;
	}

	public String getOP_CUST_NAME() {
		return OP_CUST_NAME;
	}

	public void setOP_CUST_NAME(String oP_CUST_NAME) {
		OP_CUST_NAME = oP_CUST_NAME;
	}

	public String getTX_LOG_NO() {
		return TX_LOG_NO;
	}

	public void setTX_LOG_NO(String tX_LOG_NO) {
		TX_LOG_NO = tX_LOG_NO;
	}

	public String getCTRT_NO() {
		return CTRT_NO;
	}

	public void setCTRT_NO(String cTRT_NO) {
		CTRT_NO = cTRT_NO;
	}

	public String getSIT_NO() {
		return SIT_NO;
	}

	public void setSIT_NO(String sIT_NO) {
		SIT_NO = sIT_NO;
	}

	public String getMBR_NAME() {
		return MBR_NAME;
	}

	public void setMBR_NAME(String mBR_NAME) {
		MBR_NAME = mBR_NAME;
	}

	public String getCURR_COD() {
		return CURR_COD;
	}

	public void setCURR_COD(String cURR_COD) {
		CURR_COD = cURR_COD;
	}

	public String getCURR_IDEN() {
		return CURR_IDEN;
	}

	public void setCURR_IDEN(String cURR_IDEN) {
		CURR_IDEN = cURR_IDEN;
	}

}
