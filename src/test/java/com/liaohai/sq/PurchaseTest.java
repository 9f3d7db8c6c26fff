package com.liaohai.sq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evranor.makefriends.main.MainActivity;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.activity.AlipayAndBankcardWithdrawalActivity;
import com.sylavex.lib.activity.BuyDiamondActivity;
import com.sylavex.lib.activity.DiamondChangeActivity;
import com.sylavex.lib.activity.VIPCenterActivity;
import com.sylavex.lib.activity.WithDrawalChangeActivity;
import com.sylavex.lib.activity.WithdrawalActivity;
import com.sylavex.lib.activity.WxH5PayActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stub.backend.BackendServer;
import stub.backend.Order;

/** Purchases and wallet: VIP, diamonds, the paywall, WeChat and Alipay, history, withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @Before
    public void device() {
        Device.boot();
    }

    /** Mine tab "购买VIP" lists the VIP goods; an item opens the pay dialog; leaving asks first. */
    @Test
    public void buyVip() {
        Device.signedIn("2", "28");
        mineTab(R.id.rl_buy_vip, VIPCenterActivity.class, "3个月VIP");
        assertNotNull(Device.screenWith("1个月VIP"));
        ViewGroup bannerPages = (ViewGroup) ((ViewGroup) Device.top().findViewById(R.id.banner_vip_center)).getChildAt(0);
        Device.waitFor("the banner", 10000, () -> bannerPages.getChildCount() == 1);
        tapRow(Device.screenWith("3个月VIP"));
        assertNotNull(Device.dialogWith("微信支付"));
        assertNotNull(Device.dialogWith("支付宝支付"));
        Device.tap(Device.dialogWith("选择支付方式").getRootView().findViewById(R.id.iv_dismiss));
        Device.tap(R.id.ll_return);
        Device.tap(Device.dialogWith("确定要离开吗？").getRootView().findViewById(R.id.tv_bear));
        Device.waitFor(MainActivity.class);
    }

    /** Mine tab "购买钻石" shows the balance and the diamond goods; an item opens the pay dialog. */
    @Test
    public void buyDiamonds() {
        Device.signedIn("2", "28");
        paidOrder("5"); // 300 diamonds
        mineTab(R.id.rl_buy_diamond, BuyDiamondActivity.class, "  300钻石");
        Device.waitFor("the balance", 10000, () -> "300".contentEquals(text(R.id.tv_my_diamond_count)));
        tapRow(Device.screenWith("  60钻石"));
        assertNotNull(Device.dialogWith("选择支付方式"));
    }

    /** "钻石明细" on the diamond screen lists /v1/user/getDiamondLog. */
    @Test
    public void diamondHistory() {
        Device.signedIn("2", "28");
        paidOrder("5");
        mineTab(R.id.rl_buy_diamond, BuyDiamondActivity.class, "  300钻石");
        tapRow(Device.screenWith("钻石明细"));
        Device.waitFor(DiamondChangeActivity.class);
        Device.waitFor("the log", 10000, () -> Device.screenWith("购买300钻石") != null);
        assertNotNull(Device.screenWith("余额：300"));
        for (int i = 0; i < 10; i++) { // ten more purchases: the first one moves to the second page
            paidOrder("4");
        }
        ((SmartRefreshLayout) Device.top().findViewById(R.id.smart_refresh)).autoRefresh();
        Device.waitFor("the new purchases", 10000, () -> Device.screenWith("购买60钻石") != null);
        RecyclerView rows = loadMore();
        assertEquals(11, rows.getAdapter().getItemCount());
        assertNotNull(Device.withText(Device.row(rows, 10), "购买300钻石"));
    }

    /**
     * A VIP without diamonds asks for a girl's contact details; the server answers -104 and
     * NetRequestUtil opens the paywall dialog in its diamond style, with the balance and goods.
     */
    @Test
    public void theServersNoDiamondsAnswerOpensThePaywall() {
        String me = Device.signedIn("2", "28");
        paidOrder("1"); // a month of VIP, with 60 diamonds
        Device.mainScreen();
        Device.waitFor("the list", 10000, () -> Device.screenWith("小雪") != null);
        tapRow(Device.screenWith("小雪"));
        BackendServer.recordVoiceChat(me, Device.top().getIntent().getStringExtra("yunxinAccid"), 180);
        Device.waitFor("the profile", 10000, () -> Device.top().findViewById(R.id.tv_qq) != null
                && Device.top().findViewById(R.id.tv_qq).isShown());
        Device.settle(1000); // the app takes one tap a second
        Device.tap(R.id.tv_qq);
        Device.waitFor("the cost", 10000, () -> Device.dialogWith("查看qq和微信联系方式需要20钻石") != null);
        Device.tap(Device.dialogWith("确定"));
        Device.waitFor("the paywall", 10000, () -> Device.dialogWith("钻石余额：0") != null);
        Device.waitFor("the goods", 10000, () -> Device.dialogWith("300钻石") != null);
    }

    /**
     * WeChat pay. No WeChat app is on this device, so the code says so; WeChat's answer then
     * reaches WXPayEntryActivity: unpaid (-2) leaves the account as it was, paid (0) makes it VIP.
     */
    @Test
    public void weChatPay() {
        String me = Device.signedIn("2", "28");
        mineTab(R.id.rl_buy_vip, VIPCenterActivity.class, "1个月VIP");
        tapRow(Device.screenWith("1个月VIP"));
        Device.tap(Device.dialogWith("微信支付").getRootView().findViewById(R.id.rv_wx_pay));
        Device.waitFor("the toast", 10000, () -> "请您先安装微信客户端！".equals(ShadowToast.getTextOfLatestToast()));
        Order order = BackendServer.lastOrder(me);
        weChatAnswers(order, PayResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        Device.waitFor("the notice", 10000, () -> "-2".equals(order.getClientStatus()));
        assertEquals(0, baseInfo().get("isVip").getAsInt());
        order.paid = true;
        weChatAnswers(order, PayResp.ErrCode.ERR_OK);
        assertNotNull(Device.screenWith("您的订单已支付完成"));
        Device.waitFor("VIP", 10000, () -> baseInfo().get("isVip").getAsInt() == 1);
    }

    /**
     * WeChat pay, the H5 way (the server's wxpay.type "h5"): the order is made for the H5 page, which opens
     * with the referer; the page's 返回 link (to wxpayH5Fail) closes it and the order stays unpaid.
     */
    @Test
    public void weChatPayThroughTheH5Page() throws Exception {
        BackendServer.setWxpayType("h5");
        String me = Device.signedIn("2", "28");
        mineTab(R.id.rl_buy_vip, VIPCenterActivity.class, "1个月VIP");
        tapRow(Device.screenWith("1个月VIP"));
        Device.tap(Device.dialogWith("微信支付").getRootView().findViewById(R.id.rv_wx_pay));
        WxH5PayActivity pay = Device.waitFor(WxH5PayActivity.class);
        Order order = BackendServer.lastOrder(me);
        WebView web = pay.findViewById(R.id.webView_wxpay_h5);
        String base = System.getProperty("api.base");
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(base + "/h5/wxpayH5?payId=" + order.payId, url);
        assertEquals(base, shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        String page;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).header("Referer", base).build()).execute()) {
            page = response.body().string();
        }
        Matcher link = Pattern.compile("href=\"([^\"]*)\"").matcher(page);
        assertTrue(page, link.find());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)); // a tap on 返回
        Device.waitFor("the page to close", 10000, () -> !(Device.top() instanceof WxH5PayActivity));
        assertFalse(order.paid);
        assertEquals(0, baseInfo().get("isVip").getAsInt());
    }

    /** Alipay. The pay task answers 6001 (cancelled); the result goes to the server; no diamonds. */
    @Test
    public void alipayUnpaid() {
        String me = Device.signedIn("2", "28");
        mineTab(R.id.rl_buy_diamond, BuyDiamondActivity.class, "  300钻石");
        tapRow(Device.screenWith("  300钻石"));
        Device.tap(Device.dialogWith("支付宝支付").getRootView().findViewById(R.id.rv_zfb_pay));
        Device.waitFor("the notice", 10000, () -> BackendServer.lastOrder(me) != null
                && !BackendServer.lastOrder(me).getClientStatus().isEmpty());
        assertEquals("resultStatus={6001};memo={用户取消};result={}", BackendServer.lastOrder(me).getClientStatus());
        assertFalse(BackendServer.lastOrder(me).paid);
        assertEquals(0, baseInfo().get("diamondNum").getAsInt());
    }

    /**
     * An anchor withdraws diamonds to Alipay: the code's checks, the amount, the server's
     * refusal of more than the limit, then an accepted application.
     */
    @Test
    public void withdrawal() {
        anchorSignedIn();
        paidOrder("6"); // 1020 diamonds
        Device.mainScreen();
        Device.hostStarts(new Intent(RuntimeEnvironment.getApplication(), WithdrawalActivity.class));
        Device.tap(R.id.iv_ailipay);
        Device.waitFor(AlipayAndBankcardWithdrawalActivity.class);
        Device.waitFor("the limit", 10000, () -> text(R.id.tv_expdesc).toString().startsWith("您最大可提现钻石数量：1020"));
        Device.tap(R.id.tv_ailipay);
        assertEquals("支付宝账户昵称不能为空", ShadowToast.getTextOfLatestToast());
        type(R.id.et_ailipaynikename, "小雪");
        type(R.id.et_ailipay_account, "xiaoxue@example.com");
        type(R.id.et_ailipayname, "王小雪");
        type(R.id.et_diamond_num, "12345678901"); // more digits than an int holds
        assertEquals("输入钻石数量已超本次最大可提现数量", text(R.id.et_ailipay_amount).toString());
        type(R.id.et_diamond_num, "2000");
        assertEquals("输入钻石数量已超本次最大可提现数量", text(R.id.et_ailipay_amount).toString());
        Device.tap(R.id.tv_ailipay);
        Device.waitFor("the refusal", 10000, () -> "提示：-100 可提现钻石不足，您最多可提现1020钻石".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.et_diamond_num, "500");
        assertEquals("50.0", text(R.id.et_ailipay_amount).toString());
        Device.tap(R.id.tv_ailipay);
        Device.waitFor("the success", 10000, () -> Device.screenWith("提现申请已提交") != null);
        assertEquals(520, baseInfo().get("diamondNum").getAsInt());
    }

    /** "提现记录" lists the applications from /v1/withdraw/getWithdrawHistory. */
    @Test
    public void withdrawalHistory() {
        anchorSignedIn();
        paidOrder("6");
        paidOrder("6");
        for (int n = 100; n < 110; n++) { // ten earlier applications: the first one is on the second page
            Device.post("/v1/withdraw/withdrawApply", UserInfoManager.getUserToken(), "diamondNum", "" + n,
                    "aliPayRealName", "王小雪", "aliPayAccount", "xiaoxue@example.com", "aliPayNickName", "小雪");
        }
        Device.post("/v1/withdraw/withdrawApply", UserInfoManager.getUserToken(), "diamondNum", "300",
                "aliPayRealName", "王小雪", "aliPayAccount", "xiaoxue@example.com", "aliPayNickName", "小雪");
        Device.mainScreen();
        Device.hostStarts(new Intent(RuntimeEnvironment.getApplication(), WithdrawalActivity.class));
        Device.tap(R.id.iv_ailipay);
        Device.waitFor(AlipayAndBankcardWithdrawalActivity.class);
        Device.tap(R.id.ll_base_black_change_diamond);
        Device.waitFor(WithDrawalChangeActivity.class);
        Device.waitFor("the history", 10000, () -> Device.screenWith("申请提现钻石数: 300") != null);
        assertNotNull(Device.screenWith("提现总价: 30.00"));
        assertNotNull(Device.screenWith("申请中"));
        RecyclerView rows = loadMore();
        assertEquals(11, rows.getAdapter().getItemCount());
        assertNotNull(Device.withText(Device.row(rows, 10), "申请提现钻石数: 100"));
    }

    /** Withdrawal is for anchors only, and the bank card is not supported: the code's messages. */
    @Test
    public void onlyAnAnchorMayWithdraw() {
        Device.signedIn("1", "22");
        Device.mainScreen();
        Device.hostStarts(new Intent(RuntimeEnvironment.getApplication(), WithdrawalActivity.class));
        Device.tap(R.id.iv_ailipay);
        assertEquals("您还不是主播，只有主播才可以提现呦！", ShadowToast.getTextOfLatestToast());
        Device.tap(R.id.iv_bankcard);
        assertEquals("暂不支持银行卡提现，敬请期待", ShadowToast.getTextOfLatestToast());
        Device.top(WithdrawalActivity.class);
    }

    // ------------------------------------------------------------ helpers

    /** From the app's start: the Mine tab, then that row, until the screen shows that text. */
    private static void mineTab(int row, Class<? extends android.app.Activity> screen, String shown) {
        Device.mainScreen();
        Device.tap(R.id.rl_tab_four);
        Device.tap(row);
        Device.waitFor(screen);
        Device.waitFor(shown, 10000, () -> Device.screenWith(shown) != null);
    }

    /** The account's order for these goods, paid (set here, by the test) and reported as paid. */
    private static void paidOrder(String goodsId) {
        String token = UserInfoManager.getUserToken();
        String payId = Device.post("/v1/pay/wxpayPay", token, "goodsId", goodsId, "payType", "app")
                .getAsJsonObject("data").get("payId").getAsString();
        BackendServer.order(payId).paid = true;
        Device.post("/v1/pay/wxpaySyncNotice", token, "payId", payId, "status", "0");
    }

    /** The WeChat app hands its pay answer back, as its SDK message to <applicationId>.wxapi.WXPayEntryActivity. */
    private static void weChatAnswers(Order order, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = order.payId;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=" + UserInfoManager.getWechatPayAppId();
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.liaohai.sq.wxapi.WXPayEntryActivity")
                .putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        Device.hostStarts(intent);
    }

    /** Signs in on this phone as 小雪, a seeded anchor (phone and SMS code, as LoginActivity does). */
    private static void anchorSignedIn() {
        JsonObject data = Device.phoneSignIn("13800000001");
        UserInfoManager.setUserToken(data.get("token").getAsString());
        UserInfoManager.setUserNimAccid(data.get("yunxinAccid").getAsString());
        UserInfoManager.setUserNimToken(data.get("yunxinToken").getAsString());
    }

    private static JsonObject baseInfo() {
        return Device.post("/v1/user/baseInfo", UserInfoManager.getUserToken()).getAsJsonObject("data");
    }

    private static CharSequence text(int id) {
        return ((TextView) Device.top().findViewById(id)).getText();
    }

    private static void type(int id, String text) {
        Device.type(id, text);
        Device.settle(100);
    }

    /** A pull up at the end of the list in front: its rows, once the next page has come. */
    private static RecyclerView loadMore() {
        RecyclerView rows = Device.top().findViewById(R.id.rv_list);
        int shown = rows.getAdapter().getItemCount();
        ((SmartRefreshLayout) Device.top().findViewById(R.id.smart_refresh)).autoLoadmore();
        Device.waitFor("the next page", 10000, () -> rows.getAdapter().getItemCount() > shown);
        return rows;
    }

    private static void tapRow(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        Device.tap(view);
    }
}
