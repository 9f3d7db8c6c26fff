/*
 * Robolectric tests that start screens straight from an explicit Intent, the way a host app would,
 * and then drive them with Device's taps, picks, typing and waits. Each test calls Device.signedIn
 * and Device.mainScreen before Device.hostStarts. Results are checked twice: on the screen in
 * front, and by posting to the same API paths with the signed-in token, or by reading
 * BackendServer's record of complaints. The helpers at the end build the intents, read a
 * related-user list, confirm a choice in the front option picker, and fetch an HTTP status
 * straight from the backend.
 */
package com.liaohai.sq;

import static com.liaohai.sq.Device.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.activity.ComplainActivity;
import com.sylavex.lib.activity.CompleteMatActivity;
import com.sylavex.lib.activity.DynamicDetailsActivity;
import com.sylavex.lib.activity.EditSecretMsgActivity;
import com.sylavex.lib.activity.GreetMessageActivity;
import com.sylavex.lib.activity.IndicatorExpandActivity;
import com.sylavex.lib.activity.KarmaHelperActivity;
import com.sylavex.lib.activity.MessageCenterActivity;
import com.sylavex.lib.activity.MyFootPrintActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URLDecoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stub.backend.BackendServer;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Screens that nothing in the app opens, started as a host starts them. */
@RunWith(RobolectricTestRunner.class)
public class HostScreensTest {

    /**
     * Runs before every test, so each test gets its own Device.boot before it signs in.
     */
    @Before
    public void device() {
        Device.boot();
    }

    /** Reporting a user: two pictures of the device's storage are uploaded, then /v1/ta/complain. */
    @Test
    public void aComplaintWithPicturesIsUploadedAndSent() throws IOException {
        Device.signedIn("2", "26");
        Device.picture("a.png");
        Device.picture("b.jpg");
        Device.mainScreen();
        // The reported user goes in through the yunxinAccid extra. The complaint sent to the
        // backend must carry the same value back, as the first assertion on it checks.
        ComplainActivity complain = (ComplainActivity) Device.hostStarts(screen(ComplainActivity.class).putExtra("yunxinAccid", "u100001"));
        Device.tap(R.id.select_report);
        // Picks the reason at index 2. The sent text asserted below shows that this reason becomes
        // the "恶意骚扰：" prefix in front of the typed content.
        choose(2);
        Device.tap(row(complain.findViewById(R.id.recycler), 0).findViewById(R.id.fiv));
        Device.pick("a.png", "b.jpg");
        Device.type(R.id.et_complain_content, "发广告");
        Device.type(R.id.et_phone_content, "13900000000");
        // One tap does the whole send. The test then waits until the screen finishes, which it
        // only does after the pictures and the complaint have both gone through.
        Device.tap(R.id.tv_submit);
        Device.waitFor("the complaint", 10000, complain::isFinishing);
        assertEquals("投诉成功", ShadowToast.getTextOfLatestToast());

        JsonObject sent = BackendServer.complaints().get(0);
        assertEquals("u100001", sent.get("yunxinAccid").getAsString());
        assertEquals("恶意骚扰：发广告", sent.get("text").getAsString());
        // pics arrives as a JSON array encoded inside a string field, so it is parsed a second
        // time before its size is counted.
        JsonArray pics = JsonParser.parseString(sent.get("pics").getAsString()).getAsJsonArray();
        assertEquals(2, pics.size());
        // Each stored picture path is fetched under /files. A 200 proves the upload actually
        // landed on the backend and was not only named in the complaint.
        assertEquals(200, get("/files" + pics.get(0).getAsString()));
        assertEquals(200, get("/files" + pics.get(1).getAsString()));
    }

    /** The footprints list the users I viewed (/v1/user/getRelatedUserList type 3); the heart likes one. */
    @Test
    public void footprintsListTheUsersIViewedAndLikeOne() {
        Device.signedIn("2", "26");
        String token = UserInfoManager.getUserToken();
        // Opening u100002's detail as this user is what leaves the footprint that the type-3 list
        // later shows.
        Device.post("/v1/ta/detail", token, "yunxinAccid", "u100002");
        Device.mainScreen();
        Device.hostStarts(screen(MyFootPrintActivity.class).putExtra("topTitle", "浏览足迹").putExtra("viewNum", "1"));
        assertNotNull(Device.screenWith("浏览足迹"));
        RecyclerView grid = Device.top().findViewById(R.id.rv_my_foot_print);
        Device.waitFor("the footprints", 10000, () -> Device.screenWith("美琪") != null);
        Device.tap(row(grid, 0).findViewById(R.id.img_foot_print_add_like));
        // The like is checked through the type "1" related list, which must then hold exactly one
        // user, u100002.
        Device.waitFor("the like", 10000, () -> related(token, "1").size() == 1);
        assertEquals("u100002", related(token, "1").get(0).getAsJsonObject().get("yunxinAccid").getAsString());
    }

    /**
     * The older message helper: the switches load (/v1/messageHelper/getSwitchData) and change
     * (changeGroupSenderStatus); the system greetings list (getDefaultList); the user's own greeting
     * is edited and saved (getSelfEditedData, submit); the questions list with their answers.
     */
    @Test
    public void theMessageHelperSwitchesListsAndSavesGreetings() throws Exception {
        Device.signedIn("1", "24");
        String token = UserInfoManager.getUserToken();
        // The audio switch is set to "0" on the server before the helper opens. The screen must
        // then show it selected, which proves the switches come from the server.
        Device.post("/v1/messageHelper/changeGroupSenderStatus", token, "type", "audio", "status", "0", "sourceFrom", "");
        Device.mainScreen();
        KarmaHelperActivity helper = (KarmaHelperActivity) Device.hostStarts(screen(KarmaHelperActivity.class));
        Device.waitFor("the switches", 10000, () -> helper.findViewById(R.id.img_audio_sender).isSelected());
        // This tap turns the image switch to "0", as the switch read-back below asserts.
        Device.tap(R.id.img_image_sender);

        Device.tap(R.id.tv_text_sender_source_sys);
        Device.waitFor(GreetMessageActivity.class);
        // The two leading spaces are part of the listed greeting text, so they must stay in the
        // expected string.
        Device.waitFor("the greetings", 10000, () -> Device.screenWith("  你好呀，很高兴认识你") != null);
        Device.back();

        Device.tap(Device.waitFor(KarmaHelperActivity.class).findViewById(R.id.tv_text_sender_source_user));
        EditSecretMsgActivity edit = Device.waitFor(EditSecretMsgActivity.class);
        Device.waitFor("the own greetings", 10000, () -> Device.screenWith("保存") != null);
        // Adds an empty greeting row; the first row's field then takes the new text before saving.
        Device.tap(R.id.tv_edit_secret_msg_add);
        ((EditText) row(edit.findViewById(R.id.rv_edit_secret_msg), 0).findViewById(R.id.et_edit_secret_msg)).setText("嗨，交个朋友吧");
        Device.tap(R.id.tv_right_title);
        Device.waitFor("the save", 10000, edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The server keeps the greeting URL-encoded, so it is decoded as UTF-8 before it is
        // compared.
        assertEquals("嗨，交个朋友吧", URLDecoder.decode(Device.post("/v1/messageHelper/getSelfEditedData", token,
                "type", "text").getAsJsonArray("data").get(0).getAsString(), "UTF-8"));
        JsonObject switches = Device.post("/v1/messageHelper/getSwitchData", token).getAsJsonObject("data");
        assertEquals("0", switches.get("imageSender").getAsString());
        // textSenderSource "2" is the value the server holds after the user-source screen was used
        // and saved.
        assertEquals("2", switches.get("textSenderSource").getAsString());

        JsonArray greetings = new JsonArray(); // more than the editor's screen shows
        for (int i = 0; i < 30; i++) {
            greetings.add("招呼" + i);
        }
        // The 30 greetings are written straight to the server. The editor is then opened and saved
        // with no edits, and the count must still be 30, so saving must not drop greetings the
        // screen does not show.
        Device.post("/v1/messageHelper/submit", token, "type", "text", "content", greetings.toString());
        Device.tap(Device.waitFor(KarmaHelperActivity.class).findViewById(R.id.tv_text_sender_source_user));
        EditSecretMsgActivity again = Device.waitFor(EditSecretMsgActivity.class);
        Device.waitFor("the own greetings", 10000, () -> Device.screenWith("保存") != null);
        Device.tap(R.id.tv_right_title);
        Device.waitFor("the save", 10000, again::isFinishing);
        assertEquals(30, Device.post("/v1/messageHelper/getSelfEditedData", token, "type", "text").getAsJsonArray("data").size());

        Device.tap(Device.waitFor(KarmaHelperActivity.class).findViewById(R.id.tv_secret_ask));
        ExpandableListView asks = Device.waitFor(IndicatorExpandActivity.class).findViewById(R.id.expandable_list);
        Device.waitFor("the questions", 10000, () -> Device.screenWith("你平时喜欢做什么？") != null);
        // Clicking the first group expands it. Its answers, such as "看电影", only appear after that.
        asks.performItemClick(asks.getChildAt(0), 0, asks.getItemIdAtPosition(0));
        Device.waitFor("the answers", 5000, () -> Device.screenWith("看电影") != null);
    }

    /**
     * Completing a profile: the avatar is picked and uploaded (/v1/user/changeAvatar), the fields are
     * chosen and sent (/v1/user/changeInfo); it ends at com.sylavex.lib.MainActivity.
     */
    @Test
    public void aProfileIsCompletedWithAnAvatar() throws IOException {
        Device.signedIn("2", "26");
        Device.picture("me.png");
        Device.mainScreen();
        Device.hostStarts(screen(CompleteMatActivity.class));
        assertNotNull(Device.screenWith("完善资料"));
        Device.tap(R.id.iv_character_img);
        Device.pick("me.png");
        // The avatar upload must be confirmed by its toast before the form is filled, so the later
        // changeInfo does not race it.
        Device.waitFor("the avatar", 10000, () -> "上传成功，正在审核请耐心等待!".equals(ShadowToast.getTextOfLatestToast()));
        Device.type(R.id.et_nick_name, "阿明");
        Device.tap(R.id.rl_height);
        // Index 20 in the height picker is sent as 170, as the detail assertion below checks.
        choose(20);
        Device.tap(R.id.rl_birthday);
        // DatePicker months are zero-based: updateDate(1995, 4, 7) is 7 May, which the server
        // returns as "1995-05-07".
        Device.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class).updateDate(1995, 4, 7);
        Device.tap(Device.dialogWith("确定"));
        Device.tap(R.id.rl_city);
        // Index 0 in the first column gives the first province with its first district, stored as
        // "北京市-东城区".
        choose(0);
        Device.type(R.id.et_short_desc, "爱爬山");
        Device.tap(R.id.tv_complete);
        Device.waitFor(com.sylavex.lib.MainActivity.class);
        assertEquals("完善成功", ShadowToast.getTextOfLatestToast());

        String token = UserInfoManager.getUserToken();
        JsonObject me = Device.post("/v1/user/detail", token).getAsJsonObject("data");
        assertEquals("阿明", me.get("name").getAsString());
        assertEquals(170, me.get("height").getAsInt());
        assertEquals("1995-05-07", me.get("birthday").getAsString());
        assertEquals("北京市-东城区", me.get("city").getAsString());
        assertEquals("爱爬山", me.get("shortDesc").getAsString());
        JsonObject base = Device.post("/v1/user/baseInfo", token).getAsJsonObject("data");
        // isSubmitAvatar 1 confirms the avatar went through changeAvatar and was not only shown
        // locally.
        assertEquals(1, base.get("isSubmitAvatar").getAsInt());
        assertTrue(base.get("avatar").getAsString(), base.get("avatar").getAsString().contains("/files/sq/"));
    }

    /** The message center is an empty screen with its title. */
    @Test
    public void theMessageCenterShows() {
        Device.signedIn("2", "26");
        Device.mainScreen();
        Device.hostStarts(screen(MessageCenterActivity.class));
        Device.top(MessageCenterActivity.class);
        assertNotNull(Device.screenWith("消息中心"));
    }

    /**
     * A dynamic's page (actionId): the detail (/v1/action/getActionDetail) and its comments
     * (getCommentList); a comment is sent (commentSubmit) and then listed.
     */
    @Test
    public void aDynamicsPageShowsItAndTakesAComment() {
        Device.signedIn("2", "26");
        Device.mainScreen();
        // actionId is put as an int extra. Dynamic 1, posted by "小雪", has two pictures in its
        // grid.
        DynamicDetailsActivity page = (DynamicDetailsActivity) Device.hostStarts(screen(DynamicDetailsActivity.class).putExtra("actionId", 1));
        Device.waitFor("the dynamic", 10000, () -> Device.screenWith("小雪") != null);
        assertNotNull(Device.screenWith("喜欢旅行和拍照"));
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.nineGrid)).getChildCount());
        // The empty-comments label must show before sending, so the new comment is known to come
        // from this send.
        Device.waitFor("the comments", 10000, () -> Device.screenWith("暂无评论") != null);
        Device.type(R.id.et_commetn_detail, "风景真美");
        Device.tap(R.id.btn_send);
        Device.waitFor("the comment", 10000, () -> Device.screenWith("风景真美") != null);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("风景真美", Device.post("/v1/action/getCommentList", UserInfoManager.getUserToken(), "actionId", "1", "page", "1")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("content").getAsString());

        // started with no dynamic named, the page stays empty and its taps do nothing
        DynamicDetailsActivity empty = (DynamicDetailsActivity) Device.hostStarts(screen(DynamicDetailsActivity.class));
        Device.tap(R.id.img_icon);
        Device.tap(R.id.tv_more);
        Device.tap(R.id.rl_video);
        // None of the three taps may open another screen, so the empty detail page must still be
        // in front.
        assertEquals(empty, Device.top());
    }

    // ---------------------------------------------------------------- helpers

    /** The intent a host starts that screen with. */
    private static Intent screen(Class<?> type) {
        // Uses the application as the context, so the intent depends on no running activity.
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static JsonArray related(String token, String type) {
        // type selects which relation is listed: "3" is the footprints and "1" the likes, as the
        // footprint test uses them. Only page 1 is read.
        return Device.post("/v1/user/getRelatedUserList", token, "type", type, "page", "1").getAsJsonArray("data");
    }

    /** In the option picker in front: the first column at that index, then "确定". */
    private static void choose(int index) {
        // Device.find searches the latest dialog's view tree for its NumberPicker. Setting the
        // value and then tapping "确定" is what hands the choice to the screen.
        Device.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class).setValue(index);
        Device.tap(Device.dialogWith("确定"));
    }

    private static int get(String path) throws IOException {
        // The address is the api.base system property with the path appended, for example the base
        // plus "/files/sq/…" for an uploaded picture.
        Request request = new Request.Builder().url(System.getProperty("api.base") + path).build();
        // try-with-resources closes the response body. Only the status code is read, from a fresh
        // client that shares nothing with the app's own network stack.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.code();
        }
    }
}
