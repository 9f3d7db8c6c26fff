/*
 * Shows an about screen with the app's label, its version name prefixed with "v", and up to four
 * customer-service lines read from UserInfoManager. initView looks up the text views and initData
 * fills them, so initData depends on initView having run first. The two static helpers look up the
 * current package through PackageManager and return null if that lookup throws.
 */
package com.sylavex.lib.activity;

import com.liaohai.sq.R;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.base.BaseActivity;

public class AboutActivity extends BaseActivity {


    /**
     * Filled in initData; a service view keeps its layout text when its value is null or empty.
     */
    private TextView mTvAppName, mTvAppVersion, mTvServicePhone,
            mTvServiceQQ, mTvServiceWeixin,mTvServiceTime;

    /**
     * Start as empty strings but are overwritten in initData with whatever UserInfoManager
     * returns, which may be null.
     */
    private String mStrServicePhone="", mStrServiceQQ="", mStrServiceWeixin="",  mStrServiceTime="";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTvAppName = (TextView) findViewById(R.id.tv_app_name);
        mTvAppVersion = (TextView) findViewById(R.id.tv_app_version);
        mTvServicePhone = (TextView) findViewById(R.id.tv_service_phone);
        mTvServiceQQ = (TextView) findViewById(R.id.tv_service_qq);
        mTvServiceWeixin = (TextView) findViewById(R.id.tv_service_weixin);
        mTvServiceTime = (TextView) findViewById(R.id.tv_service_time);
    }

    @Override
    public void initData() {
        super.initData();
        initTitle(getString(R.string.about_us));

        mTvAppName.setText(getAppName(this));
        mTvAppVersion.setText("v"+getVersionName(this));
        mStrServicePhone=UserInfoManager.getPhoneService();
        mStrServiceQQ=UserInfoManager.getQqService();
        mStrServiceWeixin=UserInfoManager.getWeixinService();
        mStrServiceTime=UserInfoManager.getServiceTime();
        // TextUtils.isEmpty also treats null as empty. A missing value leaves the view's layout
        // text in place rather than showing a bare label.
        if (mStrServicePhone !=null && !TextUtils.isEmpty(mStrServicePhone)){
            mTvServicePhone.setText("客服电话："+mStrServicePhone);
        }
        if (mStrServiceQQ !=null && !TextUtils.isEmpty(mStrServiceQQ)){
            mTvServiceQQ.setText("客服QQ："+mStrServiceQQ);
        }
        if (mStrServiceWeixin !=null && !TextUtils.isEmpty(mStrServiceWeixin)){
            mTvServiceWeixin.setText("客服微信："+mStrServiceWeixin);
        }
        if (mStrServiceTime !=null && !TextUtils.isEmpty(mStrServiceTime)){
            mTvServiceTime.setText("工作时间："+mStrServiceTime);
        }

    }


    /**
     * Reads the application's label resource id from its PackageInfo and loads that string.
     * Returns null only when the package lookup throws.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * [获取应用程序版本名称信息]
     *
     * @return 当前应用的版本名称
     */
    public static String getVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // Returns the manifest versionName, for example "1.2.0", which initData shows as
            // "v1.2.0".
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
