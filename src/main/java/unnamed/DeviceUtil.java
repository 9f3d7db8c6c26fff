package unnamed;

import com.blankj.utilcode.util.DeviceUtils;

/** blankj DeviceUtils under the names the code uses. */
public class DeviceUtil {

    public static String getOsVersion() {
        return DeviceUtils.getSDKVersionName();
    }

    public static String getDeviceId() {
        return DeviceUtils.getAndroidID();
    }
}
