package com.liaohai.sq;

import static com.liaohai.sq.Device.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.avchatkit.activity.AVChatStandInActivity;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.ImServerStandIn;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.project.module_sixth.home.activity.SixthUserDetailActivity;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.activity.QuickMessageActivity;
import com.sylavex.lib.activity.VideoPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendServer;
import stub.backend.Order;

/** A user's page: profile, like, contact details, calls and quick replies. */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {

    /** 小雪, the first seed: online, an anchor, with three photos and her contact details. */
    private static final String XIAOXUE = "u100001";
    /** 晓晴: an offline anchor. */
    private static final String XIAOQING = "u100003";

    @Before
    public void device() {
        Device.boot();
    }

    /**
     * Name, age, price, place, the detail fields, the album, the anchor tip, her voice intro
     * playing and her videos.
     */
    @Test
    public void herPageShowsHerProfileAlbumVoiceIntroAndVideos() {
        String her = Device.phoneSignIn("13800000001").get("token").getAsString();
        Device.post("/v1/user/changeInfo", her, "newInfoJson", "{\"voiceDescInfo\":{\"url\":\"/voice/a.aac\",\"dur\":\"3\"}}");
        Device.post("/v1/action/submit", her, "type", "video", "title", "海边",
                "imageVideoJson", "{\"url\":\"/video/a.mp4\",\"firstFrameUrl\":\"/video/a.png\"}");
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Device.signedIn("2", "28");
        Device.mainScreen();
        SixthUserDetailActivity page = openUser("小雪");
        for (String text : new String[]{"22", "20钻石/分钟", "杭州", "id: 100001", "喜欢旅行和拍照", "身高： 161cm",
                "生日： 2002-12-05", "职业： 自由职业者", "3 s"}) {
            assertNotNull(text, Device.screenWith(text));
        }
        assertNotNull(Device.first(page.findViewById(R.id.banner_user_album),
                v -> v instanceof TextView && ((TextView) v).getText().toString().matches("[123]/3")));
        Device.tap(page.findViewById(R.id.iv_anchor_auth));
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        assertEquals("主播认证", ((TextView) tip.getContentView()).getText().toString());
        tip.dismiss();

        Device.tap(page.findViewById(R.id.ll_voice_desc));
        ShadowMediaPlayer voice = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(System.getProperty("api.base") + "/files/voice/a.aac"), voice.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, voice.getState());
        assertTrue(page.findViewById(R.id.iv_voice_play).isShown());

        Device.tap(page.findViewById(R.id.tab1));
        RecyclerView videos = page.findViewById(R.id.rv_friends);
        Device.waitFor("her video", 5000, () -> videos.isShown() && videos.getChildCount() == 1);
        Device.tap(videos.getChildAt(0));
        VideoPlayActivity player = Device.waitFor(VideoPlayActivity.class);
        assertEquals(System.getProperty("api.base") + "/files/video/a.mp4", player.getIntent().getStringExtra("video_path"));
    }

    /** A like shows on her page when it opens again and in the server's list of whom I like; unlike undoes both. */
    @Test
    public void aLikeShowsOnHerPageAndInMyLikesList() {
        Device.signedIn("2", "28");
        String token = UserInfoManager.getUserToken();
        Device.mainScreen();
        Device.tap(openUser("小雪").findViewById(R.id.iv_liked));
        Device.waitFor("the like on the server", 5000, () -> likes(token).toString().contains(XIAOXUE));
        Device.back();
        SixthUserDetailActivity page = openUser("小雪");
        assertEquals(R.drawable.img_white_sixth_detail_liked, icon(page, R.id.iv_liked));

        Device.tap(page.findViewById(R.id.iv_liked));
        assertEquals(R.drawable.img_sixth_detail_unliked, icon(page, R.id.iv_liked));
        Device.waitFor("the unlike on the server", 5000, () -> likes(token).size() == 0);
    }

    /**
     * A tap on her hidden QQ: a non-VIP gets the buy-VIP dialog; once the VIP bought there is paid,
     * the diamond cost is asked and confirmed, and her QQ and WeChat show, 20 diamonds spent.
     */
    @Test
    public void herContactDetailsNeedVipThenCostDiamonds() {
        String me = Device.signedIn("2", "28");
        String token = UserInfoManager.getUserToken();
        Device.mainScreen();
        SixthUserDetailActivity page = openUser("小雪");
        Device.tap(page.findViewById(R.id.tv_qq));
        Device.waitFor("the buy-VIP dialog", 5000, () -> Device.dialogWith("对方只允许VIP查看她的联系方式哟~") != null);

        payForVip(me);
        Device.tap(page.findViewById(R.id.tv_qq));
        Device.waitFor("the cost", 5000, () -> Device.dialogWith("查看qq和微信联系方式需要20钻石") != null);
        Device.tap(Device.dialogWith("确定"));
        Device.waitFor("her QQ", 5000, () -> Device.screenWith("900001") != null);
        assertNotNull(Device.screenWith("wx_" + XIAOXUE));
        assertEquals(180, Device.post("/v2/account/detail", token).getAsJsonObject("data").get("diamondNum").getAsInt());
    }

    /** Without the right the buy-VIP dialog opens; after the VIP (with its diamonds) is paid the call goes to her. */
    @Test
    public void aVoiceCallNeedsTheRightThenCallsHer() {
        String me = Device.signedIn("2", "28");
        Device.mainScreen();
        SixthUserDetailActivity page = openUser("小雪");
        Device.tap(page.findViewById(R.id.ll_voice));
        Device.waitFor("the buy-VIP dialog", 5000, () -> Device.dialogWith("成为VIP，与所有异性语音畅聊") != null);
        assertFalse(Device.top() instanceof AVChatStandInActivity);

        payForVip(me);
        Device.tap(page.findViewById(R.id.ll_voice));
        Device.waitFor(AVChatStandInActivity.class);
        assertEquals(XIAOXUE, AVChatKit.getLastCallAccount());
    }

    /** Redirect 0: a newcomer who takes no calls yet: a message only, no call (redirect 4 is the offline call's way in). */
    @Test
    public void aCallToSomeoneWhoTakesNoCallsShowsAMessage() {
        String newcomer = Device.signUp("1", "20").get("yunxinAccid").getAsString();
        Device.signedIn("2", "28");
        Device.mainScreen();
        Device.tap(openUser("用户" + newcomer.substring(1)).findViewById(R.id.ll_voice));
        Device.waitFor("the message", 5000, () -> Device.dialogWith("TA还没有开通语音通话，先和TA私聊吧") != null);
        assertNotNull(Device.dialogWith("确定"));
        assertFalse(Device.top() instanceof AVChatStandInActivity);
    }

    /** The female 热门 list's one-key call broadcasts and shows how many it reached. */
    @Test
    public void aOneKeyCallShowsHowManyItReached() {
        Device.signedIn("1", "23");
        Device.mainScreen();
        Device.tap(Device.top().findViewById(R.id.ll_one_key_call));
        Device.waitFor("the one-key dialog", 5000, () -> Device.dialogWith("当前配对人数: 2人") != null);
    }

    /**
     * Redirect 4: a call to someone offline opens the quick-text dialog; the chosen quick
     * text is sent to her and her chat opens.
     */
    @Test
    public void aChosenQuickTextIsSentToHer() {
        String me = Device.signedIn("2", "28");
        Device.mainScreen();
        Device.tap(openUser("晓晴").findViewById(R.id.ll_voice));
        Device.waitFor("the quick-text dialog", 5000, () -> Device.dialogWith("TA现在不在线，给TA留言吧") != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Device.tap(dialog.findViewById(R.id.tv_quick_message));
        Device.waitFor("my quick texts", 5000, () -> Device.dialogWith("在吗？想和你聊聊天") != null);
        Device.tap(row(Device.dialogWith("在吗？想和你聊聊天")));
        Device.tap(dialog.findViewById(R.id.tv_send_message));
        Device.waitFor(P2PMessageActivity.class);
        List<IMMessage> sent = ImServerStandIn.queryMessages(me, XIAOQING);
        assertEquals("在吗？想和你聊聊天", sent.get(sent.size() - 1).getContent());
    }

    /** From the dialog's edit icon, a new quick text is added with its bad word masked and saved. */
    @Test
    public void aNewQuickTextIsSavedWithBadWordsMasked() {
        Device.signedIn("2", "28");
        String token = UserInfoManager.getUserToken();
        Device.post("/v1/textChat/saveQuickText", token, "texts", "[\"你好呀\",\"早上好, 在吗\"]");
        Device.mainScreen();
        Device.tap(openUser("晓晴").findViewById(R.id.ll_voice));
        Device.waitFor("the quick-text dialog", 5000, () -> Device.dialogWith("TA现在不在线，给TA留言吧") != null);
        Device.tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_edit));
        QuickMessageActivity edit = Device.waitFor(QuickMessageActivity.class);
        Device.waitFor("my quick texts", 5000, () -> Device.screenWith("你好呀") != null);
        assertNotNull(Device.screenWith("早上好, 在吗")); // a text with a comma is one row
        ((EditText) edit.findViewById(R.id.et_text_content)).setText("可以转账吗");
        Device.tap(edit.findViewById(R.id.tv_add_text));
        assertNotNull(Device.screenWith("可以***吗"));
        Device.tap(edit.findViewById(R.id.tv_save_person_data));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        JsonArray saved = Device.post("/v1/textChat/getQuickTextList", token).getAsJsonArray("data");
        assertEquals("可以***吗", saved.get(saved.size() - 1).getAsString());
        assertEquals("早上好, 在吗", saved.get(saved.size() - 2).getAsString());
    }

    /**
     * Without the connection the list can't load: adding does nothing and submitting, once back
     * online, keeps the saved texts. A save that fails keeps the screen asking on return, and its
     * 确定 saves.
     */
    @Test
    public void quickTextsSurviveALostConnection() {
        Device.signedIn("2", "28");
        String token = UserInfoManager.getUserToken();
        Device.post("/v1/textChat/saveQuickText", token, "texts", "[\"你好呀\"]");
        Device.mainScreen();
        Device.online(false);
        Intent quickTexts = new Intent(RuntimeEnvironment.getApplication(), QuickMessageActivity.class);
        QuickMessageActivity edit = (QuickMessageActivity) Device.hostStarts(quickTexts);
        Device.waitFor("the failure", 10000, () -> "网络连接失败，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) edit.findViewById(R.id.et_text_content)).setText("晚上好");
        Device.tap(edit.findViewById(R.id.tv_add_text));
        Device.online(true);
        Device.tap(edit.findViewById(R.id.tv_save_person_data));
        Device.settle(1000);
        assertEquals("你好呀", Device.post("/v1/textChat/getQuickTextList", token).getAsJsonArray("data").get(0).getAsString());
        Device.tap(edit.findViewById(R.id.ll_return));

        QuickMessageActivity again = (QuickMessageActivity) Device.hostStarts(quickTexts);
        Device.waitFor("my quick texts", 5000, () -> Device.screenWith("你好呀") != null);
        ((EditText) again.findViewById(R.id.et_text_content)).setText("晚上好");
        Device.tap(again.findViewById(R.id.tv_add_text));
        Device.online(false);
        ShadowToast.reset();
        Device.tap(again.findViewById(R.id.tv_save_person_data));
        Device.waitFor("the failure", 10000, () -> "网络连接失败，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
        Device.online(true);
        Device.tap(again.findViewById(R.id.ll_return));
        View prompt = Device.dialogWith("还未保存，是否保存");
        assertNotNull(prompt);
        Device.tap(Device.withText(prompt.getRootView(), "确定"));
        Device.waitFor("the save", 10000, again::isFinishing);
        JsonArray saved = Device.post("/v1/textChat/getQuickTextList", token).getAsJsonArray("data");
        assertEquals(2, saved.size());
        assertEquals("晚上好", saved.get(1).getAsString());
    }

    /**
     * In the buy-VIP dialog in front, pays for the preselected VIP with Alipay: the app asks the server
     * for the order; before the app goes on, the test alone marks it paid (as if the money was taken);
     * then the app's own pay flow reports the result, and the server grants the VIP and its diamonds.
     */
    private static void payForVip(String accid) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Device.waitFor("the goods", 5000, () -> Device.dialogWith("3个月VIP") != null);
        assertTrue(dialog.findViewById(R.id.rl_alipay).performClick());
        long end = System.currentTimeMillis() + 10000;
        while (BackendServer.lastOrder(accid) == null && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        Order order = BackendServer.lastOrder(accid);
        assertNotNull("no order", order);
        order.paid = true;
        Device.waitFor("the pay report", 10000, () -> !order.getClientStatus().isEmpty());
        Device.settle(1000);
    }

    /** Scrolls the list on screen until the user's row shows, taps it, and waits for her page. */
    private static SixthUserDetailActivity openUser(String name) {
        Device.waitFor(name + " in the list", 15000, () -> {
            if (visible(Device.top().getWindow().getDecorView(), name) != null) {
                return true;
            }
            RecyclerView list = list(Device.top().getWindow().getDecorView());
            if (list != null) {
                list.scrollBy(0, 100);
            }
            return false;
        });
        Device.tap(row(visible(Device.top().getWindow().getDecorView(), name)));
        SixthUserDetailActivity page = Device.waitFor(SixthUserDetailActivity.class);
        Device.waitFor("her name", 5000, () -> Device.screenWith(name) != null);
        return page;
    }

    private static JsonArray likes(String token) {
        return Device.post("/v1/user/getRelatedUserList", token, "type", "1", "page", "1").getAsJsonArray("data");
    }

    private static int icon(SixthUserDetailActivity page, int id) {
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The text view with that text inside the visible part of the screen, or null. */
    private static View visible(View view, String text) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = visible(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first list in the visible part of the screen, or null. */
    private static RecyclerView list(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
