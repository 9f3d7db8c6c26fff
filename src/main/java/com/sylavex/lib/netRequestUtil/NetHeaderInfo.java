package com.sylavex.lib.netRequestUtil;

import com.sylavex.lib.UserInfoManager;

import unnamed.AppRestarter;
import unnamed.DeviceUtil;
import unnamed.TimeUtil;

public class NetHeaderInfo {

    // 平台版本  操作系统版本号
    public static String getPlatFormVersion() {
        return "" + DeviceUtil.getOsVersion();
    }

    // APP编码
    public static String getAppCode() {
        return UserInfoManager.getAppCode();
    }

    // 版本号
    public static String getVersion() {

        return AppRestarter.getVersionName();
    }

    // 渠道ID
    public static String getChannelCode() {
        return UserInfoManager.getAppChannel();
    }

    // 当前时间
    public static String getCurTimeStamp() {
        return "" + TimeUtil.currentTimeMillis() / 1000;
    }

    // 设备ID
    public static String getDeviceId() {
        return DeviceUtil.getDeviceId();
    }

    // bundleId
    public static String getBundleId() {
        return AppRestarter.getPackageName();
    }

    //平台默认是安卓
    public static String getPlatForm(){
    	return "android";
	}


}
