package com.liaohai.sq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.evranor.makefriends.initial.Activity.SplashActivity;
import com.evranor.makefriends.login.RegisterActivity;
import com.evranor.makefriends.main.MainActivity;
import com.google.gson.JsonObject;
import com.sylavex.lib.UserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The app's start (issues 2 and 3). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void device() {
        Device.boot();
    }

    /** No stored token: Splash shows, then after 1.5 s the registration route opens, with the consent dialog. */
    @Test
    public void withoutATokenSplashOpensRegistration() {
        long started = SystemClock.uptimeMillis();
        assertEquals(SplashActivity.class, Device.launch().getClass());
        Device.waitFor(RegisterActivity.class);
        assertTrue(SystemClock.uptimeMillis() - started >= 1500);
        assertNotNull(Device.dialogWith("同意"));
    }

    /**
     * A stored token: Splash loads the init data and stores its fields, AMap gets a fix from the GPS,
     * the location is submitted and the main screen opens.
     */
    @Test
    public void withATokenSplashLoadsInitDataSubmitsTheFixAndOpensTheMainScreen() {
        Device.signedIn("2", "26");
        String token = UserInfoManager.getUserToken();
        Device.mainScreen();
        assertEquals("service_kefu", UserInfoManager.getYunxinServiceAccid());
        assertEquals(2, UserInfoManager.getUserSex());
        assertTrue(UserInfoManager.getInitData().contains("showUiType"));
        JsonObject me = Device.post("/v1/user/baseInfo", token).getAsJsonObject("data");
        assertTrue(me.get("lat").getAsString(), me.get("lat").getAsString().startsWith("30.2"));
        assertTrue(me.get("long").getAsString(), me.get("long").getAsString().startsWith("120.1"));
    }

    /**
     * Without a fix AMap reports an error and the code's own failure path runs: its dialog, whose
     * "以后再说" opens the main screen, or AMapUtil's toast and the main screen. No location is sent.
     */
    @Test
    public void withoutAFixTheFailurePathStillReachesTheMainScreen() {
        Device.signedIn("1", "22");
        String token = UserInfoManager.getUserToken();
        Device.noGpsFix();
        Device.launch();
        Device.waitFor("a way on", 60000, () -> Device.dialogWith("以后再说") != null || Device.top() instanceof MainActivity);
        if (Device.dialogWith("以后再说") != null) {
            Device.tap(Device.dialogWith("以后再说"));
        } else {
            assertEquals("位置消息获取失败", ShadowToast.getTextOfLatestToast());
        }
        Device.waitFor(MainActivity.class);
        assertEquals("", Device.post("/v1/user/baseInfo", token).getAsJsonObject("data").get("lat").getAsString());
    }
}
