/*
 * Holds one page as a list of RowsBean rows, with a getter and setter only. The list is null until
 * set, and the getter returns the stored list itself.
 */
package com.sylavex.lib.bean;

import java.util.List;

/**
 * One page of withdrawal applications.
 */
public class WithdrawlHistoryBean {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One application. status 0 is under review, 1 paid, any other value refused (failMsg says why).
     */
    public static class RowsBean {
        /**
         * applyNum and restNum are ints; nothing links them to each other or to amount.
         */
        private int applyNum;
        /**
         * Text, not a number, unlike the int counts around it.
         */
        private String amount;
        private int restNum;
        /**
         * Only 0 and 1 have their own meanings; for example, status 2 or -1 both count as refused.
         */
        private int status;
        /**
         * Only relevant for refused rows; for the others it may simply stay null.
         */
        private String failMsg;
        private String createdTime;

        public int getApplyNum() {
            return applyNum;
        }

        public void setApplyNum(int applyNum) {
            this.applyNum = applyNum;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public int getRestNum() {
            return restNum;
        }

        public void setRestNum(int restNum) {
            this.restNum = restNum;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getFailMsg() {
            return failMsg;
        }

        public void setFailMsg(String failMsg) {
            this.failMsg = failMsg;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

    }
}
