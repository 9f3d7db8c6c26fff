package unnamed;

import android.app.Activity;

import com.blankj.utilcode.util.ScreenUtils;

/** blankj ScreenUtils under the names the code uses: screens are shown in portrait. */
public class AppInitializer {

    public static void init(Activity activity) {
        ScreenUtils.setPortrait(activity);
    }

    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return ScreenUtils.getScreenHeight();
    }
}
