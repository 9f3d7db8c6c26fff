package com.liaohai.sq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.evranor.makefriends.initial.Activity.SplashActivity;
import com.evranor.makefriends.login.LoginActivity;
import com.evranor.makefriends.login.RegisterActivity;
import com.evranor.makefriends.main.MainActivity;
import com.google.gson.JsonObject;
import com.netease.nimlib.ImServerStandIn;
import com.netease.nimlib.sdk.StatusCode;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stub.backend.BackendServer;

/** Registration, phone sign-in, consent and the session rules. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static final String PHONE = "13800138000";

    @Before
    public void device() {
        Device.boot();
    }

    /** The registration screen with the consent dialog, as a first start shows it. */
    private static void registrationScreen() {
        Device.launch();
        Device.waitFor(RegisterActivity.class);
        Device.waitFor("the consent dialog", 5000, () -> Device.dialogWith("同意") != null);
    }

    /** The link opens WebViewActivity on the backend's /h5/ page of that title; back returns. */
    private static void opensPage(String link, String path, String title) throws Exception {
        Device.tap(Device.dialogWith(link));
        WebViewActivity web = Device.waitFor(WebViewActivity.class);
        assertNotNull(Device.screenWith(title));
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(System.getProperty("api.base") + path, url);
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, page.code());
        }
        Device.back();
        Device.waitFor(RegisterActivity.class);
    }

    /** Both links show the agreements; "不同意" restarts the app, "同意" closes the dialog. */
    @Test
    public void consentLinksShowTheAgreementsDisagreeRestartsAgreeCloses() throws Exception {
        registrationScreen();
        opensPage("《用户协议》", "/h5/userAgreement", "用户协议");
        opensPage("《隐私政策》", "/h5/privacyAgreement", "隐私权政策");
        RegisterActivity first = Device.top(RegisterActivity.class);
        Device.tap(Device.dialogWith("不同意"));
        Device.waitFor("the app again", 5000, () -> Device.top() instanceof SplashActivity);
        Device.waitFor("a new registration screen", 5000, () -> Device.top() instanceof RegisterActivity && Device.top() != first);
        Device.waitFor("the consent dialog", 5000, () -> Device.dialogWith("同意") != null);
        Device.tap(Device.dialogWith("同意"));
        assertNull(Device.dialogWith("同意"));
        assertNotNull(Device.screenWith("一键注册"));
    }

    /** Male, the age flung to 18, "一键注册": account, init data, IM login, location, main screen. */
    @Test
    public void oneKeyRegistrationSignsUpLogsInToImAndOpensTheMainScreen() {
        registrationScreen();
        Device.tap(Device.dialogWith("同意"));
        Device.tap(R.id.img_male);
        fling(Device.top().findViewById(R.id.picker_horizontal));
        Device.tap(R.id.tv_one_key_register);
        Device.waitFor("the main screen", 20000, () -> Device.top() instanceof MainActivity);
        assertSignedIn("2", "18", 0);
    }

    /** Female, 18, "手机号注册": LoginActivity; the SMS code the phone got signs the user up; same chain. */
    @Test
    public void phoneSignInWithTheSmsCodeOpensTheMainScreen() {
        loginScreen();
        Device.type(R.id.et_phone, PHONE);
        Device.tap(R.id.tv_send_check_code);
        Device.waitFor("the code", 5000, () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        Device.type(R.id.et_check_code, BackendServer.lastSmsCode(PHONE));
        Device.tap(R.id.tv_login);
        Device.waitFor("the main screen", 20000, () -> Device.top() instanceof MainActivity);
        assertSignedIn("1", "18", 1);
    }

    /** A wrong SMS code: the server's message shows and the user stays on the sign-in screen. */
    @Test
    public void aWrongSmsCodeShowsTheServersMessage() {
        LoginActivity login = loginScreen();
        Device.type(R.id.et_phone, PHONE);
        Device.tap(R.id.tv_send_check_code);
        Device.waitFor("the code", 5000, () -> BackendServer.lastSmsCode(PHONE) != null);
        String wrong = BackendServer.lastSmsCode(PHONE).equals("111111") ? "222222" : "111111";
        Device.type(R.id.et_check_code, wrong);
        Device.tap(R.id.tv_login);
        Device.waitFor("the answer", 5000, () -> ShadowToast.getTextOfLatestToast().contains("验证码错误"));
        assertEquals("提示：-100 验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserInfoManager.getUserToken());
        assertEquals(login, Device.settle(500));
    }

    /** An empty, then a short phone: the code's own messages, and no code is sent. */
    @Test
    public void anEmptyOrShortPhoneGetsNoCode() {
        loginScreen();
        Device.tap(R.id.tv_send_check_code);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        Device.type(R.id.et_phone, "1380013");
        Device.tap(R.id.tv_send_check_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(BackendServer.lastSmsCode("1380013"));
    }

    /** -999 then -102 (the server no longer knows the stored token): the user is cleared, registration opens. */
    @Test
    public void aTokenTheServerRefusesClearsTheUserAndReopensRegistration() {
        Device.signedIn("2", "25");
        BackendServer.reset();
        Device.launch();
        Device.waitFor(RegisterActivity.class);
        assertEquals("提示：-102 登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserInfoManager.getUserToken());
    }

    /** An IM kick-out while the main screen is up: IM logout, the user cleared, the app restarts to registration. */
    @Test
    public void anImKickOutLogsOut() {
        Device.signedIn("1", "28");
        Device.mainScreen();
        ImServerStandIn.endSession(StatusCode.KICK_BY_OTHER_CLIENT);
        Device.waitFor("registration", 10000, () -> Device.top() instanceof RegisterActivity);
        assertEquals("登录连接失败，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(ImServerStandIn.loggedInAccount());
        assertEquals("", UserInfoManager.getUserToken());
    }

    /** LoginActivity, opened from registration with female and age 18 chosen. */
    private static LoginActivity loginScreen() {
        registrationScreen();
        Device.tap(Device.dialogWith("同意"));
        Device.tap(R.id.img_female);
        fling(Device.top().findViewById(R.id.picker_horizontal));
        Device.tap(Device.screenWith("手机号注册"));
        LoginActivity login = Device.waitFor(LoginActivity.class);
        assertNotNull(Device.screenWith("手机号注册"));
        return login;
    }

    /** A quick downward swipe over the picker, as far as it goes: the first age. */
    private static void fling(View picker) {
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 60, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 115, 0));
        Device.settle(200);
    }

    /** Token and IM account stored and logged in; the server holds the sex, age and the GPS fix. */
    private static void assertSignedIn(String sex, String age, int phoneAuth) {
        assertEquals(UserInfoManager.getUserNimAccid(), ImServerStandIn.loggedInAccount());
        assertEquals("service_kefu", UserInfoManager.getYunxinServiceAccid());
        JsonObject me = Device.post("/v1/user/baseInfo", UserInfoManager.getUserToken()).getAsJsonObject("data");
        assertEquals(UserInfoManager.getUserNimAccid(), me.get("yunxinAccid").getAsString());
        assertEquals(sex, me.get("sex").getAsString());
        assertEquals(age, me.get("age").getAsString());
        assertEquals(phoneAuth, me.get("phoneAuth").getAsInt());
        assertTrue(me.get("lat").getAsString(), me.get("lat").getAsString().startsWith("30.2"));
    }
}
