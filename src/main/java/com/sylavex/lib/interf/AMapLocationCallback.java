package com.sylavex.lib.interf;

import com.amap.api.location.AMapLocation;

/**
 * Result of AMapUtil.getLocation: the fix on success, or a failure after the retries ran out.
 */
public interface AMapLocationCallback {

    void onLocationSuccess(AMapLocation aMapLocation);

    void onLocationFail();
}
