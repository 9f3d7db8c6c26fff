package com.liaohai.sq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sylavex.lib.UserInfoManager;

import com.amap.api.location.APSService;
import com.evranor.makefriends.main.MyTinkerApplicationLike;
import com.netease.nimlib.ImServerStandIn;

import com.tencent.tinker.loader.shareutil.ShareConstants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stub.backend.BackendServer;

/**
 * The device a test runs the app on: it starts the backend stand-in (api.base), starts the app as
 * Android does (the launcher activity of the manifest) and opens each screen that the app starts,
 * while the main looper's clock and the backend's real answers move on.
 */
public final class Device {

    /** The task's screens, bottom first; each knows who started it and for which request code. */
    private static final List<Screen> screens = new ArrayList<>();

    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Activity caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }
    private static long lastFix;
    private static int unbound;
    private static long lastStep;
    private static boolean gpsOn;
    private static long lastTap;
    private static boolean gpsWarm;

    private Device() {
    }

    /**
     * Each start is a new app process, but the JVM keeps the statics of the one before: the singleton
     * fragments MainActivity takes from getInstance()/newInstance() would still belong to the last
     * test's main screen, and FileProvider would keep the last process's folders.
     */
    private static void freshProcess() {
        try {
            for (String name : new String[]{"unnamed.HomeTabFragment", "unnamed.SixthHomeFragment", "unnamed.EncounterFragment",
                    "unnamed.MessageTabsFragment", "unnamed.SixthVoiceChatHomeFragment", "unnamed.MineFragment",
                    "com.sylavex.lib.fragment.NoticeFragment#sFragment", "androidx.core.content.FileProvider#sCache"}) {
                String[] field = name.split("#");
                java.lang.reflect.Field instance = Class.forName(field[0]).getDeclaredField(field.length > 1 ? field[1] : "instance");
                instance.setAccessible(true);
                if (instance.get(null) instanceof java.util.Map) {
                    ((java.util.Map<?, ?>) instance.get(null)).clear(); // FileProvider's roots of the last process
                } else {
                    instance.set(null, null);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A fresh backend (seeds only) and IM server, every permission the app asks for granted, a GPS
     * fix (Hangzhou) on the location shadow, and AMap's location service running in the app's
     * process as Android starts a declared service that the app binds.
     */
    public static void boot() {
        online(true);
        BackendServer.reset();
        BackendServer.setShowUiType("a");
        ImServerStandIn.reset();
        for (Screen screen : screens) { // the last test's screens, as Android ends a finished process's activities
            try {
                screen.controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already past that state
            }
        }
        screens.clear();
        freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS | PackageManager.GET_PROVIDERS);
            shadowOf(app).grantPermissions(info.requestedPermissions);
            org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true); // SYSTEM_ALERT_WINDOW, granted in Settings
            // the process's content providers, as Android creates them when the app starts
            for (android.content.pm.ProviderInfo provider : info.providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class))
                        .create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // the phone plays the app's sounds and videos (3 s each)
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        lastFix = 0;
        gpsOn = true;
        gps();
        unbound = 0;
        lastStep = System.currentTimeMillis();
        locationService();
        if (!gpsWarm) {
            gpsWarm = true;
            warmGps();
        }
    }

    /**
     * The phone's location has been running before the app starts: one fix once per test JVM, which
     * AMap keeps as its last location. AMap's network locating fails at once here (no cell or Wi-Fi),
     * before a new request gets its first GPS fix, and AMap answers it with that last location (30 s).
     */
    private static void warmGps() {
        com.amap.api.location.AMapLocationClient client =
                new com.amap.api.location.AMapLocationClient(RuntimeEnvironment.getApplication());
        boolean[] fix = {false};
        client.setLocationListener(location -> fix[0] |= location.getErrorCode() == 0);
        client.startLocation();
        waitFor("a first fix", 30000, () -> fix[0]);
        client.onDestroy();
        settle(100);
    }

    /** AMap's location service, as Android creates it again for a bind after the last unbind. */
    private static void locationService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent aps = new Intent(app, APSService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, APSService.class),
                Robolectric.buildService(APSService.class, aps).create().get().onBind(aps));
    }

    /**
     * A phone where a user already signed up (one-key, with that sex "1"/"2" and age): the token and
     * IM account the server gave are stored, as RegisterActivity stores them. Returns the IM account.
     */
    public static String signedIn(String sex, String age) {
        JsonObject data = signUp(sex, age);
        UserInfoManager.setUserToken(data.get("token").getAsString());
        UserInfoManager.setUserNimAccid(data.get("yunxinAccid").getAsString());
        UserInfoManager.setUserNimToken(data.get("yunxinToken").getAsString());
        // the IM SDKs' start-up with a stored account, as the app runs it when its process starts
        new MyTinkerApplicationLike(RuntimeEnvironment.getApplication(), ShareConstants.TINKER_ENABLE_ALL, false,
                0, 0, new Intent()).initNIM();
        return data.get("yunxinAccid").getAsString();
    }

    /** A phone signs up one-key with that sex and age: the server's data (token, yunxinAccid, yunxinToken). */
    public static JsonObject signUp(String sex, String age) {
        return post("/v1/login/submit", null, "phone", "", "code", "", "sex", sex, "age", age).getAsJsonObject("data");
    }

    /** A phone signs in with its number and the SMS code the server sent it (sex "1", age "22"): the server's data. */
    public static JsonObject phoneSignIn(String phone) {
        post("/v1/login/sendPhoneCode", null, "phone", phone);
        return post("/v1/login/submit", null, "phone", phone, "code", BackendServer.lastSmsCode(phone), "sex", "1", "age", "22")
                .getAsJsonObject("data");
    }

    /**
     * Starts the app with a signed-in user and brings up its main screen: Splash loads the init data,
     * AMap gets a fix from the GPS, the location is submitted and the main screen opens.
     */
    public static Activity mainScreen() {
        launch();
        waitFor("the main screen", 60000, () -> {
            if (dialogWith("以后再说") != null) { // AMap answered before the GPS had a fix: the code's dialog
                tap(dialogWith("以后再说"));
            }
            return top() != null && top().getClass().getName().equals("com.evranor.makefriends.main.MainActivity");
        });
        return settle(500);
    }

    /** A POST to the backend stand-in as another phone of that token would send it; the answer's JSON. */
    public static JsonObject post(String path, String token, String... params) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(System.getProperty("api.base") + path).post(form.build());
        if (token != null) {
            request.header("TOKEN", token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The view showing that text in the dialog in front, or null. */
    public static View dialogWith(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        return withText(dialog.getWindow().getDecorView(), text);
    }

    /** The view showing that text on the screen in front, or null. */
    public static View screenWith(String text) {
        return withText(top().getWindow().getDecorView(), text);
    }

    /** The shown TextView with that text under view, with room to show it (a width), or null. */
    public static View withText(View view, String text) {
        return first(view, showing(text));
    }

    /** A TextView that a person sees showing that text: shown, with room to show it (a width). */
    public static Predicate<View> showing(String text) {
        return v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()
                && v.getWidth() > 0;
    }

    /** A photo the person took: a small picture in the camera folder (DCIM) of the device's storage. */
    public static java.io.File picture(String name) {
        java.io.File file = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".png") ? android.graphics.Bitmap.CompressFormat.PNG
                    : android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** A media file of that size on the device's storage (no player or retriever knows it). */
    public static java.io.File file(String path, int size) throws IOException {
        java.io.File file = new java.io.File(android.os.Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (i * 31 + path.length());
        }
        java.nio.file.Files.write(file.toPath(), data);
        return file;
    }

    /** In the gallery in front: ticks the files with these names and presses 确定; its opener gets them. */
    public static void pick(String... names) {
        waitFor("the gallery", 30000, () -> top() instanceof com.luck.picture.lib.PictureSelectorActivity);
        for (String name : names) {
            View row = screenWith(name);
            android.widget.ListView list = (android.widget.ListView) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        tap(screenWith("确定"));
    }

    /** The first view of that type under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        return type.cast(first(root, type::isInstance));
    }

    /** The first view under root (root itself included, depth first) that passes the test, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T first(View root, Predicate<View> test) {
        if (test.test(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = first(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return (T) found;
                }
            }
        }
        return null;
    }

    /** The row at that position of the list, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The list row (a direct child of a RecyclerView) that holds this view. */
    public static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps a bottom tab: the one tab fragment then shown in the container. */
    public static Fragment tab(int id) {
        tap(id);
        Fragment shown = null;
        for (Fragment f : ((FragmentActivity) top()).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                assertEquals("one tab shown", null, shown);
                shown = f;
            }
        }
        return shown;
    }

    /** The page a tab fragment shows in its pager. */
    public static Fragment page(Fragment tab) {
        ViewPager pager = find(tab.getView(), ViewPager.class);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /** A finger's tap on the view (for views that take taps as touches, not clicks). */
    public static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(300);
    }

    /** The names (field) of a page of the server's list at path, as the signed-in user reads it. */
    public static List<String> names(String path, String field, String... params) {
        List<String> names = new ArrayList<>();
        for (JsonElement row : post(path, UserInfoManager.getUserToken(), params).getAsJsonArray("data")) {
            names.add(row.getAsJsonObject().get(field).getAsString());
        }
        return names;
    }

    /** The phone loses (false) or gets back (true) its connection to the backend. */
    public static void online(boolean on) {
        if (on) {
            String base = System.getProperty("api.base");
            BackendServer.start(Integer.parseInt(base.substring(base.lastIndexOf(':') + 1)));
        } else {
            BackendServer.stop();
        }
    }

    /** The phone turns: Android makes the screen in front again from its saved state. */
    public static Activity rotate() {
        controllerOf(top()).recreate();
        return settle(300);
    }

    /** Taps the launcher icon: the launcher activity starts, and what it opens follows. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        step();
        return top();
    }

    /** Another app or the system starts one of the app's declared screens with that intent. */
    public static Activity hostStarts(Intent intent) {
        open(intent, -1);
        return settle(300);
    }

    /** The screen in front. */
    public static Activity top() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity activity = screens.get(i).controller.get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T top(Class<T> type) {
        Activity activity = top();
        if (!type.isInstance(activity)) {
            throw new AssertionError("in front: " + (activity == null ? "nothing" : activity.getClass().getName())
                    + ", expected " + type.getName());
        }
        return (T) activity;
    }

    /** Lets the app run for ms: its clock moves with real time, so timers and the backend's answers keep pace. */
    public static Activity settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            step();
        } while (System.currentTimeMillis() < end);
        return top();
    }

    /** Runs the app until cond holds; fails after ms (30 s at least: a busy machine is slow). */
    public static Activity waitFor(String what, long ms, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + Math.max(ms, 30000);
        while (true) {
            step();
            if (cond.getAsBoolean()) {
                return top();
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; in front: " + top());
            }
        }
    }

    /** Runs the app until the screen in front is of that type. */
    public static <T extends Activity> T waitFor(Class<T> type) {
        waitFor(type.getSimpleName(), 60000, () -> type.isInstance(top()));
        return top(type);
    }

    /** Taps the view with that id on the screen in front. */
    public static Activity tap(int id) {
        View view = top().findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id)
                    + " on " + top());
        }
        return tap(view);
    }

    /** A tap, at a person's pace: a second after the last one (the app ignores quicker taps). */
    public static Activity tap(View view) {
        long wait = lastTap + 1001 - System.currentTimeMillis(); // ViewClickUtil takes a tap over 1000 ms after the last
        if (wait > 0) {
            settle(wait);
        }
        lastTap = System.currentTimeMillis();
        if (!view.performClick()) {
            throw new AssertionError("nothing happens on a tap of " + view);
        }
        return settle(200);
    }

    /** Types the text into the field with that id on the screen in front. */
    public static void type(int id, String text) {
        ((EditText) top().findViewById(id)).setText(text);
    }

    /** Presses the back key. */
    public static Activity back() {
        top().onBackPressed();
        return settle(200);
    }

    /** The device's GPS gets no fix from here on (indoors) and ten minutes pass: AMap's last fix (kept 30 s) is too old. */
    public static void noGpsFix() {
        gpsOn = false;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
    }

    /** The GPS receiver: a fix each second, with the satellites and altitude of a real fix (else AMap takes it for a mock). */
    private static void gps() {
        if (!gpsOn || System.currentTimeMillis() - lastFix < 1000) {
            return;
        }
        lastFix = System.currentTimeMillis();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setAccuracy(10);
        fix.setAltitude(12);
        android.os.Bundle satellites = new android.os.Bundle();
        satellites.putInt("satellites", 9);
        fix.setExtras(satellites);
        fix.setTime(org.robolectric.shadows.ShadowSystem.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(fix);
    }

    private static void step() {
        gps();
        int unbinds = shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size();
        if (unbinds != unbound) {
            unbound = unbinds;
            locationService();
        }
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, now - lastStep)));
        lastStep = now;
        org.robolectric.shadows.ShadowActivity.IntentForResult next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
            open(next.intent, next.requestCode);
        }
        closeFinished();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Ends the screens that finished; the one below comes back to the front with their result. */
    private static void closeFinished() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Screen screen = screens.get(i);
            Activity activity = screen.controller.get();
            if (!activity.isFinishing() || activity.isDestroyed()) {
                continue;
            }
            boolean inFront = activity == top() || i == screens.size() - 1;
            screens.remove(i);
            screen.controller.pause();
            Activity below = top();
            if (below == null || !inFront) {
                screen.controller.stop().destroy();
                continue;
            }
            ActivityController<? extends Activity> controller = controllerOf(below);
            controller.restart();
            if (screen.requestCode >= 0 && screen.caller == below) {
                shadowOf(below).callOnActivityResult(screen.requestCode, shadowOf(activity).getResultCode(),
                        shadowOf(activity).getResultIntent());
            }
            controller.resume().visible();
            screen.controller.stop().destroy(); // as Android: after the screen below is back in front
        }
    }

    private static ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (Screen screen : screens) {
            if (screen.controller.get() == activity) {
                return screen.controller;
            }
        }
        throw new IllegalStateException("not on the device: " + activity);
    }

    /** Starts the screen an intent names, as Android does within the app's task. */
    @SuppressWarnings("unchecked")
    private static void open(Intent intent, int requestCode) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            return; // another app's screen (browser, settings, installer): not on this device
        }
        String name = info.activityInfo.targetActivity != null ? info.activityInfo.targetActivity : info.activityInfo.name;
        boolean clearTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity activity = screens.get(i).controller.get();
            if (clearTask) {
                activity.finish();
            } else if (info.activityInfo.launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK
                    && activity.getClass().getName().equals(name) && !activity.isFinishing()) {
                for (int j = screens.size() - 1; j > i; j--) { // singleTask: the screens above it end
                    screens.get(j).controller.get().finish();
                }
                closeFinished();
                screens.get(i).controller.newIntent(intent);
                return;
            }
        }
        closeFinished();
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            Activity caller = top();
            if (caller != null) {
                controllerOf(caller).pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            screens.add(new Screen(controller, caller, requestCode));
            controller.setup();
            if (caller != null) { // as Android: the caller stops once the new screen shows
                controllerOf(caller).stop();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
