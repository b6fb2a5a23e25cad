/*
 * Holds one account balance record as a serializable bean whose upper-case field names are used as
 * they stand, with balances kept as doubles behind plain getter/setter pairs.
 */
package com.talsatix.bean;

import java.io.Serializable;

public class CCBAccountInfoEntity implements Serializable {

	private static final long serialVersionUID = -5313249981225604450L;

	/**
	 * Because the name starts with two capital letters, JavaBeans introspection keeps it
	 * unchanged, so getACCT_NAME62 yields the property ACCT_NAME62, not aCCT_NAME62.
	 */
	private String ACCT_NAME62;
	private String SIT_NO;
	private String CURR_COD;
	/**
	 * CURR_IDEN is a long here but a String in CCBTradeRecordEntity, so copying between the two
	 * needs conversion.
	 */
	private long CURR_IDEN;
	/**
	 * The balances are doubles, so sums carry binary rounding: for example, 0.1 + 0.2 gives
	 * 0.30000000000000004.
	 */
	private double ACCT_BAL;
	private double AVL_BAL;
	private double STX_SVC_FRZ_BAL;
	private double STX_GUAR_FRZ_BAL;
	private double SUPP_GUAR_FRZ_BAL;
	private String XMLNODE;

	public String getACCT_NAME62() {
		return ACCT_NAME62;
	}

	/**
	 * The parameter differs from the field only by case, so the bare assignment reaches the field;
	 * naming the parameter ACCT_NAME62 would shadow the field and turn this into a
	 * self-assignment.
	 */
	public void setACCT_NAME62(String aCCT_NAME62) {
		ACCT_NAME62 = aCCT_NAME62;
	}

	public String getSIT_NO() {
		return SIT_NO;
	}

	public void setSIT_NO(String sIT_NO) {
		SIT_NO = sIT_NO;
	}

	public String getCURR_COD() {
		return CURR_COD;
	}

	public void setCURR_COD(String cURR_COD) {
		CURR_COD = cURR_COD;
	}

	public long getCURR_IDEN() {
		return CURR_IDEN;
	}

	public void setCURR_IDEN(long cURR_IDEN) {
		CURR_IDEN = cURR_IDEN;
	}

	public double getACCT_BAL() {
		return ACCT_BAL;
	}

	public void setACCT_BAL(double aCCT_BAL) {
		ACCT_BAL = aCCT_BAL;
	}

	public double getAVL_BAL() {
		return AVL_BAL;
	}

	public void setAVL_BAL(double aVL_BAL) {
		AVL_BAL = aVL_BAL;
	}

	public double getSTX_SVC_FRZ_BAL() {
		return STX_SVC_FRZ_BAL;
	}

	public void setSTX_SVC_FRZ_BAL(double sTX_SVC_FRZ_BAL) {
		STX_SVC_FRZ_BAL = sTX_SVC_FRZ_BAL;
	}

	public double getSTX_GUAR_FRZ_BAL() {
		return STX_GUAR_FRZ_BAL;
	}

	public void setSTX_GUAR_FRZ_BAL(double sTX_GUAR_FRZ_BAL) {
		STX_GUAR_FRZ_BAL = sTX_GUAR_FRZ_BAL;
	}

	public double getSUPP_GUAR_FRZ_BAL() {
		return SUPP_GUAR_FRZ_BAL;
	}

	public void setSUPP_GUAR_FRZ_BAL(double sUPP_GUAR_FRZ_BAL) {
		SUPP_GUAR_FRZ_BAL = sUPP_GUAR_FRZ_BAL;
	}

	public String getXMLNODE() {
		return XMLNODE;
	}

	public void setXMLNODE(String xMLNODE) {
		XMLNODE = xMLNODE;
	}

}
