package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;

/** blankj ActivityUtils under the names the code uses. */
public class AppDataCleaner {

    public static boolean isActivityAlive(Activity activity) {
        return ActivityUtils.isActivityAlive(activity);
    }

    public static Activity getActivity(Context context) {
        return ActivityUtils.getActivityByContext(context);
    }

    public static void startActivity(Intent intent) {
        ActivityUtils.startActivity(intent);
    }

    public static void startIntent(Intent intent) {
        ActivityUtils.startActivity(intent);
    }

    /** Closes every screen, as after logging out. */
    public static void clear() {
        ActivityUtils.finishAllActivities();
    }
}
