package com.liaohai.sq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.TextView;

import com.evranor.makefriends.login.RegisterActivity;
import com.evranor.makefriends.main.MainActivity;
import com.evranor.makefriends.main.ReceiveMatchActivity;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.avchatkit.activity.AVChatStandInActivity;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.ImServerStandIn;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.project.module_sixth.home.activity.SixthUserDetailActivity;
import com.sylavex.lib.UserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;
import unnamed.AskMessageAttachment;
import unnamed.PrefsUtil;

/** Chat, the message tab, incoming messages and notices, and calls through NetEase IM. */
@RunWith(RobolectricTestRunner.class)
public class ImTest {

    /** seeded users: 小雪 (a woman) and 阿杰 (a man whose calls cost nothing) */
    private static final String XIAOXUE = "u100001";
    private static final String AJIE = "u100006";

    @Before
    public void device() {
        Device.boot();
    }

    private static String signedIn(String sex) {
        return Device.signedIn(sex, "24");
    }

    /** Taps the list row that shows that text. */
    private static void tapRow(String text) {
        Device.waitFor(text, 15000, () -> Device.screenWith(text) != null);
        Device.tap(Device.row(Device.screenWith(text)));
    }

    /** A woman opens 阿杰's page from her "热门" list. */
    private static String openAjiesPage() {
        String me = signedIn("1");
        Device.mainScreen();
        tapRow("阿杰");
        Device.waitFor(SixthUserDetailActivity.class);
        Device.waitFor("阿杰's details", 15000, () -> Device.screenWith("阿杰") != null);
        Device.settle(1100);
        return me;
    }

    @Test
    public void aChatOpensFromAUsersPageAndASentTextIsListedInTheSessionAndTheMessageTab() {
        String me = openAjiesPage();
        Device.tap(R.id.ll_chat);
        P2PMessageActivity chat = Device.waitFor(P2PMessageActivity.class);
        ((EditText) chat.findViewById(R.id.nim_session_input)).setText("你好，阿杰");
        Device.tap(R.id.nim_session_send);
        assertNotNull(Device.screenWith("你好，阿杰"));
        Device.back();
        Device.back();
        Device.tap(R.id.rl_tab_third);
        assertNotNull(Device.screenWith("你好，阿杰"));
        assertNotNull("the contact's name, from the server's account", Device.screenWith("阿杰"));
        assertEquals("你好，阿杰", ImServerStandIn.queryMessages(AJIE, me).get(0).getContent());
    }

    /** The badge counts it, the banner shows who wrote what, and a tap on the banner opens that chat. */
    @Test
    public void anIncomingMessageRaisesTheUnreadCountAndShowsTheBanner() {
        ShadowChoreographer.setPaused(true); // frames follow the clock: the banner stays its 3.5 s
        String me = signedIn("2");
        Device.mainScreen();
        Map<String, Object> sender = new HashMap<>();
        sender.put("userAvatar", System.getProperty("api.base") + "/files/seed/" + XIAOXUE + "/avatar.png");
        sender.put("userAge", 22);
        ImServerStandIn.deliverText(XIAOXUE, "小雪", me, "在吗？", sender);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView badge = Device.top().findViewById(R.id.tv_message_num_second);
        assertTrue(badge.isShown());
        assertEquals("1", badge.getText().toString());
        View banner = Device.top().findViewById(R.id.rl_new_msg);
        assertTrue(banner.isShown());
        assertEquals("小雪", ((TextView) banner.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("在吗？", ((TextView) banner.findViewById(R.id.tv_content)).getText().toString());
        Device.tap(banner);
        Device.waitFor(P2PMessageActivity.class);
        assertNotNull(Device.screenWith("在吗？"));
    }

    /**
     * An ask card and a call record from 小雪, opened from the default UI's message tab: the card shows
     * its question and answers; the record shows once (one card, one duration), its time readable on it.
     */
    @Test
    public void aCustomMessageRendersThroughItsRegisteredViewHolder() {
        BackendServer.setShowUiType("b");
        String me = signedIn("2");
        Device.mainScreen();
        AskMessageAttachment ask = new AskMessageAttachment();
        ask.setJson("{\"id\":1,\"title\":\"你平时喜欢做什么？\",\"answers\":[{\"text\":\"看电影\"},{\"text\":\"运动\"}]}");
        ImServerStandIn.deliverCustom(XIAOXUE, "小雪", me, "", ask.toJson(false), null);
        ImServerStandIn.deliverCallRecord(XIAOXUE, "小雪", me, AVChatRecordState.Success, 65);
        Device.tap(R.id.rl_tab_third);
        tapRow("小雪");
        Device.waitFor(P2PMessageActivity.class);
        assertNotNull(Device.screenWith("你平时喜欢做什么？"));
        assertNotNull(Device.screenWith("看电影"));
        List<View> durations = new ArrayList<>();
        Device.first(Device.top().getWindow().getDecorView(), v -> Device.showing("01:05").test(v) && !durations.add(v)); // each one seen
        assertEquals(1, durations.size());
        TextView time = (TextView) Device.screenWith("通话时间 01:05");
        View card = time;
        while (!(card.getBackground() instanceof ColorDrawable)) {
            card = (View) card.getParent();
        }
        assertNotEquals(((ColorDrawable) card.getBackground()).getColor(), time.getCurrentTextColor());
    }

    /**
     * A match invitation opens ReceiveMatchActivity with the inviter; a like there reaches the
     * server, and answering calls the inviter.
     */
    @Test
    public void anIncomingMatchNotificationOpensReceiveMatchActivity() {
        String me = signedIn("1");
        Device.mainScreen();
        ImServerStandIn.deliverNotification(AJIE, me, "{\"actionType\":\"voiceChat\",\"fromUserAvatar\":\"\","
                + "\"fromUserName\":\"阿杰\",\"fromUid\":\"100006\",\"fromYunxinAccid\":\"" + AJIE + "\","
                + "\"age\":26,\"location\":\"杭州\",\"isVip\":0}");
        Device.waitFor(ReceiveMatchActivity.class);
        assertNotNull(Device.screenWith("阿杰"));
        Device.tap(R.id.iv_like);
        Device.waitFor("the like", 10000, () -> Device.post("/v1/ta/detail", UserInfoManager.getUserToken(),
                "yunxinAccid", AJIE).getAsJsonObject("data").get("isLike").getAsBoolean());
        Device.tap(R.id.receive);
        Device.waitFor(AVChatStandInActivity.class);
        assertEquals(AJIE, AVChatKit.getLastCallAccount());
        assertNotNull(Device.screenWith("正在呼叫 阿杰"));
        Device.tap(R.id.nim_avchat_hangup);
    }

    @Test
    public void aCallFromAUsersPageReachesTheCallWithThatAccount() {
        openAjiesPage();
        Device.tap(R.id.ll_voice);
        Device.waitFor(AVChatStandInActivity.class);
        assertEquals(AJIE, AVChatKit.getLastCallAccount());
        assertNotNull(Device.screenWith("正在呼叫 阿杰"));
        Device.tap(R.id.nim_avchat_hangup); // the call ends (AVChatManager outlives the test)
    }

    /** A folded call floats over the main screen with its running time; a tap shows it again, a hang-up ends both. */
    @Test
    public void aFoldedCallFloatsOverTheMainScreenUntilItIsHungUp() {
        openAjiesPage();
        Device.tap(R.id.ll_voice);
        Device.waitFor(AVChatStandInActivity.class);
        long call = AVChatManager.getInstance().getCurrentChatId();
        Device.tap(Device.screenWith("收起"));
        Device.back();
        Device.waitFor(MainActivity.class);
        assertTrue(floatWindow().isShown());
        Chronometer time = floatWindow().findViewById(R.id.chronometer_audio_time);
        String shown = time.getText().toString();
        Device.settle(1500);
        assertTrue(shown, !shown.equals(time.getText().toString()));
        Device.tap(floatWindow());
        Device.waitFor(AVChatStandInActivity.class);
        assertEquals(call, AVChatManager.getInstance().getCurrentChatId());
        Device.tap(R.id.nim_avchat_hangup);
        assertNull(floatWindow());
        assertFalse(UserInfoManager.getIsChatingAudio());
    }

    /** The floating call window over the app's screens, or null. */
    private static View floatWindow() {
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View view : Shadow.<ShadowWindowManagerImpl>extract(windows).getViews()) {
            if (view.findViewById(R.id.chronometer_audio_time) != null) {
                return view;
            }
        }
        return null;
    }

    /** Missed calls from others are kept in "ChatRecordInfolist" with the caller; a call that took place is not. */
    @Test
    public void missedCallsAreKept() {
        String me = signedIn("2");
        Device.mainScreen();
        ImServerStandIn.deliverCallRecord(XIAOXUE, "小雪", me, AVChatRecordState.Missed, 0);
        ImServerStandIn.deliverCallRecord(XIAOXUE, "小雪", me, AVChatRecordState.Success, 60);
        Device.settle(300);
        String kept = PrefsUtil.getString("ChatRecordInfolist");
        assertTrue(kept, kept.contains("\"yunxinAccid\":\"" + XIAOXUE + "\"") && kept.contains("小雪"));
        assertEquals(kept, 1, kept.split("yunxinAccid").length - 1);
    }

    @Test
    public void aKickOutFromAnotherClientLogsOut() {
        signedIn("2");
        Device.mainScreen();
        ImServerStandIn.endSession(StatusCode.KICK_BY_OTHER_CLIENT);
        Device.waitFor(RegisterActivity.class);
        assertEquals("登录连接失败，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(ImServerStandIn.loggedInAccount());
        assertEquals("", UserInfoManager.getUserToken());
    }

    /**
     * A refreshed token logs the IM in again: after a stale token (NetRequestUtil; the sign-in is
     * stored after the process started, so the IM is not logged in before) and after PWD_ERROR (MainActivity).
     */
    @Test
    public void theImLogsInAgainAfterATokenRefresh() {
        String me = Device.signedIn("2", "24");
        BackendServer.expireTokens();
        Device.mainScreen();
        assertEquals(me, ImServerStandIn.loggedInAccount());
        String token = UserInfoManager.getUserToken();
        ImServerStandIn.endSession(StatusCode.PWD_ERROR);
        Device.waitFor("the IM login", 10000, () -> me.equals(ImServerStandIn.loggedInAccount()));
        assertTrue(!token.equals(UserInfoManager.getUserToken()));
    }
}
