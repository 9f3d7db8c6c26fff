package com.liaohai.sq;

import static com.liaohai.sq.Device.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.awen.photo.photopick.ui.PhotoPagerActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.project.module_sixth.home.activity.SixthUserDetailActivity;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.activity.GpsActivity;
import com.sylavex.lib.activity.LookGpsActivity;
import com.sylavex.lib.activity.MyDateListActivity;
import com.sylavex.lib.activity.ReleaseDateActivity;
import com.sylavex.lib.activity.UploadShortVideoActivity;
import com.sylavex.lib.activity.VideoPlayActivity;
import com.sylavex.lib.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Dynamics and dates. */
@RunWith(RobolectricTestRunner.class)
public class DynamicsDatesTest {

    @Before
    public void device() {
        Device.boot();
    }

    /**
     * The feed shows page 1 under the banner; zan then unzan returns the count on the row and
     * on the server; a video opens the player, a picture the photo viewer, an avatar the user's
     * page; a pull at the bottom loads page 2, a pull at the top shows page 1 again.
     */
    @Test
    public void theFeedPagesLikesAndOpensItsMedia() {
        Device.signedIn("2", "26");
        String token = UserInfoManager.getUserToken();
        String her = Device.signUp("1", "23").get("token").getAsString();
        for (int i = 0; i < 6; i++) {
            Device.post("/v1/action/submit", her, "type", "image", "imageVideoJson", "[\"/default/avatar_female.png\"]", "title", "图" + i);
        }
        Device.post("/v1/action/submit", her, "type", "video",
                "imageVideoJson", "{\"url\":\"/v/a.mp4\",\"firstFrameUrl\":\"/v/a.png\"}", "title", "我的视频");
        Device.mainScreen();
        Device.tap(R.id.rl_tab_second);
        RecyclerView feed = Device.top().findViewById(R.id.rv_discovery);
        View banner = ((View) feed.getParent().getParent()).findViewById(R.id.banner_home);
        Device.waitFor("page 1 and the banner", 10000, () -> count(feed) == 10 && banner.isShown());
        assertEquals("我的视频", text(row(feed, 0), R.id.tv_content));

        Device.tap(row(feed, 0).findViewById(R.id.ll_like));
        Device.waitFor("the zan", 5000, () -> firstDynamic(token).get("zanNum").getAsInt() == 1);
        assertEquals("1", text(row(feed, 0), R.id.tv_like_num));
        Device.settle(1100);
        Device.tap(row(feed, 0).findViewById(R.id.ll_like));
        Device.waitFor("the unzan", 5000, () -> firstDynamic(token).get("zanNum").getAsInt() == 0);
        assertEquals("0", text(row(feed, 0), R.id.tv_like_num));

        Device.settle(1100);
        Device.tap(row(feed, 0).findViewById(R.id.rl_video));
        assertTrue(Device.waitFor(VideoPlayActivity.class).getIntent().getStringExtra("video_path").endsWith("/files/v/a.mp4"));
        Device.back();
        Device.settle(1100);
        Device.tap(((ViewGroup) row(feed, 1).findViewById(R.id.nineGrid)).getChildAt(0));
        assertTrue(Device.waitFor(PhotoPagerActivity.class).getIntent()
                .getStringArrayListExtra(PhotoPagerActivity.EXTRA_URLS).get(0).endsWith("/default/avatar_female.png"));
        Device.back();
        Device.settle(1100);
        String name = text(row(feed, 1), R.id.tv_nick_name);
        Device.tap(row(feed, 1).findViewById(R.id.img_icon));
        Device.waitFor(SixthUserDetailActivity.class);
        Device.waitFor("her page", 5000, () -> Device.screenWith(name) != null);
        Device.back();

        feed.scrollToPosition(9);
        pullUp((View) feed.getParent());
        Device.waitFor("page 2", 5000, () -> count(feed) == 11);

        feed.scrollToPosition(0);
        pullDown((View) feed.getParent());
        Device.waitFor("page 1 again", 5000, () -> count(feed) == 10 && "我的视频".equals(text(row(feed, 0), R.id.tv_content)));
    }

    /**
     * From the Mine tab a video without a readable frame is refused, then two pictures of the
     * device's storage are picked, uploaded and submitted; the dynamic is first in the feed. The
     * feed's publish button asks a man without VIP to buy it (interceptPopupType 1: the pay dialog).
     */
    @Test
    public void aDynamicPublishedFromTheMineTabIsFirstInTheFeed() throws Exception {
        Device.signedIn("2", "26");
        Device.picture("a.png");
        Device.picture("b.jpg");
        Device.mainScreen();
        mineTab();
        Device.tap(R.id.rl_release_dynamic);
        UploadShortVideoActivity upload = Device.waitFor(UploadShortVideoActivity.class);
        Device.file("Movies/clip.mp4", 4096); // no frame can be read from it
        Device.tap(row(upload.findViewById(R.id.recycler), 0).findViewById(R.id.fiv));
        Device.tap(Device.dialogWith("视频"));
        Device.pick("clip.mp4");
        assertTrue(upload.findViewById(R.id.recycler).isShown()); // not taken: the grid stays
        Device.tap(row(upload.findViewById(R.id.recycler), 0).findViewById(R.id.fiv));
        Device.tap(Device.dialogWith("照片"));
        Device.pick("a.png", "b.jpg");
        assertEquals(3, count(upload.findViewById(R.id.recycler))); // the two pictures and the add tile
        ((EditText) upload.findViewById(R.id.et_content)).setText("今天的晚霞");
        Device.settle(1100);
        Device.tap(R.id.tv_save_person_data);
        Device.waitFor("the submit", 10000, upload::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        JsonObject mine = firstDynamic(UserInfoManager.getUserToken());
        assertEquals("今天的晚霞", mine.get("title").getAsString());
        assertEquals(2, mine.getAsJsonArray("images").size());
        assertTrue(mine.getAsJsonArray("images").get(0).getAsString().contains("/files/sq/"));
        Device.tap(R.id.rl_tab_second);
        RecyclerView feed = Device.top().findViewById(R.id.rv_discovery);
        Device.waitFor("the feed", 10000, () -> count(feed) > 0);
        assertEquals("今天的晚霞", text(row(feed, 0), R.id.tv_content));
        assertEquals(2, ((ViewGroup) row(feed, 0).findViewById(R.id.nineGrid)).getChildCount());

        Device.tap(Device.top().findViewById(R.id.iv_release_dynamic));
        Device.waitFor("the VIP offer", 5000, () -> Device.dialogWith("解锁VIP，发布动态，吸引更多异性来撩。") != null);
    }

    /**
     * My dates lists the dates; "应约" joins (the count follows when the list loads again on
     * return); the place opens the map, whose navigation goes to uri.amap.com without the AMap app.
     */
    @Test
    public void myDatesJoinsADateAndShowsItsPlace() {
        Device.signedIn("2", "26");
        Device.mainScreen();
        mineTab();
        Device.tap(R.id.rl_my_date);
        MyDateListActivity dates = Device.waitFor(MyDateListActivity.class);
        RecyclerView list = dates.findViewById(R.id.rv_friends);
        Device.waitFor("the dates", 10000, () -> count(list) == 2);
        assertEquals("周末一起吃火锅", text(row(list, 0), R.id.tv_content));
        assertEquals("0人已应约", text(row(list, 0), R.id.tv_num));
        Device.settle(1100);
        Device.tap(row(list, 0).findViewById(R.id.tv_join));
        Device.waitFor("the join", 5000, () -> "应约成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(row(list, 0).findViewById(R.id.tv_join).isEnabled());
        assertEquals(1, Device.post("/v1/meeting/getList", UserInfoManager.getUserToken(), "page", "1", "taId", "-1")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("joinNum").getAsInt());

        Device.settle(1100);
        Device.tap(row(list, 0).findViewById(R.id.tv_location));
        LookGpsActivity look = Device.waitFor(LookGpsActivity.class);
        assertEquals("30.2600", look.getIntent().getStringExtra("lat"));
        Device.tap(R.id.tv_save_person_data);
        String url = Device.waitFor(WebViewActivity.class).getIntent().getStringExtra("url");
        assertTrue(url, url.startsWith("https://uri.amap.com/navigation?") && url.contains("to=120.1700,30.2600,终点"));
        Device.back();
        Device.back();
        Device.waitFor("the count", 5000, () -> "1人已应约".equals(text(row(list, 0), R.id.tv_num)));
    }

    /**
     * A woman posts a date: type, pay type, day (time picker) and time of day, content; AMap
     * can't answer here, so GpsActivity's failure path runs and the place is typed; a photo is
     * uploaded; the date then lists first in My dates.
     */
    @Test
    public void aWomanPostsADateThatThenListsInMyDates() throws Exception {
        Device.signedIn("1", "22");
        Device.picture("c.jpg");
        Device.mainScreen();
        mineTab();
        Device.tap(R.id.rl_my_date);
        MyDateListActivity dates = Device.waitFor(MyDateListActivity.class);
        Device.tap(R.id.tv_save_person_data);
        ReleaseDateActivity form = Device.waitFor(ReleaseDateActivity.class);
        Device.tap(R.id.tv_movie);
        Device.tap(R.id.tv_other);
        Device.settle(1100);
        Device.tap(R.id.tv_time);
        Device.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class).updateDate(2026, 5, 20);
        Device.tap(Device.dialogWith("确定"));
        Device.tap(R.id.tv_evening);
        ((EditText) form.findViewById(R.id.et_content)).setText("一起看电影");

        Device.settle(1100);
        Device.tap(R.id.ll_location);
        GpsActivity gps = Device.waitFor(GpsActivity.class);
        Device.waitFor("AMap's answer", 15000, () -> "连接错误,请重新定位".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) gps.findViewById(R.id.gps_lv)).getCount());
        Device.back();
        ((EditText) form.findViewById(R.id.tv_location)).setText("杭州万象城");
        Device.tap(row(form.findViewById(R.id.recycler), 0).findViewById(R.id.fiv));
        Device.pick("c.jpg");

        Device.settle(1100);
        form.findViewById(R.id.tv_send).performClick();
        form.findViewById(R.id.tv_send).performClick(); // a quick second tap posts nothing more
        Device.waitFor("the submit", 10000, form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Device.settle(1000);
        assertEquals("one date posted", 3, Device.post("/v1/meeting/getList", UserInfoManager.getUserToken(), "page", "1",
                "taId", "-1").getAsJsonArray("data").size());
        RecyclerView list = dates.findViewById(R.id.rv_friends);
        Device.waitFor("the new date", 5000, () -> count(list) == 3 && "一起看电影".equals(text(row(list, 0), R.id.tv_content)));
        View date = row(list, 0);
        assertEquals("2026-06-20 晚上", text(date, R.id.tv_time));
        assertEquals("杭州万象城", text(date, R.id.tv_location));
        assertEquals("对方请客", text(date, R.id.tv_payment));
        JsonObject posted = Device.post("/v1/meeting/getList", UserInfoManager.getUserToken(), "page", "1", "taId", "-1")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(2, posted.get("type").getAsInt());
        assertTrue(posted.getAsJsonArray("photos").get(0).getAsString().contains("/files/sq/"));
    }

    /** A man without VIP who sends the form gets the code's VIP message; nothing is posted. */
    @Test
    public void aManWithoutVipIsToldToBuyVipToPostADate() {
        Device.signedIn("2", "26");
        Device.mainScreen();
        mineTab();
        Device.tap(R.id.rl_my_date);
        Device.waitFor(MyDateListActivity.class);
        Device.tap(R.id.tv_save_person_data);
        Device.waitFor(ReleaseDateActivity.class);
        Device.tap(R.id.tv_send);
        Device.waitFor("the VIP message", 5000, () -> Device.dialogWith("发布约会要开通VIP才可以呦~") != null);
        assertEquals(2, Device.post("/v1/meeting/getList", UserInfoManager.getUserToken(), "page", "1", "taId", "-1")
                .getAsJsonArray("data").size());
    }

    /** Tab 4, "我的": its taps work once the profile has loaded (and one second after the last tap). */
    private static void mineTab() {
        Device.tap(R.id.rl_tab_four);
        Device.settle(1100);
    }

    private static JsonObject firstDynamic(String token) {
        JsonArray page = Device.post("/v1/action/getList", token, "page", "1").getAsJsonArray("data");
        return page.get(0).getAsJsonObject();
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A finger drags up over the view (a pull at the bottom of a list). */
    private static void pullUp(View view) {
        pull(view, -1);
    }

    /** A finger drags down over the view (a pull at the top of a list). */
    private static void pullDown(View view) {
        pull(view, 1);
    }

    private static void pull(View view, int direction) {
        Device.settle(200);
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() * (direction < 0 ? 0.8f : 0.2f);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + direction * i * 80, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + direction * 400, 0));
        Device.settle(200);
    }
}
