/*
 * Opens app screens by route path. Each method starts a request with qf.a(), passes a fixed route
 * string to a(...), optionally adds extras, and calls navigation(). The register routes first
 * clear stored user data; startRegisterActivity also relaunches the app before navigating.
 */
package com.sylavex.lib.util;

import com.blankj.utilcode.util.AppUtils;
import android.os.Bundle;
import android.text.TextUtils;

import com.sylavex.lib.UserInfoManager;

import unnamed.ToastUtil;
import unnamed.qf;

public class ActivityUtil {

    /**
     *   进入VIP页面
     */
    public static void startVIPActivity(){
        qf.a()
                .a("/first/VIPCenterActivity")
                .navigation();
    }

    /**
     *   进入购买钻石页面
     */
    public static void startDiamondActivity(){
        qf.a()
                .a("/first/BuyDiamondActivity")
                .navigation();
    }

    /**
     * 进入用户详情页面
     * @param yunxinAccid
     */
    public static void startUserDetailActivity(String yunxinAccid) {
        // A null or empty account id shows an error toast and opens nothing; the id is only passed
        // on when it has content.
        if (yunxinAccid == null || (yunxinAccid != null && TextUtils.isEmpty(yunxinAccid))) {
            ToastUtil.show("系统异常，请稍后重试");
            return;
        }

        qf.a()
                .a("/sixth/SixthUserDetailActivity")
                .withString("yunxinAccid", yunxinAccid)
                .navigation();
    }

    /**
     * 进入首页
     */
    public static void startMainActivity() {
        qf.a()
                .a("/main/MainActivity")
                .navigation();
    }

    /**
     * 不重启整个 App 进入注册页面
     */
    public static void startRegisterActivityWithoutRelaunchApp() {
        // Clears all stored user data first, so the register screen opens without the previous
        // user's state and the app keeps running.
        UserInfoManager.removeAllData();
        ActivityUtil.startRegisterActivityOnly();
    }

    /**
     * 进入注册页面
     */
    public static void startRegisterActivity() {
        // Order: user data is cleared, the app is relaunched, then the register route is
        // requested.
        UserInfoManager.removeAllData();
        AppUtils.relaunchApp();
        ActivityUtil.startRegisterActivityOnly();
    }

    public static void startRegisterActivityOnly() {
        qf.a()
                .a("/login/RegisterActivity")
                .navigation();
    }

    /**
     * 进入设置页面
     */
    public static void startSettingActivity() {
        qf.a()
                .a("/common/SettingActivity")
                .navigation();
    }

    /**
     * 进入编辑我的信息页面
     */
    public static void startEditMyInfoActivity() {
        qf.a()
                .a("/common/PersonInforActivity")
                .navigation();
    }

    /**
     * 进入 关联的用户 页面
     */
    public static void startRelatedUserActivity(Bundle bundle) {
        // The caller's bundle is attached as the route's extras unchanged.
        qf.a()
                .a("/common/RelatedUserActivity")
                .with(bundle)
                .navigation();
    }

    /**
     * 进入 主播申请页面
     */
    public static void startAnchorApplyActivity() {
        qf.a()
                .a("/common/AnchorApplyActivity")
                .navigation();
    }
}
