package com.sylavex.lib.bean;

/**
 * A WeChat app order: pay id and the parameters for the WeChat SDK's PayReq.
 */
public class WeChatPayInfo {
    private String payId;
    private WeChatPayParaInfo params;

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public WeChatPayParaInfo getParams() {
        return params;
    }

    public void setParams(WeChatPayParaInfo params) {
        this.params = params;
    }
}
