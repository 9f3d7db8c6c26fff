/*
 * Robolectric tests for the 我的 tab and the screens it opens. Each test signs in and opens the
 * fourth tab through mine(sex), drives a screen from there and checks the outcome through the stub
 * backend's APIs as well as the UI. Picked files are created on the device first, chosen through
 * pick, and uploads are compared byte for byte with what the server serves back. mine sets the
 * token field that me() and the direct posts use, so it must run before them. The Recorder shadow
 * is installed for the whole class by @Config, so recording steps leave a file behind that can be
 * uploaded.
 */
package com.liaohai.sq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.activity.AnchorApplyActivity;
import com.sylavex.lib.activity.BindingPhoneActivity;
import com.sylavex.lib.activity.FusionReplyActivity;
import com.sylavex.lib.activity.MyAlbumActivity;
import com.sylavex.lib.activity.PersonInforActivity;
import com.sylavex.lib.activity.RealCertigicationActivity;
import com.sylavex.lib.activity.RecordVideoAtivity;
import com.sylavex.lib.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Calendar;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stub.backend.BackendServer;
import unnamed.MineFragment;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 我的 tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MineTest.Recorder.class)
public class MineTest {

    /**
     * Set by mine from UserInfoManager and used by me() and the direct backend posts; it stays
     * null until mine has run.
     */
    private String token;

    @Before
    public void device() {
        Device.boot();
    }

    /** Counters, VIP and the banner from baseInfo; the service contact opens the service session and the phone dialog. */
    @Test
    public void theSummaryShowsTheProfileAndReachesTheService() {
        // The test's own user signs in with "1". A second account signed up with "2" acts as the
        // fan, and only its token is kept.
        String myAccid = Device.signedIn("1", "25");
        String fan = Device.signUp("2", "30").get("token").getAsString();
        JsonObject me = Device.post("/v1/user/baseInfo", UserInfoManager.getUserToken()).getAsJsonObject("data");
        // The like (status "1") and the detail view are both made with the fan's token, and they
        // are what make the like and visitor counters read "1" below.
        Device.post("/v1/ta/like", fan, "id", me.get("id").getAsString(), "status", "1");
        Device.post("/v1/ta/detail", fan, "yunxinAccid", myAccid);
        // null skips signing in again, so the profile shown is the one signed in above.
        mine(null);
        assertEquals(me.get("name").getAsString(), text(R.id.tv_user_name));
        assertEquals("id：" + me.get("id").getAsString(), text(R.id.tv_user_id));
        assertEquals("1", text(R.id.tv_like_me));
        assertEquals("1", text(R.id.tv_my_visitors));
        assertEquals(View.VISIBLE, mine(R.id.tv_like_me_tag).getVisibility());
        assertEquals(View.GONE, mine(R.id.img_vip_tag).getVisibility());

        // Device.first picks the first view inside the banner that has a click listener, so the
        // tap lands on the clickable banner item.
        Device.tap(Device.first(mine(R.id.banner_home), v -> v.hasOnClickListeners()));
        assertEquals("绿色公约", Device.waitFor(WebViewActivity.class).<TextView>findViewById(R.id.tv_title).getText().toString());
        Device.back();
        Device.tap(mine(R.id.rl_call_service));
        // The service entry must open a P2P session whose account extra is "service_kefu".
        assertEquals("service_kefu", Device.waitFor(P2PMessageActivity.class).getIntent().getStringExtra("account"));
        Device.back();
        Device.tap(mine(R.id.rl_union_cooperation));
        assertNotNull(Device.dialogWith("公会合作请联系客服电话： 400-800-8000"));
    }

    /** A picked picture is uploaded and becomes the avatar; a refused upload keeps the old one. */
    @Test
    public void aPickedPictureBecomesTheAvatar() throws IOException {
        File face = Device.picture("face.png");
        Device.picture("other.png");
        mine("1");
        // While uploads are refused, the toast must carry the server's message. The avatar read
        // after that refusal is the baseline that must later change.
        BackendServer.refuseUploads("空间已满");
        pick(mine(R.id.img_user_icon), "other.png");
        Device.waitFor("the refusal", 10000, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("空间已满"));
        String avatar = me().get("avatar").getAsString();

        // Passing null makes the stub accept uploads again.
        BackendServer.refuseUploads(null);
        pick(mine(R.id.img_user_icon), "face.png");
        Device.waitFor("the avatar change", 10000, () -> "上传成功,正在审核请耐心等待!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(avatar + " stayed", !avatar.equals(me().get("avatar").getAsString()));
        // The new avatar URL must serve exactly the bytes of face.png, not those of the refused
        // other.png.
        assertArrayEquals(Files.readAllBytes(face.toPath()), download(me().get("avatar").getAsString()));
    }

    /** Name, height, birthday and a picked voice intro are saved through changeInfo. */
    @Test
    public void theEditedProfileAndVoiceIntroAreSaved() throws IOException {
        File intro = Device.file("Music/intro.m4a", 9000);
        // This gives the file a duration of 8000 ms. The screen shows it as 8' and the server
        // stores dur "8", so 8000 ms becomes 8 seconds.
        ShadowMediaMetadataRetriever.addMetadata(intro.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        mine("1");
        Device.tap(mine(R.id.img_editor));
        PersonInforActivity screen = Device.waitFor(PersonInforActivity.class);
        Device.waitFor("the details", 10000, () -> ((TextView) screen.findViewById(R.id.tv_user_id)).length() > 1);
        Device.type(R.id.et_nick_name, "小雨");
        Device.type(R.id.et_short_desc, "爱旅行");
        Device.tap(R.id.rl_height);
        // The picker is set to 15, which the saved detail must show as a height of 165.
        Device.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class).setValue(15);
        confirm();
        Device.tap(R.id.rl_city);
        // The city dialog is confirmed unchanged, so whatever it offers first is saved. The check
        // below expects 北京市.
        confirm();
        Device.tap(R.id.rl_birthday);
        // DatePicker months count from zero, so month 4 is May, and the saved birthday must read
        // 1995-05-20.
        Device.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class).updateDate(1995, 4, 20);
        confirm();
        pick(screen.findViewById(R.id.rl_voice_desc), "intro.m4a");
        assertEquals("录制成功  时长： 8'", ((TextView) screen.findViewById(R.id.tv_voice_desc_content)).getText().toString());
        Device.tap(R.id.tv_save_person_data);
        Device.waitFor("the save", 15000, () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject detail = Device.post("/v1/user/detail", token).getAsJsonObject("data");
        assertEquals("小雨", detail.get("name").getAsString());
        assertEquals(165, detail.get("height").getAsInt());
        assertEquals("北京市", detail.get("province").getAsString());
        assertEquals("1995-05-20", detail.get("birthday").getAsString());
        // The expected age is the current year minus 1995, whether or not 20 May has passed this
        // year.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1995, detail.get("age").getAsInt());
        assertEquals("8", JsonParser.parseString(detail.get("voiceDescInfo").getAsString()).getAsJsonObject().get("dur").getAsString());
        assertArrayEquals(Files.readAllBytes(intro.toPath()), download(detail.get("voiceDescUrl").getAsString()));
    }

    /** Photos are added through the picker (upload, submitPhotos) and one is deleted by a long press. */
    @Test
    public void albumPhotosAreAddedAndDeleted() throws IOException {
        File a = Device.picture("a.png");
        Device.picture("b.png");
        mine("1");
        Device.tap(mine(R.id.rl_my_album));
        RecyclerView grid = Device.waitFor(MyAlbumActivity.class).findViewById(R.id.rv_my_photo);
        // Before any upload the grid holds one cell. After two photos it holds three, and after
        // one deletion two.
        Device.waitFor("the grid", 10000, () -> grid.getChildCount() == 1);
        pick(grid.getChildAt(0), "a.png", "b.png");
        Device.waitFor("the upload", 15000, () -> me().getAsJsonArray("photos").size() == 2 && grid.getChildCount() == 3);
        // The second photo is kept. The long press on grid child 1 is expected to hit the first
        // photo, and only the kept one may remain afterwards.
        String kept = me().getAsJsonArray("photos").get(1).getAsString();

        grid.getChildAt(1).performLongClick();
        Device.settle(100); // the dialog is laid out
        Device.tap(Device.dialogWith("确定"));
        Device.waitFor("the deletion", 10000, () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, me().getAsJsonArray("photos").size());
        assertEquals(kept, me().getAsJsonArray("photos").get(0).getAsString());
        assertEquals(2, grid.getChildCount());
    }

    /** ID number, both ID photos and a recorded video go to submitRealTaAuth: the review state follows. */
    @Test
    public void realPersonCertificationSubmitsPhotosAndARecordedVideo() throws IOException {
        Device.picture("front.png");
        Device.picture("back.png");
        // A front-facing camera is registered as camera 0 and external storage is marked mounted,
        // so the recording screen finds a front camera and a place to write.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        mine("1");
        Device.tap(mine(R.id.rl_face_attestation));
        Device.waitFor(RealCertigicationActivity.class);
        Device.type(R.id.et_idcard_num, "110101199505200022");
        Device.tap(R.id.iv_idcard_positive);
        pick(upload(), "front.png");
        Device.tap(R.id.iv_idcard_reverse);
        pick(upload(), "back.png");
        Activity certification = Device.top();
        Device.tap(R.id.tv_next);

        RecordVideoAtivity camera = Device.waitFor(RecordVideoAtivity.class);
        SurfaceView surface = camera.findViewById(R.id.surfaceview);
        // Every registered surfaceCreated callback is called by hand, so the screen acts as if its
        // preview surface were ready.
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder());
        }
        View button = camera.findViewById(R.id.rb_start);
        // The record button is held down for 3500 ms of settled time before it is released, so a
        // recording exists when 确认 is tapped.
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        Device.settle(3500);
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        Device.settle(200);
        Device.tap(R.id.iv_sure);
        Device.waitFor("the submission", 15000, () -> certification.isFinishing());
        // After the submission the baseInfo field realTaAuth must read 2, the review state that
        // follows it.
        assertEquals(2, me().get("realTaAuth").getAsInt());
    }

    /** The code sent by SMS binds the phone; a wrong code shows the server's message and binds nothing. */
    @Test
    public void aPhoneIsBoundWithTheSmsCode() {
        mine("1");
        Device.tap(mine(R.id.rl_bind_phone));
        Device.waitFor(BindingPhoneActivity.class);
        Device.type(R.id.et_phone, "13912345678");
        Device.tap(R.id.tv_get_code);
        Device.waitFor("the code", 10000, () -> BackendServer.lastSmsCode("13912345678") != null);
        String code = BackendServer.lastSmsCode("13912345678");
        // Picks whichever of 123456 or 654321 differs from the code really sent, so the first
        // attempt is always wrong.
        Device.type(R.id.et_ver_code, code.equals("123456") ? "654321" : "123456");
        Device.tap(R.id.tv_binding_phone);
        // The refusal toast carries the server's code and message. phoneAuth must stay 0 after it.
        Device.waitFor("the refusal", 10000, () -> "提示：-100 验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, me().get("phoneAuth").getAsInt());

        Device.type(R.id.et_ver_code, code);
        // The screen is captured before the tap, so its finishing can be watched even after
        // another activity comes to the front.
        Activity screen = Device.top();
        Device.tap(R.id.tv_binding_phone);
        Device.waitFor("the binding", 10000, () -> screen.isFinishing());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, me().get("phoneAuth").getAsInt());
    }

    /** A text, a picture and a voice clip are added to the message helper and submitted. */
    @Test
    public void theMessageHelperSavesTextPictureAndVoice() throws IOException {
        Device.picture("hello.png");
        File voice = Device.file("Music/hi.m4a", 5000);
        ShadowMediaMetadataRetriever.addMetadata(voice.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        mine("1");
        Device.tap(mine(R.id.rl_fate_helper));
        FusionReplyActivity screen = Device.waitFor(FusionReplyActivity.class);
        // A fixed second lets the screen finish loading before any input is typed.
        Device.settle(1000);
        Device.type(R.id.et_text_content, "你好呀");
        Device.tap(R.id.tv_add_text);
        // Device.screenWith finds the 图片 switch on the current screen, which brings up the picture
        // inputs used next.
        Device.tap(Device.screenWith("图片"));
        pick(screen.findViewById(R.id.iv_add), "hello.png");
        Device.tap(R.id.tv_add_img);
        // The list must hold two items, the text and the picture, before the voice is added. A
        // third item is expected after the voice.
        Device.waitFor("the picture", 10000, () -> ((RecyclerView) screen.findViewById(R.id.rv_recycler)).getAdapter().getItemCount() == 2);
        Device.tap(Device.screenWith("语音"));
        pick(screen.findViewById(R.id.iv_voice), "hi.m4a");
        Device.tap(R.id.tv_add_voice);
        Device.waitFor("the voice", 10000, () -> ((RecyclerView) screen.findViewById(R.id.rv_recycler)).getAdapter().getItemCount() == 3);
        Device.tap(R.id.tv_save_person_data);
        Device.waitFor("the submission", 10000, () -> screen.isFinishing());

        // The saved items come back in the order they were added: text first, then picture, then
        // voice.
        com.google.gson.JsonArray saved = Device.post("/v1/messageHelper/getSelfEditedDataNew", token).getAsJsonArray("data");
        assertEquals(3, saved.size());
        assertEquals("你好呀", saved.get(0).getAsJsonObject().get("content").getAsString());
        JsonObject voiceItem = JsonParser.parseString(saved.get(2).getAsJsonObject().get("content").getAsString()).getAsJsonObject();
        // A duration of 6000 ms is stored as dur "6".
        assertEquals("6", voiceItem.get("dur").getAsString());
        // The voice item's url is a path, so it is joined onto api.base and "/files" before the
        // download.
        assertArrayEquals(Files.readAllBytes(voice.toPath()),
                download(System.getProperty("api.base") + "/files" + voiceItem.get("url").getAsString()));
    }

    /**
     * 我是主播 opens the /h5/anchorApply page; its link opens the application (female users only):
     * photos, ID, video and a recorded voice, then applyByOneFlow.
     */
    @Test
    public void aFemaleUserAppliesAsAnchorFromTheH5Page() throws IOException {
        // Three album pictures and one ID picture are created before the tab opens.
        for (String name : new String[]{"p1.png", "p2.png", "p3.png", "id.png"}) {
            Device.picture(name);
        }
        File video = Device.file("Movies/me.mp4", 20000);
        // A 40x30 frame is registered at time 1 for the video, so a frame can be read from it when
        // it is picked.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        mine("1");
        Device.tap(mine(R.id.rl_my_anchor));
        WebViewActivity page = Device.waitFor(WebViewActivity.class);
        String link = System.getProperty("api.base") + "/h5/anchorApply/apply";
        // The page's HTML is downloaded from its url extra and must contain the application link.
        assertTrue(html(page.getIntent().getStringExtra("url")).contains(link));
        android.webkit.WebView web = Device.find(page.getWindow().getDecorView(), android.webkit.WebView.class);
        // The WebView client is handed the link directly, as if the page had been clicked, which
        // must open AnchorApplyActivity.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        AnchorApplyActivity apply = Device.waitFor(AnchorApplyActivity.class);

        // Robolectric's windows report GONE; the phone shows this one (its Chronometer counts only then).
        apply.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        RecyclerView grid = apply.findViewById(R.id.ph_recycler);
        Device.settle(300);
        pick(grid.getChildAt(0).findViewById(R.id.fiv), "p1.png", "p2.png", "p3.png");
        Device.tap(R.id.tv_next);
        // The album step uploads the three photos to the profile before the ID step is shown.
        Device.waitFor("the album", 15000, () -> me().getAsJsonArray("photos").size() == 3);
        Device.type(R.id.et_idcard_num, "110101199505200022");
        Device.tap(R.id.iv_idcard_positive);
        pick(upload(), "id.png");
        // A pause after the ID picture is picked lets its upload finish before 下一步 is tapped.
        Device.settle(1500);
        Device.tap(R.id.tv_next);
        pick(apply.findViewById(R.id.iv_video), "me.mp4");
        Device.tap(R.id.tv_next);
        Device.waitFor("the voice step", 15000, () -> apply.findViewById(R.id.ll_voice).isShown());
        Device.back(); // left at the voice step, the application opens there again
        Device.tap(mine(R.id.rl_my_anchor));
        web = Device.find(Device.waitFor(WebViewActivity.class).getWindow().getDecorView(), android.webkit.WebView.class);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        AnchorApplyActivity again = Device.waitFor(AnchorApplyActivity.class);
        // The reopened activity is a new window, so it needs the same visibility call.
        again.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        assertTrue("the voice step", again.findViewById(R.id.ll_voice).isShown());
        Device.tap(R.id.iv_voice);
        // The voice is recorded between two taps 3200 ms apart. The Recorder shadow writes its
        // file when recording stops.
        Device.settle(3200);
        Device.tap(R.id.iv_voice);
        Device.tap(R.id.tv_next);
        // The application is done when the completion view ll_complete is shown.
        Device.waitFor("the application", 15000, () -> again.findViewById(R.id.ll_complete).isShown());
    }

    /** A male user's 我是主播 is refused, as the code says, and the application page does not open. */
    @Test
    public void aMaleUserCannotApplyAsAnchor() {
        mine("2");
        Device.tap(mine(R.id.rl_my_anchor));
        // The refusal is only a toast, so the main activity has to stay in front.
        assertEquals("只有女用户才可以申请主播哟！", ShadowToast.getTextOfLatestToast());
        assertTrue(Device.top() instanceof com.evranor.makefriends.main.MainActivity);
    }

    // ------------------------------------------------------------ helpers

    /**
     * The device's recorder: what it recorded is in the output file once it stops or is released
     * while recording (Robolectric's writes nothing).
     */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        /**
         * True between start and the first save, so each recording is written at most once.
         */
        private boolean recording;

        @Implementation
        @Override
        protected void start() {
            // The flag is set only after the base start has run, so a failing start never marks
            // the recorder as recording.
            super.start();
            recording = true;
        }

        @Implementation
        @Override
        protected void stop() {
            // The file is written before the base stop runs.
            save();
            super.stop();
        }

        @Implementation
        @Override
        protected void release() {
            save();
            super.release();
        }

        private void save() {
            // A recorder that never started writes nothing. Because the flag is cleared, a stop
            // followed by a release writes only once.
            if (!recording) {
                return;
            }
            recording = false;
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                // The output is 4096 zero bytes, enough for the screens that upload it to find a
                // non-empty file.
                out.write(new byte[4096]);
            } catch (IOException e) {
                // Turns a failed write into an unchecked exception, so the recording step fails
                // loudly instead of leaving no file.
                throw new IllegalStateException(e);
            }
        }
    }

    /** Starts the app signed in (sex given, or already signed in when null) and opens the 我的 tab. */
    private void mine(String sex) {
        // null keeps the account that is already signed in. Otherwise a new account of that sex,
        // aged 25, is signed in.
        if (sex != null) {
            Device.signedIn(sex, "25");
        }
        // The token is read after any sign-in, so it belongs to the account the test uses.
        token = UserInfoManager.getUserToken();
        Device.mainScreen();
        Device.tap(R.id.rl_tab_four);
        // The profile counts as loaded once the name no longer shows the 昵称 placeholder, waiting
        // up to 10 s.
        Device.waitFor("the profile", 10000, () -> !"昵称".equals(text(R.id.tv_user_name)));
    }

    /** 去上传 on the ID photo dialog. */
    private static View upload() {
        // The button is looked up in the latest dialog, so the ID photo dialog must be the last
        // one shown.
        return ShadowDialog.getLatestDialog().findViewById(R.id.rc_confirm);
    }

    /** The view with that id on the 我的 tab. */
    private static View mine(int id) {
        // Views are found through MineFragment.getInstance, so the 我的 tab must already have been
        // created by mine(sex).
        return MineFragment.getInstance().getView().findViewById(id);
    }

    private static String text(int id) {
        return ((TextView) mine(id)).getText().toString();
    }

    /** 确定 on the picker dialog in front. */
    private static void confirm() {
        Device.tap(Device.dialogWith("确定"));
    }

    private static MotionEvent touch(int action) {
        // Both the down time and the event time are now, at point (10, 10) inside the view, with
        // no meta state.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
    }

    /** Taps opener, which opens the gallery, and picks the files with these names. */
    private static void pick(View opener, String... names) {
        Device.tap(opener);
        Device.pick(names);
    }

    private JsonObject me() {
        return Device.post("/v1/user/baseInfo", token).getAsJsonObject("data");
    }

    private static byte[] download(String url) throws IOException {
        // The body is read completely and the response is closed by try-with-resources.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().bytes();
        }
    }

    private static String html(String url) throws IOException {
        // The downloaded bytes are decoded as UTF-8 before the test searches them for the link.
        return new String(download(url), "UTF-8");
    }
}
