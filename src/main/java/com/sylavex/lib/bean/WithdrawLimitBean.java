/*
 * A plain holder for withdrawal limits: current and maximum diamond counts, a notice message, a
 * numeric amount parameter and its explanation text, exposed through plain getters and setters.
 */
package com.sylavex.lib.bean;

public class WithdrawLimitBean {

    private int diamondNum;
    private int maxApplyNum;
    private String noticeMsg;
    /**
     * Kept as a double so it can hold a fractional value; nothing in this class combines it with
     * the diamond counts.
     */
    private double amountParam;
    private String amountExpDesc;

    public int getDiamondNum() {
        return diamondNum;
    }

    public void setDiamondNum(int diamondNum) {
        this.diamondNum = diamondNum;
    }

    public int getMaxApplyNum() {
        return maxApplyNum;
    }

    public void setMaxApplyNum(int maxApplyNum) {
        this.maxApplyNum = maxApplyNum;
    }

    public String getNoticeMsg() {
        return noticeMsg;
    }

    public void setNoticeMsg(String noticeMsg) {
        this.noticeMsg = noticeMsg;
    }

    public double getAmountParam() {
        return amountParam;
    }

    public void setAmountParam(double amountParam) {
        this.amountParam = amountParam;
    }

    public String getAmountExpDesc() {
        return amountExpDesc;
    }

    public void setAmountExpDesc(String amountExpDesc) {
        this.amountExpDesc = amountExpDesc;
    }
}
