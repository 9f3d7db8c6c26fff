package unnamed;

import android.app.Activity;

import com.blankj.utilcode.util.BarUtils;

/** blankj BarUtils: shows or hides the status bar of a screen. */
public class AppSetupHelper {

    public static void setup(Activity activity, boolean statusBarVisible) {
        BarUtils.setStatusBarVisibility(activity, statusBarVisible);
    }
}
