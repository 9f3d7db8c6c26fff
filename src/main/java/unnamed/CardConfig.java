package unnamed;

import android.content.Context;
import android.util.TypedValue;

/**
 * 邂逅卡片堆叠参数，OverLayCardLayoutManager 和 EncounterCallback 共用。
 */
public class CardConfig {
    /** 同时可见的卡片数（最上面一张加后面露出的几张） */
    public static int maxShowCount;
    /** 每往下一层缩小的比例 */
    public static float scaleGap;
    /** 每往下一层向下偏移的像素 */
    public static int transYGap;

    /**
     * Sets the defaults: 4 visible cards, 5% smaller and 15dp lower per level.
     */
    public static void init(Context context) {
        maxShowCount = 4;
        scaleGap = 0.05f;
        transYGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
    }
}
