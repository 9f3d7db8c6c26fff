/*
 * Robolectric tests that boot a simulated device, sign in against the BackendServer stub and check
 * what the main screen shows. Each test signs in with a first argument ("1" in the female test,
 * "2" in the others) and an age, then opens the main screen. It then reads the bottom tab titles,
 * walks each tab's titles by touching them and checks which page fragment ends up in front. The
 * heartbeat test moves the main looper's clock forward to reach the 25 s repeat. Each link test
 * ends in assertOpens, which goes back so the next step starts from the main screen again.
 */
package com.liaohai.sq;

import static com.liaohai.sq.Device.page;
import static com.liaohai.sq.Device.tab;
import static com.liaohai.sq.Device.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.project.module_sixth.topbar.SixthTopTabFragment;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.activity.WebViewActivity;
import com.sylavex.lib.fragment.NoticeFragment;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.backend.BackendServer;
import unnamed.EncounterFragment;
import unnamed.HomeTabFragment;
import unnamed.MessageListFragment;
import unnamed.MessageTabsFragment;
import unnamed.MineFragment;
import unnamed.NearMaleRecommendFragment;
import unnamed.NearbyUserFragment;
import unnamed.NearbyUserFragment2;
import unnamed.OneStarUserFragment;
import unnamed.PersonMatchFragment;
import unnamed.RecommendedMaleFragment;
import unnamed.RecommendedUserFragment;
import unnamed.SixthDiscoveryFragment;
import unnamed.SixthHomeFragment;
import unnamed.SixthVoiceChatHomeFragment;
import unnamed.ThreeStarUserFragment;
import unnamed.TwoStarUserFragment;
import unnamed.UserListFragment;
import unnamed.VoiceChatRecordFragment;

/** The main screen: its tab sets, heartbeat and bad words, pop-ups, float ball and banners. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void device() {
        // Device.boot runs before every test, ahead of any sign-in or screen, so no test depends
        // on what an earlier one left behind.
        Device.boot();
    }

    /** Female: 热门 (nearby) / 推荐 / 消息+通知 / 我的, no rank row; they stay when the phone turns. */
    @Test
    public void aWomanGetsTheFemaleTabs() {
        Device.signedIn("1", "22");
        Device.mainScreen();
        // bottomTabs keeps only the titles that are shown, so a four-entry list means the fifth
        // title is hidden for this user.
        assertEquals(Arrays.asList("热门", "推荐", "消息", "我的"), bottomTabs());
        assertTopTabs(tab(R.id.rl_tab_first), false, "热门", NearbyUserFragment.class);
        assertTopTabs(tab(R.id.rl_tab_second), false, "推荐", UserListFragment.class);
        assertTopTabs(tab(R.id.rl_tab_third), false, "消息", MessageListFragment.class, "通知", NoticeFragment.class);
        assertTrue(tab(R.id.rl_tab_four) instanceof MineFragment);
        // The titles are read again from whatever activity is in front after the turn, so a screen
        // rebuilt by the rotation has to show the same four tabs.
        Device.rotate();
        assertEquals(Arrays.asList("热门", "推荐", "消息", "我的"), bottomTabs());
    }

    /** Male with showUiType "a" (the backend's default): star lists and the rank row on 热门, 动态. */
    @Test
    public void aManWithUiAGetsTheStarTabs() {
        Device.signedIn("2", "30");
        Device.mainScreen();
        assertEquals(Arrays.asList("热门", "动态", "消息", "我的"), bottomTabs());
        // Passing true means the rank row must be shown on this tab. The ten arguments form five
        // title/page pairs, so the segment must hold exactly five tabs.
        assertTopTabs(tab(R.id.rl_tab_first), true, "热门", RecommendedMaleFragment.class, "1星", OneStarUserFragment.class,
                "2星", TwoStarUserFragment.class, "3星", ThreeStarUserFragment.class, "附近", NearMaleRecommendFragment.class);
        assertTopTabs(tab(R.id.rl_tab_second), false, "动态", SixthDiscoveryFragment.class);
        assertTopTabs(tab(R.id.rl_tab_third), false, "消息", MessageListFragment.class, "通知", NoticeFragment.class);
        assertTrue(tab(R.id.rl_tab_four) instanceof MineFragment);
    }

    /** Any other showUiType: the default five tabs, each with its own pages. */
    @Test
    public void anotherUiTypeGetsTheDefaultTabs() {
        // Set before signing in and opening the main screen, so the value is already in place when
        // the screen is built.
        BackendServer.setShowUiType("b");
        Device.signedIn("2", "30");
        Device.mainScreen();
        assertEquals(Arrays.asList("首页", "缘分", "消息", "语聊", "我的"), bottomTabs());
        assertPages(tab(R.id.rl_tab_first), "推荐", RecommendedUserFragment.class, "附近", NearbyUserFragment2.class);
        assertPages(tab(R.id.rl_tab_second), "匹配", EncounterFragment.class, "动态", SixthDiscoveryFragment.class);
        assertTrue(tab(R.id.rl_tab_third) instanceof MessageTabsFragment);
        assertPages(tab(R.id.rl_tab_four), "语聊", PersonMatchFragment.class, "通话记录", VoiceChatRecordFragment.class);
        assertTrue(tab(R.id.rl_tab_five) instanceof MineFragment);
        // The first tab is checked for its fragment type only after its pages have been walked
        // through its text titles.
        assertTrue(tab(R.id.rl_tab_first) instanceof HomeTabFragment);
    }

    /** The main screen reports the app in front (scene 3) at once and every 25 s, and fetches the bad words. */
    @Test
    public void theMainScreenSendsItsHeartbeatAndFetchesTheBadWords() {
        String accid = Device.signedIn("2", "30");
        Device.mainScreen();
        // waitFor polls for up to 5000 ms until exactly one status sync is recorded for this
        // account, which is the sync sent at once.
        Device.waitFor("the first heartbeat", 5000, () -> BackendServer.statusSyncs(accid).size() == 1);
        assertEquals("1/3", BackendServer.statusSyncs(accid).get(0));
        // idleFor advances the main looper's fake clock by 25 s and runs the tasks due in that
        // span, which is what sends the repeat heartbeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        Device.waitFor("the second heartbeat", 5000, () -> BackendServer.statusSyncs(accid).size() == 2);
        assertEquals("1/3", BackendServer.statusSyncs(accid).get(1));
        // The test fetches the words itself with the stored token and compares their JSON text
        // with what UserInfoManager holds, so the app must store the data array text unchanged.
        JsonArray words = Device.post("/v1/init/getBadWordData", UserInfoManager.getUserToken()).getAsJsonArray("data");
        assertEquals(words.toString(), UserInfoManager.getBadWords());
    }

    /**
     * recTab's text notice shows at the start and its 确认 opens the link; the 消息 tab brings the
     * msgTab picture, whose tap opens the link; the float ball shows and opens its link.
     */
    @Test
    public void popUpAdvertsAndTheFloatBallOpenTheirLinks() {
        Device.signedIn("2", "30");
        Device.mainScreen();
        assertNotNull(Device.dialogWith("欢迎来到这里，请文明交友，遵守绿色公约。"));
        Device.tap(Device.dialogWith("确认"));
        assertOpens("公告");

        // Calling tab with the third tab's id selects 消息, which is what brings up the msgTab
        // picture. The returned fragment is not needed here.
        tab(R.id.rl_tab_third);
        // The pop-up is a framework android.app.DialogFragment under the empty tag. It is looked
        // up in the activity's framework fragment manager, not the AndroidX one.
        android.app.DialogFragment picture = (android.app.DialogFragment) Device.top().getFragmentManager().findFragmentByTag("");
        ImageView image = picture.getView().findViewById(R.id.iv_advertising);
        // The picture arrives asynchronously. Tapping before a drawable is set would test an empty
        // view.
        Device.waitFor("the pop-up's picture", 5000, () -> image.getDrawable() != null);
        Device.tap(image);
        assertOpens("新人礼包");

        ImageView ball = Device.top().findViewById(R.id.floatBall);
        assertTrue(Device.top().findViewById(R.id.rl_full).isShown());
        Device.waitFor("the ball's picture", 5000, () -> ball.getDrawable() != null);
        // The tap goes to the rl_full container, not to the ball ImageView itself. The waits above
        // only ensure the picture has loaded first.
        Device.tap(R.id.rl_full);
        assertOpens("绿色公约");
    }

    /** A list's banner shows the server's picture for its scene; a tap opens the banner's page. */
    @Test
    public void aListBannerShowsItsPictureAndOpensItsPage() {
        Device.signedIn("2", "30");
        Device.mainScreen();
        Banner banner = Device.top().findViewById(R.id.banner_home);
        // The banner's first child is a ViewGroup whose first child is taken to be the picture's
        // ImageView. A change in the banner's layout breaks this cast.
        ImageView picture = (ImageView) ((ViewGroup) ((ViewGroup) banner.getChildAt(0))).getChildAt(0);
        Device.waitFor("the banner's picture", 5000, () -> picture.getDrawable() != null);
        Device.tap(picture);
        assertOpens("绿色公约");
    }

    /**
     * Every link in these tests leads to /h5/greenConvention under the stub's base URL, so only
     * the title tells them apart. Device.back then returns to the screen that opened the page.
     */
    private static void assertOpens(String title) {
        WebViewActivity page = Device.waitFor(WebViewActivity.class);
        assertEquals(title, page.getIntent().getStringExtra("title"));
        assertEquals(BackendServer.baseUrl() + "/h5/greenConvention", page.getIntent().getStringExtra("url"));
        Device.back();
    }

    // ---- helpers ----

    private static List<String> bottomTabs() {
        List<String> titles = new ArrayList<>();
        // All five title ids are checked in bottom-bar order. A title that is not shown is
        // skipped, so the list's length is the number of visible tabs.
        for (int id : new int[]{R.id.tv_tab_first, R.id.tv_tab_second, R.id.tv_tab_third, R.id.tv_tab_fourth, R.id.tv_tab_fifth}) {
            TextView title = Device.top().findViewById(id);
            if (title.isShown()) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** Titles and pages of a SixthTopTabFragment, as a person sees each by tapping its title. */
    private static void assertTopTabs(Fragment tab, boolean rankRow, Object... titlesAndPages) {
        // rankRow says whether ll_top_tab_rank must be visible. titlesAndPages alternates a title
        // String and a page Class.
        assertTrue(tab instanceof SixthTopTabFragment);
        assertEquals(rankRow, tab.getView().findViewById(R.id.ll_top_tab_rank).isShown());
        QMUITabSegment segment = tab.getView().findViewById(R.id.sixthTabSegment);
        // Half the argument count is the tab count: ten arguments mean five tabs, and an odd count
        // would leave a title without a page.
        assertEquals(titlesAndPages.length / 2, segment.getTabCount());
        for (int i = 0; i < titlesAndPages.length; i += 2) {
            assertEquals(titlesAndPages[i], segment.getTab(i / 2).getText().toString());
            // The i/2-th child of the segment's first child is taken to be the tab view. Touching
            // it must bring the matching page to the front, which page(tab) then returns.
            touch(((ViewGroup) segment.getChildAt(0)).getChildAt(i / 2));
            assertTrue(titlesAndPages[i + 1] + " shown", ((Class<?>) titlesAndPages[i + 1]).isInstance(page(tab)));
        }
    }

    /** Titles and pages of a tab fragment with plain text titles. */
    private static void assertPages(Fragment tab, Object... titlesAndPages) {
        // Titles are found by their text inside the tab's view. Unlike assertTopTabs, the number
        // of pages is not checked, only that each listed title opens its page.
        for (int i = 0; i < titlesAndPages.length; i += 2) {
            Device.tap(Device.withText(tab.getView(), (String) titlesAndPages[i]));
            assertTrue(titlesAndPages[i + 1] + " shown", ((Class<?>) titlesAndPages[i + 1]).isInstance(page(tab)));
        }
    }
}
