package unnamed;

import android.content.Context;

/**
 * dp 转 px: com.sylavex.lib.util.DensityUtil (dp2px) under the name the sixth-module code uses.
 */
public class DensityUtil extends com.sylavex.lib.util.DensityUtil {

    /**
     * dp 转 px，四舍五入到整数像素
     */
    public static int dp(Context context, int dp) {
        return dp2px(context, dp);
    }
}
