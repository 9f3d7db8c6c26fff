/*
 * A data holder for the shop page: the goods list plus one nested object for each payment way.
 * wxpay and alipay are read separately, and each way is used only when its own isValid is 1.
 * vipLimitTime is kept as text.
 */
package com.sylavex.lib.bean;

import java.util.List;

/**
 * Goods for sale (VIP or diamonds) and the payment ways the server offers. isValid 1 means that way may be used.
 */
public class GoodsAndPayInfo {
    private String vipLimitTime;
    private List<VIPAndDiamondInfo> goods;
    private WxpayBean wxpay;
    private AlipayBean alipay;

    public String getVipLimitTime() {
        return vipLimitTime;
    }

    public void setVipLimitTime(String vipLimitTime) {
        this.vipLimitTime = vipLimitTime;
    }

    public List<VIPAndDiamondInfo> getGoods() {
        return goods;
    }

    public void setGoods(List<VIPAndDiamondInfo> goods) {
        this.goods = goods;
    }

    public WxpayBean getWxpay() {
        return wxpay;
    }

    public void setWxpay(WxpayBean wxpay) {
        this.wxpay = wxpay;
    }

    public AlipayBean getAlipay() {
        return alipay;
    }

    public void setAlipay(AlipayBean alipay) {
        this.alipay = alipay;
    }

    /**
     * WeChat pay: type "app" (SDK) or "h5" (web page).
     */
    public static class WxpayBean {
        /**
         * Only "app" and "h5" are named for this field; this class does not check other values.
         */
        private String type;
        private int isValid;
        private String descri;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getIsValid() {
            return isValid;
        }

        public void setIsValid(int isValid) {
            this.isValid = isValid;
        }

        public String getDescri() {
            return descri;
        }

        public void setDescri(String descri) {
            this.descri = descri;
        }

    }

    /**
     * Alipay.
     */
    public static class AlipayBean {
        private int isValid;
        private String descri;

        public int getIsValid() {
            return isValid;
        }

        public void setIsValid(int isValid) {
            this.isValid = isValid;
        }

        public String getDescri() {
            return descri;
        }

        public void setDescri(String descri) {
            this.descri = descri;
        }

    }
}
