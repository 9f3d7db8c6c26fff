package com.sylavex.lib.bean;

/**
 * An Alipay order: the order string handed to the Alipay SDK and the server's pay id.
 */
public class AlipayInfo {
    private String payString;
    private String payId;

    public String getPayString() {
        return payString;
    }

    public void setPayString(String payString) {
        this.payString = payString;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }
}
