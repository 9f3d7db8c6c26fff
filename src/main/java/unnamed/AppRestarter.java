package unnamed;

import com.blankj.utilcode.util.AppUtils;

/** blankj AppUtils under the names the code uses: restart = relaunch, debug = the app is debuggable. */
public class AppRestarter {

    public static void restart() {
        AppUtils.relaunchApp();
    }

    public static void restartApp() {
        AppUtils.relaunchApp();
    }

    public static boolean isDebug() {
        return AppUtils.isAppDebug();
    }

    public static boolean isDebugMode() {
        return AppUtils.isAppDebug();
    }

    public static boolean isEnabled() {
        return AppUtils.isAppDebug();
    }

    public static String getVersionName() {
        return AppUtils.getAppVersionName();
    }

    public static String getPackageName() {
        return AppUtils.getAppPackageName();
    }
}
