// Part of the backend stand-in (the app's own server is not available): one pay order. Only a paid
// order gives VIP or diamonds, when the client's sync notice comes in. Nothing here or in the app
// marks an order paid (the payment stand-ins answer unpaid); only a test may set paid.
package stub.backend;

public final class Order {
    public final String payId;
    public final int accountId;
    public final String yunxinAccid;
    public final int goodsId;
    /** "wxpay" or "alipay". */
    public final String channel;
    final long created;
    /** Whether the payment provider took the money: no code outside the tests sets it. */
    public volatile boolean paid;
    /** What the client last reported for this order (wxpay status or Alipay result text). */
    volatile String clientStatus = "";
    boolean granted;

    Order(String payId, int accountId, String yunxinAccid, int goodsId, String channel, long created) {
        this.payId = payId;
        this.accountId = accountId;
        this.yunxinAccid = yunxinAccid;
        this.goodsId = goodsId;
        this.channel = channel;
        this.created = created;
    }

    public String getClientStatus() {
        return clientStatus;
    }
}
