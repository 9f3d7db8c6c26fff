package com.liaohai.sq;

import static com.liaohai.sq.Device.names;
import static com.liaohai.sq.Device.page;
import static com.liaohai.sq.Device.tab;
import static com.liaohai.sq.Device.touch;
import static com.liaohai.sq.Device.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.project.module_sixth.home.activity.SixthRankingListActivity;
import com.project.module_sixth.home.activity.SixthUserDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sylavex.lib.UserInfoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.backend.BackendServer;
import unnamed.QuickAdapter;

/** The user lists of the main screen, the ranking, the encounter cards and the call history. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Before
    public void device() {
        Device.boot();
    }

    /** A woman's 热门 (nearby men) and 推荐 lists; a row opens the man's page; 一键语音匹配 calls the online men (a tap closes it). */
    @Test
    public void aWomansListsShowTheMenOpenTheirPagesAndCallThemAtOnce() {
        Device.signedIn("1", "22");
        Device.mainScreen();
        View hot = page(tab(R.id.rl_tab_first)).getView();
        RecyclerView list = hot.findViewById(R.id.rv_friends);
        List<String> men = assertServerRows(list, R.id.tv_user_name, "type", "201", "page", "1");
        opensThePageOf(row(list, men.get(0)), men.get(0));
        Device.back();

        Device.settle(1000);
        Device.tap(hot.findViewById(R.id.ll_one_key_call));
        Device.waitFor("the one-key call", 5000, () -> Device.dialogWith("当前配对人数: 2人") != null);
        assertNotNull(((ImageView) Device.dialogWith("当前配对人数: 2人").getRootView().findViewById(R.id.svg_map)).getDrawable());
        touch(Device.dialogWith("当前配对人数: 2人"));
        Device.waitFor("the one-key call to close on a tap", 5000, () -> Device.dialogWith("当前配对人数: 2人") == null);

        assertServerRows(page(tab(R.id.rl_tab_second)).getView().findViewById(R.id.rv_friends), R.id.tv_user_name,
                "type", "200", "page", "1");
    }

    /** A man's (UI "a") 热门 grid says hi and opens pages; 1星/2星/3星/附近 list the server's users of each. */
    @Test
    public void aMansStarListsShowTheirWomenAndSayHi() {
        Device.signedIn("2", "30");
        Device.mainScreen();
        Fragment hot = tab(R.id.rl_tab_first);
        RecyclerView grid = page(hot).getView().findViewById(R.id.rv_friends);
        List<String> women = assertServerRows(grid, R.id.tv_name, "type", "100", "page", "1");
        Device.tap(row(grid, women.get(0)).findViewById(R.id.img_say_hi));
        Device.waitFor("the greeting", 5000, () -> "打招呼成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(user("type", "100", women.get(0)).get("greeted").getAsBoolean());
        opensThePageOf(row(grid, women.get(0)), women.get(0));
        Device.back();

        ViewGroup titles = (ViewGroup) ((ViewGroup) hot.getView().findViewById(R.id.sixthTabSegment)).getChildAt(0);
        for (int i = 1; i <= 4; i++) {
            touch(titles.getChildAt(i));
            assertServerRows(page(hot).getView().findViewById(R.id.rv_friends), R.id.tv_name, "type", "10" + i, "page", "1");
        }
    }

    /** The rank row opens the charm ranking; a row's heart likes that woman; 豪气榜 shows the men, and stays after a like there. */
    @Test
    public void theRankingShowsCharmAndHeroAndLikesFromARow() {
        Device.signUp("2", "28"); // another man, fourth on 豪气榜
        Device.signedIn("2", "30");
        Device.mainScreen();
        Device.tap(R.id.ll_top_tab_rank);
        SixthRankingListActivity ranking = Device.waitFor(SixthRankingListActivity.class);
        List<String> charm = names("/v1/rank/getList", "name", "type", "charm");
        Device.waitFor("the ranking's header", 5000, () -> ranking.findViewById(R.id.tv_first_name) != null);
        TextView first = ranking.findViewById(R.id.tv_first_name);
        Device.waitFor("the charm ranking", 5000, () -> charm.get(0).contentEquals(first.getText()));
        assertEquals(charm.get(2), ((TextView) ranking.findViewById(R.id.tv_third_name)).getText().toString());
        RecyclerView list = ranking.findViewById(R.id.rv_ranking_list);
        Device.tap(row(list, charm.get(3)).findViewById(R.id.img_ranking_love));
        Device.waitFor("the like", 5000, () -> rankRow("charm", charm.get(3)).get("isLike").getAsBoolean());

        Device.tap(withText(ranking.getWindow().getDecorView(), "豪气榜"));
        String hero = names("/v1/rank/getList", "name", "type", "hero").get(0);
        Device.waitFor("the hero ranking", 5000, () -> hero.contentEquals(first.getText()));
        String fourth = names("/v1/rank/getList", "name", "type", "hero").get(3);
        Device.tap(row(list, fourth).findViewById(R.id.img_ranking_love));
        Device.waitFor("the like on 豪气榜", 5000, () -> rankRow("hero", fourth).get("isLike").getAsBoolean());
        Device.settle(1000);
        assertEquals(hero, first.getText().toString());
    }

    /** The default UI's 首页: the 推荐 grid opens a user's page with their id; 附近 lists the nearest. */
    @Test
    public void theDefaultHomeListsTheServersUsers() {
        BackendServer.setShowUiType("b");
        Device.signedIn("2", "30");
        Device.mainScreen();
        Fragment home = tab(R.id.rl_tab_first);
        RecyclerView grid = page(home).getView().findViewById(R.id.rv_friends);
        List<String> women = assertServerRows(grid, R.id.tv_name, "type", "1", "page", "1");
        SixthUserDetailActivity detail = opensThePageOf(row(grid, women.get(0)), women.get(0));
        assertEquals(user("type", "1", women.get(0)).get("id").getAsString(), detail.getIntent().getStringExtra("id"));
        Device.back();

        Device.tap(withText(home.getView(), "附近"));
        assertServerRows(page(home).getView().findViewById(R.id.rv_friends), R.id.tv_user_name, "type", "2", "page", "1");
    }

    /**
     * 缘分's cards: 喜欢 likes the top card's user, and so does its heart; a swipe right or left shows
     * the next card; one tap on the top card opens her page.
     */
    @Test
    public void encounterCardsLikeAndSwipeToTheNext() {
        BackendServer.setShowUiType("b");
        Device.signedIn("2", "30");
        Device.mainScreen();
        View encounter = page(tab(R.id.rl_tab_second)).getView();
        RecyclerView cards = encounter.findViewById(R.id.rv_home);
        List<String> women = names("/v1/ta/getRecList", "name", "type", "4", "page", "1");
        Device.waitFor("the first card", 5000, () -> women.get(0).equals(topCard(cards)));

        Device.tap(encounter.findViewById(R.id.ll_like));
        Device.waitFor("the like", 5000, () -> names("/v1/user/getRelatedUserList", "name", "type", "1", "page", "1")
                .equals(Arrays.asList(women.get(0))));
        swipe(cards, 1);
        assertEquals(women.get(1), topCard(cards));
        Device.tap(encounter.findViewById(R.id.iv_like));
        Device.waitFor("the heart's like", 5000, () -> names("/v1/user/getRelatedUserList", "name", "type", "1", "page", "1")
                .contains(women.get(1)));
        swipe(cards, -1);
        assertEquals(women.get(2), topCard(cards));

        Device.tap(cards.getChildAt(cards.getChildCount() - 1));
        Device.waitFor(SixthUserDetailActivity.class);
        Device.waitFor("her page", 5000, () -> Device.screenWith(women.get(2)) != null);
    }

    /** 语聊 lists the server's voice-chat women; an avatar opens her page. */
    @Test
    public void theVoiceChatListShowsTheAnchors() {
        BackendServer.setShowUiType("b");
        Device.signedIn("2", "30");
        Device.mainScreen();
        RecyclerView list = page(tab(R.id.rl_tab_four)).getView().findViewById(R.id.rv_voice_chat);
        List<String> women = assertServerRows(list, R.id.tv_nick_name, "type", "3", "page", "1");
        opensThePageOf(row(list, women.get(0)).findViewById(R.id.img_icon), women.get(0));
    }

    /** 通话记录 shows a call the user made; 回拨 asks the server for the right and, without diamonds, opens the paywall. */
    @Test
    public void theCallHistoryShowsACallAndCallsBackThroughTheRight() {
        BackendServer.setShowUiType("b");
        String me = Device.signedIn("2", "30");
        String she = user("type", "1", "小雪").get("yunxinAccid").getAsString();
        BackendServer.recordVoiceChat(me, she, 65);
        Device.mainScreen();
        Fragment voice = tab(R.id.rl_tab_four);
        Device.tap(withText(voice.getView(), "通话记录"));
        RecyclerView list = page(voice).getView().findViewById(R.id.rv_voice_chat_record);
        Device.waitFor("the call", 5000, () -> withText(list, "小雪") != null);
        assertNotNull(withText(row(list, "小雪"), "通话时长  01:05"));
        Device.tap(row(list, "小雪").findViewById(R.id.rl_send_voice_chat));
        Device.waitFor("the paywall", 5000, () -> Device.dialogWith("微信支付") != null);
    }

    /** A new user's call history shows the layout's empty view instead of the list. */
    @Test
    public void anEmptyCallHistoryShowsItsEmptyView() {
        BackendServer.setShowUiType("b");
        Device.signedIn("2", "30");
        Device.mainScreen();
        Fragment voice = tab(R.id.rl_tab_four);
        Device.tap(withText(voice.getView(), "通话记录"));
        View history = page(voice).getView();
        Device.waitFor("the empty view", 5000, () -> withText(history, "暂无通话记录") != null);
        assertFalse(history.findViewById(R.id.smart_refresh).isShown());
    }

    /** Loading more appends the next page; a pull to refresh replaces the list (with the page after, as the code counts). */
    @Test
    public void aListsNextPageAppendsAndARefreshReplacesIt() {
        for (int i = 0; i < 16; i++) {
            Device.signUp("1", "25");
        }
        Device.signedIn("2", "30");
        Device.mainScreen();
        View hot = page(tab(R.id.rl_tab_first)).getView();
        QuickAdapter<?, ?> rows = (QuickAdapter<?, ?>) ((RecyclerView) hot.findViewById(R.id.rv_friends)).getAdapter();
        SmartRefreshLayout pull = hot.findViewById(R.id.smart_refresh);
        Device.waitFor("page 1", 5000, () -> rows.getItemCount() - rows.getHeaderLayoutCount() == 10);
        pull.autoLoadmore();
        Device.waitFor("page 2 appended", 5000, () -> rows.getItemCount() - rows.getHeaderLayoutCount() == 20);
        pull.autoRefresh();
        Device.waitFor("page 3 instead", 5000, () -> rows.getItemCount() - rows.getHeaderLayoutCount() == 1);
        String last = names("/v1/ta/getRecList", "name", "type", "100", "page", "3").get(0);
        Device.waitFor("its row", 5000, () -> withText(hot, last) != null);
    }

    // ---- helpers ----

    /** The list shows the first rows of the server's page, in its order; the server's names. */
    private static List<String> assertServerRows(RecyclerView list, int nameId, String... params) {
        List<String> server = names("/v1/ta/getRecList", "name", params);
        Device.waitFor("the rows", 5000, () -> !shown(list, nameId).isEmpty());
        List<String> shown = shown(list, nameId);
        assertEquals(server.subList(0, shown.size()), shown);
        return server;
    }

    private static List<String> shown(RecyclerView list, int nameId) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(nameId);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** The row of the list showing that name. */
    private static View row(RecyclerView list, String name) {
        View view = withText(list, name);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A tap (after the app's 1 s double-tap guard) opens the user page of that name. */
    private static SixthUserDetailActivity opensThePageOf(View view, String name) {
        String accid = user("type", "1", name).get("yunxinAccid").getAsString();
        Device.settle(1000);
        Device.tap(view);
        SixthUserDetailActivity detail = Device.waitFor(SixthUserDetailActivity.class);
        assertEquals(accid, detail.getIntent().getStringExtra("yunxinAccid"));
        return detail;
    }

    /** The server's row of that name in the getRecList of these params. */
    private static JsonObject user(String type, String typeValue, String name) {
        for (JsonElement row : Device.post("/v1/ta/getRecList", UserInfoManager.getUserToken(), type, typeValue, "page", "1")
                .getAsJsonArray("data")) {
            if (name.equals(row.getAsJsonObject().get("name").getAsString())) {
                return row.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + name);
    }

    private static JsonObject rankRow(String type, String name) {
        for (JsonElement row : Device.post("/v1/rank/getList", UserInfoManager.getUserToken(), "type", type).getAsJsonArray("data")) {
            if (name.equals(row.getAsJsonObject().get("name").getAsString())) {
                return row.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + name);
    }

    /** The name on the card on top (the last one laid out). */
    private static String topCard(RecyclerView cards) {
        View top = cards.getChildAt(cards.getChildCount() - 1);
        return top == null ? null : ((TextView) top.findViewById(R.id.tv_name)).getText().toString();
    }

    /** A finger drags the top card across the screen, to the right (1) or left (-1), and lets go. */
    private static void swipe(RecyclerView cards, int direction) {
        int[] at = new int[2];
        cards.getLocationInWindow(at);
        float x = at[0] + cards.getWidth() / 2f;
        float y = at[1] + cards.getHeight() / 2f;
        View root = cards.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE,
                    x + direction * step * cards.getWidth() / 10f, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP,
                x + direction * cards.getWidth(), y, 0));
        Device.settle(1000);
    }
}
