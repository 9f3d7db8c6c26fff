/*
 * Decides where a launched app goes first: with no saved user token it waits 1.5 seconds and opens
 * registration, otherwise it fetches init data from the server, stores its fields through
 * UserInfoManager, then asks for location permission. Granted permission leads to an AMap location
 * fix whose coordinates are posted to the server, and success of that post opens the main screen
 * and closes this one. Denied permission or a failed fix shows a dialog that either skips to the
 * main screen or opens system settings, and onActivityResult relaunches the whole app when the
 * user comes back from those settings screens.
 */
package com.evranor.makefriends.initial.Activity;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.AppUtils;
import java.util.HashMap;
import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.blankj.utilcode.util.PermissionUtils;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.InitInfo;
import com.sylavex.lib.event.LocationMessageEvent;
import com.sylavex.lib.interf.AMapLocationCallback;
import com.sylavex.lib.netRequestUtil.NetRequestUtil;
import com.sylavex.lib.netRequestUtil.NetSuccessResultCallback;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.sylavex.lib.util.AMapUtil;
import com.sylavex.lib.util.ActivityUtil;
import com.sylavex.lib.util.L;
import com.sylavex.lib.view.EasyAlertDialogHelper;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SplashActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait lock and a hidden status bar are applied before any branching, so the
        // registration path and the init path both show the same full-screen splash.
        ScreenUtils.setPortrait(this);

        BarUtils.setStatusBarVisibility(this, false);
        // An empty or null token is taken as no logged-in user, so the init request is skipped and
        // only registration is reachable from here.
        if (TextUtils.isEmpty(UserInfoManager.getUserToken())) {

            // The 1500 ms delay keeps the splash visible; finish() after starting registration
            // removes the splash from the back stack.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityUtil.startRegisterActivityWithoutRelaunchApp();
                    finish();
                }
            }, 1500L);

            // This return is what keeps requestInitData from running for a user without a token.
            return;
        }
        requestInitData();
    }

    /**
     * 请求初始化信息
     */
    private void requestInitData() {
        // Only a success handler is given here; what happens on a failed request is left to
        // NetRequestUtil.
        NetRequestUtil.netSuccessRequest(this,null,"/v2/init/getInitData", new NetSuccessResultCallback() {
            @Override
            public void onSuccess(String response) {
                // The raw JSON is saved before parsing, so it is stored even when GsonFactory
                // returns null.
                UserInfoManager.setInitData(response);
                InitInfo initInfo = GsonFactory.fromJson(response, InitInfo.class);
                //存储初始化数据
                if (initInfo != null) {
                    // Fields are copied only when parsing produced an object, but the permission
                    // step below runs in both cases, so a null InitInfo still leads on to
                    // location.
                    saveInitInfo(initInfo);
                }
                //请求定位
                requestLocationPermission(initInfo);
            }
        });

    }

    /**
     * Copies each init field into UserInfoManager and relies on the caller having checked initInfo
     * for null. LoginActivity.saveInitInfo copies the same fields, so the two should be kept in
     * step when InitInfo changes.
     */
    private void saveInitInfo(InitInfo initInfo) {
        UserInfoManager.setImei(initInfo.getIMEI());

        UserInfoManager.setQqService(initInfo.getQqService());
        UserInfoManager.setWeixinService(initInfo.getWeixinService());
        UserInfoManager.setPhoneService(initInfo.getPhoneService());
        UserInfoManager.setServiceTime(initInfo.getServiceTime());
        UserInfoManager.setYunxinServiceAccid(initInfo.getYunxinServiceAccid());
        UserInfoManager.setGreetServiceAccid(initInfo.getGreetServiceAccid());
        UserInfoManager.setNoticeServiceAccid(initInfo.getNoticeServiceAccid());
        UserInfoManager.setServiceDesc(initInfo.getServiceDesc());
        UserInfoManager.setIsPush(initInfo.isIsPush());
        UserInfoManager.setShowUiType(initInfo.getShowUiType());
        UserInfoManager.setInterceptPopupType(initInfo.getInterceptPopupType());

        UserInfoManager.setUserSex(initInfo.getUserSex());
        UserInfoManager.setUserIsAnchor(initInfo.getUserIsAnchor());
        UserInfoManager.setClearMessageList(initInfo.getClearMessageList());
    }

    /**
     * 请求定位权限
     */
    private void requestLocationPermission(final InitInfo info) {
        // Coarse and fine location are requested as one set; onGranted runs only when the whole
        // set is granted, and any refusal leads to onDenied.
        PermissionUtils.permission(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        requestLocation(info);
                    }

                    @Override
                    public void onDenied() {
                        // The user chooses between continuing to the main screen without a
                        // location fix and opening this app's details page; in the second case the
                        // splash stays open so onActivityResult can receive request code 10.
                        EasyAlertDialogHelper.createOkCancelDiolag(SplashActivity.this, "提示", "App需要访问位置权限才能更好的使用",
                                "去设置", "以后再说", false,
                                new EasyAlertDialogHelper.OnDialogActionListener() {
                                    @Override
                                    public void doCancelAction() {
                                        ActivityUtil.startMainActivity();
                                        finish();
                                    }

                                    @Override
                                    public void doOkAction() {
                                        openAppSettings();
                                    }
                                }).show();
                    }
                })
                .request();
    }

    /**
     * 请求定位服务并提交位置
     */
    private void requestLocation(final InitInfo info) {
        // A successful fix is logged and then posted to the server; a failure offers the system
        // location-source settings, which return with request code 20.
        AMapUtil.getLocation(getApplicationContext(), new AMapLocationCallback() {
            @Override
            public void onLocationSuccess(AMapLocation aMapLocation) {
                L.v("aMapLocation,,", "纬度：" + aMapLocation.getLatitude() + "" + ";;" + "经度：" + aMapLocation.getLongitude() + "");
//                获取定位类型
                L.v("aMapLocation,定位类型：", aMapLocation.getLocationType() + "");
                submitLocation(aMapLocation);
            }

            @Override
            public void onLocationFail() {

                // Location failure offers the same two choices as a denied permission, except that
                // the settings button opens the system location-source screen instead of the app
                // details page.
                EasyAlertDialogHelper.createOkCancelDiolag(SplashActivity.this, "提示", "系统需要打开位置服务来推荐更精准优质的异性给您",
                        "去设置", "以后再说", false,
                        new EasyAlertDialogHelper.OnDialogActionListener() {
                            @Override
                            public void doCancelAction() {
                                ActivityUtil.startMainActivity();
                                finish();
                            }

                            @Override
                            public void doOkAction() {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, 20);
                            }
                        }).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 20 (back from location services) relaunches the app at once, so the whole
        // splash flow, including the init request, runs again.
        if (requestCode == 20) {//从定位服务设置界面返回
            AppUtils.relaunchApp();
        } else if (requestCode == 10) {//从应用设置界面返回
            // Code 10 comes from openAppSettings; here the relaunch waits 12000 ms (12 s) instead
            // of happening immediately.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    AppUtils.relaunchApp();
                }
            }, 12000);
        } else if (requestCode == 111) {
            // Code 111 does not relaunch; it only posts a LocationMessageEvent on the default
            // EventBus for its subscribers.
            EventBus.getDefault().post(new LocationMessageEvent());
        }

    }

    /**
     * 提交位置信息
     */
    private void submitLocation(AMapLocation aMapLocation) {
        // Coordinates are sent as strings made by concatenating the doubles, e.g. a longitude of
        // 116.397 becomes "116.397", under the keys long and lat.
        Map<String, String> requestData = new HashMap<>();
        requestData.put("long", aMapLocation.getLongitude() + "");
        requestData.put("lat", aMapLocation.getLatitude() + "");
        OkGoUtils.doStringPostRequest(getApplicationContext(), requestData, "/v1/user/submitLocationInfo", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                //进入首页，关闭当前页面
                ActivityUtil.startMainActivity();
                finish();
            }

            @Override
            public void onFail(String code, String message) {
                //网络连接失败，提示用户检查网络
                if (code.equals("99999")) {
                    // Only failure code 99999 shows this dialog: retry relaunches the app so the
                    // whole splash sequence repeats, and cancel just closes the dialog. Any other
                    // code shows nothing and does not navigate.
                    EasyAlertDialogHelper.createOkCancelDiolag(SplashActivity.this, "提示", "网络连接失败，请检查您的网络", "再次尝试", "取消", false, new EasyAlertDialogHelper.OnDialogActionListener() {
                        @Override
                        public void doOkAction() {
                            AppUtils.relaunchApp();
                        }

                        @Override
                        public void doCancelAction() {
                        }
                    }).show();
                }
            }
        });
    }

    /**
     * 跳转到本应用的系统设置详情页
     */
    private void openAppSettings() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // API 9 and above open the standard app-details screen for this package through a package:
        // URI; API 8 and below target the Settings component by explicit class name, with the
        // package name passed as an extra.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }

        // Started for result with code 10, which onActivityResult answers with a delayed relaunch.
        startActivityForResult(intent, 10);
    }
}
