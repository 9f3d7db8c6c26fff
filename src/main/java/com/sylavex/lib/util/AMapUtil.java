/*
 * Runs a one-shot AMap location request and reports the outcome through a caller-supplied
 * callback. getLocation stores the context and callback in static fields, builds a new client set
 * to deliver a single fix, attaches the shared static listener and starts it. The listener reads
 * those statics, so only the most recent caller is notified. On success it calls
 * onLocationSuccess. On error it counts the failure, and on reaching three it calls
 * onLocationFail. Below that it either reports failure or shows a toast and navigates away. The
 * client is destroyed in every branch that handles a result.
 */
package com.sylavex.lib.util;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.interf.AMapLocationCallback;

import unnamed.ToastUtil;

public class AMapUtil {

    /**
     * Overwritten by each getLocation call; the listener always reports to whichever callback was
     * stored last.
     */
    public static AMapLocationCallback mAMapLocationCallback;
    public static AMapLocationClient mLocationClient;
    /**
     * Failures are counted across getLocation calls and reset only when the count reaches 3, not
     * on success.
     */
    public static int locationCount;
    public static Context mContext;

    /**
     * 定位
     */
    public static void getLocation(Context context,AMapLocationCallback aMapLocationCallback) {
        mContext = context;
        mAMapLocationCallback = aMapLocationCallback;
        mLocationClient = new AMapLocationClient(context);
        mLocationClient.setLocationListener(mLocationListener);
        //设置定位参数
        AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
        // Single-fix mode: the client delivers one result, so each call gets at most one listener
        // callback per start.
        aMapLocationClientOption.setOnceLocation(true);
        mLocationClient.setLocationOption(aMapLocationClientOption);
        //启动定位
        mLocationClient.startLocation();
    }
    static public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                // An error code of zero is treated as success; any other code takes the failure
                // path.
                if (aMapLocation.getErrorCode() == 0) {
                    mAMapLocationCallback.onLocationSuccess(aMapLocation);
                    mLocationClient.onDestroy();
                } else {
                    // 失败计数
                    locationCount++;
                    // 失败次数达到上限时不再处理
                    if (locationCount >= 3) {
                        // Reset before returning so the next round counts from zero again, e.g.
                        // failures 1 and 2 fall through below, the third ends here.
                        locationCount = 0;
                        // 销毁定位
                        mLocationClient.onDestroy();
                        mAMapLocationCallback.onLocationFail();
                        return;
                    }
                    //定位失败
                    L.v("aMapLocationAmapError","location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                    // Permission or no-Wi-Fi/AP errors are handed to the caller; every other error
                    // shows a toast and opens registration when no user token exists, otherwise
                    // the main screen.
                    if (aMapLocation.getErrorCode() == AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION || aMapLocation.getErrorCode() == AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP){
                        mAMapLocationCallback.onLocationFail();
                    }else {
                        ToastUtil.show("位置消息获取失败");
                        if (TextUtils.isEmpty(UserInfoManager.getUserToken())) {
                            ActivityUtil.startRegisterActivity();
                        }else {
                            ActivityUtil.startMainActivity();
                        }
                    }
                    // The client is destroyed after each non-final failure too, so retrying
                    // requires a fresh getLocation call.
                    mLocationClient.onDestroy();
                }
            }
        }
    };
}
