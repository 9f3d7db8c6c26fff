package com.liaohai.sq;

import com.blankj.utilcode.util.EncryptUtils;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.evranor.makefriends.login.RegisterActivity;
import com.google.gson.JsonObject;
import com.netease.nimlib.ImServerStandIn;
import com.qmuiteam.qmui.widget.tab.QMUITabView;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.activity.AboutActivity;
import com.sylavex.lib.activity.AnchorApplyActivity;
import com.sylavex.lib.activity.BuyDiamondActivity;
import com.sylavex.lib.activity.CallActivity;
import com.sylavex.lib.activity.ChangePasswordActivity;
import com.sylavex.lib.activity.FeedBackActivity;
import com.sylavex.lib.activity.MyBlackListActivity;
import com.sylavex.lib.activity.RelatedUserActivity;
import com.sylavex.lib.activity.SettingActivity;
import com.sylavex.lib.activity.VIPCenterActivity;
import com.sylavex.lib.activity.VideoPlayActivity;
import com.sylavex.lib.activity.WebViewActivity;
import com.sylavex.lib.okgoutils.utils.StringArraySortUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Notices, settings and the in-app web page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static final String BASE = System.getProperty("api.base");
    private String me;
    private String token;

    @Before
    public void device() {
        Device.boot();
    }

    /** A phone signed in with that sex. */
    private void signedIn(String sex) {
        me = Device.signedIn(sex, "28");
        token = UserInfoManager.getUserToken();
    }

    /** Another phone's account: {token, IM account}. */
    private static String[] other(String sex) {
        JsonObject data = Device.signUp(sex, "24");
        return new String[]{data.get("token").getAsString(), data.get("yunxinAccid").getAsString()};
    }

    private static String id(String accid) {
        return accid.substring(1);
    }

    private static String name(String accid) {
        return "用户" + id(accid);
    }

    /** A tap at a person's pace: ViewClickUtil takes one tap a second. */
    private static void press(int id) {
        Device.settle(1000);
        Device.tap(id);
    }

    private static void press(View view) {
        Device.settle(1000);
        Device.tap(view);
    }

    /** The main screen's Mine tab. */
    private static void mine() {
        Device.mainScreen();
        Device.tap(R.id.rl_tab_four);
    }

    private static void settings() {
        mine();
        press(R.id.rl_system_setting);
        Device.waitFor(SettingActivity.class);
        Device.settle(500);
    }

    /** The app built for debugging (AppUtils.isAppDebug), where Settings shows 退出登录 and 注销账号. */
    private static void debugBuild() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg)
                .applicationInfo.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    }

    /** The list row showing that text. */
    private static View row(String text) {
        View view = Device.screenWith(text);
        assertNotNull(text, view);
        return Device.row(view);
    }

    private static int rows(int recyclerId) {
        return ((RecyclerView) Device.top().findViewById(recyclerId)).getAdapter().getItemCount();
    }

    /** A tap on the tab with that index in the top tab bar in front. */
    private static void tapTopTab(int index) {
        List<View> tabs = new ArrayList<>();
        collect(Device.top().getWindow().getDecorView(), QMUITabView.class, tabs);
        Device.touch(tabs.get(index));
    }

    private static void collect(View view, Class<?> type, List<View> out) {
        if (type.isInstance(view) && view.isShown()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    // ------------------------------------------------------------ notices

    /** A "liked" notice shows the dot on the 通知 page; its row opens 谁喜欢我 after /v1/user/baseInfo. */
    @Test
    public void noticesHub() {
        signedIn("2");
        String[] fan = other("1");
        Device.post("/v1/ta/like", fan[0], "id", id(me), "status", "1");
        Device.mainScreen();
        Device.tap(R.id.rl_tab_third);
        tapTopTab(1);
        View dot = Device.top().findViewById(R.id.view_like_me_tag);
        assertFalse(dot.isShown());
        ImServerStandIn.deliverNotification("service_notice", me, "{\"actionType\":\"liked\"}");
        Device.settle(300);
        assertTrue(dot.isShown());
        press(R.id.rl_notice_like_me);
        Device.waitFor(RelatedUserActivity.class);
        Device.waitFor("the liker", 10000, () -> Device.screenWith(name(fan[1])) != null);
        assertNotNull(Device.screenWith("谁喜欢我"));
    }

    /**
     * A visitor is listed in 我的访客 (type 4); she is liked there with /v1/ta/like, and in
     * 我喜欢谁 (type 1) unliked: she leaves the list and the server's list.
     */
    @Test
    public void likesAndVisitors() {
        signedIn("2");
        String[] visitor = other("1");
        Device.post("/v1/ta/detail", visitor[0], "yunxinAccid", me);
        mine();
        press(R.id.ll_my_visitors);
        Device.waitFor("the visitor", 10000, () -> Device.top() instanceof RelatedUserActivity
                && Device.screenWith(name(visitor[1])) != null);
        Device.tap(row(name(visitor[1])).findViewById(R.id.img_like_other));
        Device.waitFor("the like on the server", 10000, () -> iLike() == 1);
        Device.back();
        press(R.id.ll_my_like);
        Device.waitFor("the liked user", 10000, () -> Device.top() instanceof RelatedUserActivity
                && Device.screenWith(name(visitor[1])) != null);
        Device.tap(row(name(visitor[1])).findViewById(R.id.img_cancel_like));
        Device.waitFor("the row to go", 10000, () -> Device.screenWith(name(visitor[1])) == null);
        assertEquals(0, iLike());
    }

    /** How many users I like, as the server holds it. */
    private int iLike() {
        return Device.post("/v1/user/getRelatedUserList", token, "type", "1", "page", "1").getAsJsonArray("data").size();
    }

    /**
     * 谁喜欢我 (type 2) shows a non-VIP 3 of 4 likers; one is liked back; 开通VIP查看更多 checks
     * /v1/user/baseInfo and opens the pay dialog.
     */
    @Test
    public void likersOfANonVip() {
        signedIn("2");
        for (int i = 0; i < 4; i++) {
            Device.post("/v1/ta/like", other("1")[0], "id", id(me), "status", "1");
        }
        mine();
        press(R.id.ll_like_me);
        Device.waitFor("the likers", 10000, () -> Device.top() instanceof RelatedUserActivity && rows(R.id.rv_related_user) > 0);
        assertEquals(3, rows(R.id.rv_related_user));
        RecyclerView list = Device.top().findViewById(R.id.rv_related_user);
        Device.tap(list.getChildAt(0).findViewById(R.id.img_like_other));
        Device.waitFor("the like on the server", 10000, () -> iLike() == 1);
        press(R.id.ll_see_more);
        Device.waitFor("the pay dialog", 10000, () -> Device.dialogWith("微信支付") != null);
    }

    /** 招呼通知 lists the accounts that greeted me (/v1/ta/greet): a non-VIP sees 9 of 10, 查看更多 opens the pay dialog. */
    @Test
    public void greetingsReceived() {
        signedIn("2");
        String greeter = null;
        for (int i = 0; i < 10; i++) {
            String[] other = other("1");
            Device.post("/v1/ta/greet", other[0], "id", id(me));
            greeter = other[1];
        }
        Device.mainScreen();
        Device.tap(R.id.rl_tab_third);
        tapTopTab(1);
        press(R.id.rl_notice_hi);
        Device.waitFor(CallActivity.class);
        Device.waitFor("the greetings", 10000, () -> rows(R.id.rv_call) > 0);
        assertNotNull(Device.screenWith("10"));
        assertEquals(9, rows(R.id.rv_call));
        assertNotNull(Device.screenWith(name(greeter)));
        Device.tap(Device.screenWith("查看更多"));
        Device.waitFor("the pay dialog", 10000, () -> Device.dialogWith("微信支付") != null);
    }

    // ------------------------------------------------------------ settings

    /**
     * The location-roam switch shows the server's state and turns it off there; 检查更新
     * calls Bugly's Beta, which here is not set up (see the report) and shows nothing.
     */
    @Test
    public void locationRoamSwitchAndUpdateCheck() {
        signedIn("2");
        settings();
        assertFalse(Device.top().findViewById(R.id.img_roam_switch).isSelected());
        Device.tap(R.id.img_roam_switch);
        Device.waitFor("roaming off on the server", 10000, () -> "0".equals(Device.post("/v1/messageHelper/getSwitchData", token)
                .getAsJsonObject("data").get("locationRoam").getAsString()));
        Device.tap(R.id.rv_update);
        Device.settle(1000);
        assertTrue(Device.top() instanceof SettingActivity);
    }

    /** 关于我们 shows the app and the service details of the init data; the agreement rows open their pages. */
    @Test
    public void aboutAndAgreements() {
        signedIn("2");
        settings();
        Device.tap(R.id.rv_about_us);
        Device.waitFor(AboutActivity.class);
        assertNotNull(Device.screenWith("v1.0.1"));
        assertNotNull(Device.screenWith("客服电话：400-800-8000"));
        assertNotNull(Device.screenWith("客服QQ：800800800"));
        assertNotNull(Device.screenWith("客服微信：kefu_standin"));
        assertNotNull(Device.screenWith("工作时间：09:00-21:00"));
        Device.back();
        Device.tap(R.id.rv_user_protocol);
        WebViewActivity web = Device.waitFor(WebViewActivity.class);
        assertEquals(BASE + "/h5/userAgreement", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertNotNull(Device.screenWith("用户协议"));
        Device.back();
        Device.tap(R.id.rv_user_policy);
        web = Device.waitFor(WebViewActivity.class);
        assertEquals(BASE + "/h5/privacyAgreement", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** A blocked user (/v1/user/ban status 1: the app has no block action) is listed; 移出黑名单 removes her. */
    @Test
    public void unblockRemovesTheUserFromTheList() {
        signedIn("2");
        String blocked = other("1")[1];
        Device.post("/v1/user/ban", token, "banedAccid", blocked, "status", "1");
        settings();
        Device.tap(R.id.rl_my_black_list);
        Device.waitFor(MyBlackListActivity.class);
        Device.waitFor("the blocked user", 10000, () -> Device.screenWith(name(blocked)) != null);
        press(row(name(blocked)).findViewById(R.id.tv_cancel_blacklist));
        Device.waitFor("the row to go", 10000, () -> Device.screenWith(name(blocked)) == null);
        assertEquals("对方已移出黑名单。", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Device.post("/v1/user/getBanList", token, "page", "1").getAsJsonArray("data").size());
    }

    /** In a debug build 退出登录 shows; confirmed, it logs the IM out, leaves no token and shows registration. */
    @Test
    public void logOutLeavesNoTokenAndShowsRegistration() {
        signedIn("2");
        debugBuild();
        settings();
        Device.tap(R.id.tv_log_out);
        Device.tap(Device.dialogWith("确定"));
        Device.waitFor(RegisterActivity.class);
        assertEquals("", UserInfoManager.getUserToken());
        assertNull(ImServerStandIn.loggedInAccount());
    }

    /** 注销账号, confirmed, deletes the account on the server (its token is refused) and logs out. */
    @Test
    public void deleteAccount() {
        signedIn("2");
        debugBuild();
        settings();
        Device.tap(R.id.tv_cancellation);
        Device.tap(Device.dialogWith("确定"));
        Device.waitFor(RegisterActivity.class);
        assertEquals(-999, Device.post("/v1/user/baseInfo", token).get("code").getAsInt());
        assertEquals("", UserInfoManager.getUserToken());
    }

    /** Feedback, started as the host starts it (its Settings row is hidden), posts /v1/ext/complain. */
    @Test
    public void feedback() {
        signedIn("2");
        Device.mainScreen();
        Device.hostStarts(new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class));
        assertNotNull(Device.screenWith("客服电话：400-800-8000"));
        Device.type(R.id.et_nick_name, "13800000000");
        Device.type(R.id.ed_content, "希望增加夜间模式");
        press(R.id.tv_save_person_data);
        Device.waitFor("the answer", 10000, () -> !(Device.top() instanceof FeedBackActivity));
        assertEquals("提交成功，如有疑问，可以拨打我们的客服电话咨询。", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Change password, started as the host starts it, sends the new password as "phone" to
     * /v1/user/bindPhone (the only endpoint it has), which refuses it: the screen stays, nothing changes.
     */
    @Test
    public void changePasswordSendsThePasswordAsAPhoneNumberAndIsRefused() {
        signedIn("2");
        Device.mainScreen();
        Device.hostStarts(new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class));
        Device.type(R.id.et_password, "secret88");
        Device.type(R.id.et_next_password, "secret88");
        Device.tap(R.id.tv_chenge_password);
        Device.waitFor("the answer", 10000, () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("手机号格式不正确"));
        assertTrue(Device.top() instanceof ChangePasswordActivity);
        assertEquals(0, Device.post("/v1/user/baseInfo", token).getAsJsonObject("data").get("phoneAuth").getAsInt());
    }

    // ------------------------------------------------------------ web page and video

    /** The web page of 主播认证 (Mine tab of a woman), as MineFragment opens it. */
    private static WebView anchorPage() {
        press(R.id.rl_my_anchor);
        return Device.waitFor(WebViewActivity.class).findViewById(R.id.webView);
    }

    /**
     * The page of the app's own domain is loaded with the signed headers; links with
     * anchorApply, vipPay and diamondPay, as the WebViewClient gets them on a tap, open their screens.
     */
    @Test
    public void theWebPageIsSignedAndItsThreeRoutedLinksOpenTheirScreens() {
        signedIn("1");
        mine();
        WebView page = anchorPage();
        assertEquals(BASE + "/h5/anchorApply", shadowOf(page).getLastLoadedUrl());
        Map<String, String> headers = new HashMap<>(shadowOf(page).getLastAdditionalHttpHeaders());
        assertEquals(token, headers.get("TOKEN"));
        String sign = headers.remove("SIGN");
        assertEquals(EncryptUtils.encryptMD5ToString(StringArraySortUtil.gtStitchingString(headers)).toLowerCase(), sign);
        String[] links = {"/h5/anchorApply/apply", "/h5/vipPay", "/h5/diamondPay"};
        Class<?>[] screens = {AnchorApplyActivity.class, VIPCenterActivity.class, BuyDiamondActivity.class};
        for (int i = 0; i < links.length; i++) {
            if (i > 0) {
                Device.back();
                page = anchorPage();
            }
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, BASE + links[i]);
            Class<?> screen = screens[i];
            Device.waitFor(screen.getSimpleName(), 10000, () -> screen.isInstance(Device.top()));
        }
    }

    /**
     * An APK the page links to is downloaded into the app's files and handed to the installer
     * through the FileProvider com.sylavex.penguin.fileprovider.
     */
    @Test
    public void anApkDownloadGoesToTheInstallerThroughTheFileProvider() throws Exception {
        signedIn("1");
        byte[] apk = "PK\u0003\u0004 an app".getBytes("UTF-8");
        String url = upload("/app/latest.apk", apk);
        ComponentName installer = new ComponentName("com.android.packageinstaller", Activity.class.getName());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("content");
        filter.addDataType("application/vnd.android.package-archive");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(installer, filter);
        mine();
        WebView page = anchorPage();
        shadowOf(page).getDownloadListener().onDownloadStart(url, "", "", "application/vnd.android.package-archive", apk.length);
        Device.waitFor("the installer", 10000, () -> Device.top().getClass() == Activity.class);
        Intent install = Device.top().getIntent();
        assertEquals("com.sylavex.penguin.fileprovider", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
        try (Cursor file = RuntimeEnvironment.getApplication().getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("latest.apk", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(apk.length, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /** A file put on the backend's file store as the Upyun upload does it; its URL. */
    private String upload(String saveKey, byte[] data) throws Exception {
        JsonObject sign = Device.post("/v1/upyun/getSignData", token, "uri", "/mf-av", "saveKey", saveKey).getAsJsonObject("data");
        Request request = new Request.Builder().url(BASE + "/upload/mf-av")
                .header("X-Upyun-Policy", sign.get("policy").getAsString())
                .header("Authorization", "UPYUN " + sign.get("operator").getAsString() + ":" + sign.get("sign").getAsString())
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), data)).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return com.google.gson.JsonParser.parseString(response.body().string()).getAsJsonObject().get("url").getAsString();
        }
    }

    /** A video dynamic's play button opens VideoPlayActivity, whose CustomVideoView plays that path. */
    @Test
    public void aVideoPlaysThePathItIsGiven() {
        signedIn("2");
        String url = BASE + "/files/video/walk.mp4";
        Device.post("/v1/action/submit", other("1")[0], "type", "video", "title", "散步",
                "imageVideoJson", "{\"url\":\"" + url + "\",\"firstFrameUrl\":\"\"}");
        Device.mainScreen();
        Device.tap(R.id.rl_tab_second);
        Device.waitFor("the dynamic", 10000, () -> Device.screenWith("散步") != null);
        press(row("散步").findViewById(R.id.rl_video));
        VideoPlayActivity player = Device.waitFor(VideoPlayActivity.class);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals(url, video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
