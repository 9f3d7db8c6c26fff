/*
 * Gathers device, app and user values as strings for request headers, each read fresh from a
 * utility or from UserInfoManager on every call. NetRequestUtil combines them into its header and
 * signature maps.
 */
package com.sylavex.lib.netRequestUtil;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.AppUtils;
import com.sylavex.lib.UserInfoManager;


public class NetHeaderInfo {

    // 平台版本  操作系统版本号
    public static String getPlatFormVersion() {
        // Concatenating with an empty string forces a String, so a null value becomes the text
        // "null".
        return "" + DeviceUtils.getSDKVersionName();
    }

    // APP编码
    public static String getAppCode() {
        return UserInfoManager.getAppCode();
    }

    // 版本号
    public static String getVersion() {

        return AppUtils.getAppVersionName();
    }

    // 渠道ID
    public static String getChannelCode() {
        return UserInfoManager.getAppChannel();
    }

    // 当前时间
    public static String getCurTimeStamp() {
        // Whole seconds by integer division: 12345678 ms gives "12345". NetRequestUtil stores this
        // value before it builds headers.
        return "" + TimeUtils.getNowMills() / 1000;
    }

    // 设备ID
    public static String getDeviceId() {
        return DeviceUtils.getAndroidID();
    }

    // bundleId
    public static String getBundleId() {
        return AppUtils.getAppPackageName();
    }

    //平台默认是安卓
    public static String getPlatForm(){
    	return "android";
	}


}
