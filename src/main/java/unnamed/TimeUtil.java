package unnamed;

import com.blankj.utilcode.util.TimeUtils;

/** blankj TimeUtils: the current time in milliseconds. */
public class TimeUtil {

    public static long currentTimeMillis() {
        return TimeUtils.getNowMills();
    }
}
