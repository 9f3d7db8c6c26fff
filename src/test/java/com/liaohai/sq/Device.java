package com.liaohai.sq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import com.netease.nimlib.ImServerStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/**
 * The device a test runs the app on: it starts the backend stand-in (api.base), starts the app as
 * Android does (the launcher activity of the manifest) and opens each screen that the app starts,
 * while the main looper's clock and the backend's real answers move on.
 */
public final class Device {

    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    private Device() {
    }

    /** A fresh backend (seeds only) and IM server, and every permission the app asks for granted. */
    public static void boot() {
        String base = System.getProperty("api.base");
        BackendServer.start(Integer.parseInt(base.substring(base.lastIndexOf(':') + 1)));
        BackendServer.reset();
        ImServerStandIn.reset();
        screens.clear();
        Application app = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(app).grantPermissions(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the launcher icon: the launcher activity starts, and what it opens follows. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return settle(300);
    }

    /** The screen in front. */
    public static Activity top() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity activity = screens.get(i).get();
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

    /** Lets the app run for ms of its clock (and the same in real time, for the backend's answers). */
    public static Activity settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            step();
        } while (System.currentTimeMillis() < end);
        return top();
    }

    /** Runs the app until cond holds; fails after ms. */
    public static Activity waitFor(String what, long ms, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + ms;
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
        waitFor(type.getSimpleName(), 15000, () -> type.isInstance(top()));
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

    public static Activity tap(View view) {
        if (!view.performClick()) {
            throw new AssertionError("nothing happens on a tap of " + view);
        }
        return settle(200);
    }

    /** Presses the back key. */
    public static Activity back() {
        top().onBackPressed();
        return settle(200);
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            open(next);
        }
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @SuppressWarnings("unchecked")
    private static void open(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            return; // another app's screen (browser, settings, installer): not on this device
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                    info.activityInfo.targetActivity != null ? info.activityInfo.targetActivity : info.activityInfo.name);
            Activity current = top();
            if (current != null) {
                screens.get(screens.size() - 1).pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            screens.add(controller);
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
