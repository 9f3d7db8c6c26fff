package unnamed;

import android.content.Context;

/**
 * dp 转 px
 */
public class DensityUtil {

    /**
     * dp 转 px，四舍五入到整数像素
     */
    public static int dp(Context context, int dp) {
        return dp2px(context, dp);
    }

    public static int dp2px(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
