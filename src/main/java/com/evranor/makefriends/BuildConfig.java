package com.evranor.makefriends;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUGLY_APPID = "YOUR_BUGLY_APP_ID";
    public static final String CHANNEL = "xiaomi";
    public static final String APPLICATION_ID = "com.liaohai.sq";
    public static final String APP_CODE = "20001";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "liaohai_xiaomi";
    public static final int VERSION_CODE = 1000;
    public static final String VERSION_NAME = "1.0.1";
}
