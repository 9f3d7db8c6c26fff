/*
 * Runs the settings screen. initView binds the rows, picks the button backgrounds for the UI
 * variant and decides whether logout and account deletion are shown. initData sets the title and
 * loads the location-roaming switch from the server, and setListener sends every click to onClick,
 * which dispatches by view id. The roaming switch keeps its state in the image view's selected
 * flag, with selected meaning off. Logout ends the IM session, clears local user data and
 * relaunches the app. Account deletion asks the server first and, once it succeeds, runs the same
 * logout.
 */
package com.sylavex.lib.activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import java.util.HashMap;
import com.liaohai.sq.R;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.HelperSwitchInfo;
import com.sylavex.lib.constant.AppCodeConstant;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.tencent.bugly.beta.Beta;

import java.util.Map;

import unnamed.PrefsUtil;
import unnamed.ToastUtil;

@Route(path = "/common/SettingActivity")
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Defaults to 2 until initData replaces it with the stored user sex.
     */
    private int mStrSex = 2;
    /**
     * Its selected flag holds the roaming state: unselected with the open drawable means on, and
     * selected with the close drawable means off. Every handler that touches it sets the drawable
     * and the flag together.
     */
    private ImageView mImgRoam;
    private RelativeLayout mRvAdvise;
    private RelativeLayout mRvUpdate;
    private RelativeLayout mRvAbountUs;
    private TextView mTvLogOut;
    private TextView mTvCancellation;
    private RelativeLayout mRvChangePassword;
    private RelativeLayout mRvUserProtocol;
    private RelativeLayout mRvUserPolicy;
    private RelativeLayout mRlMyBlackList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mImgRoam = findViewById(R.id.img_roam_switch);
        mRvAdvise = findViewById(R.id.rv_advise);
        // These rows are hidden here but still get click listeners in setListener.
        mRvAdvise.setVisibility(View.GONE);
        mRvUpdate = findViewById(R.id.rv_update);
        mRvAbountUs = findViewById(R.id.rv_about_us);
        mTvLogOut = findViewById(R.id.tv_log_out);
        mTvCancellation = findViewById(R.id.tv_cancellation);
        // The first matching UI variant picks one drawable for both buttons. If no check matches,
        // the layout's own backgrounds stay.
        if(AppCodeConstant.isBelongSeventhUI()){
            mTvLogOut.setBackground(getResources().getDrawable(R.drawable.shape_fourth_register));
            mTvCancellation.setBackground(getResources().getDrawable(R.drawable.shape_fourth_register));
        }else if(AppCodeConstant.isBelongEighthUI()){
            mTvLogOut.setBackground(getResources().getDrawable(R.drawable.shape_fourth_phone_register));
            mTvCancellation.setBackground(getResources().getDrawable(R.drawable.shape_fourth_phone_register));
        }else if(AppCodeConstant.isBelongSixthUI()){
            mTvLogOut.setBackground(getResources().getDrawable(R.drawable.shape_fifth_phone_register));
            mTvCancellation.setBackground(getResources().getDrawable(R.drawable.shape_fifth_phone_register));
        }else if(AppCodeConstant.isBelongFirsUI()){
            mTvLogOut.setBackground(getResources().getDrawable(R.drawable.shape_fifth_register));
            mTvCancellation.setBackground(getResources().getDrawable(R.drawable.shape_fifth_register));
        }
        // Logout shows if the app is debuggable, the app code is "99999", or the push flag is
        // off. Deletion uses the same rule without the app code check.
        if(AppUtils.isAppDebug() || UserInfoManager.getAppCode().equals("99999") || !UserInfoManager.getIsPush()){
            mTvLogOut.setVisibility(View.VISIBLE);
        }else {
            mTvLogOut.setVisibility(View.GONE);
        }
        if(AppUtils.isAppDebug() || !UserInfoManager.getIsPush()){
            mTvCancellation.setVisibility(View.VISIBLE);
        }else {
            mTvCancellation.setVisibility(View.GONE);
        }
        mRvUserProtocol = findViewById(R.id.rv_user_protocol);
        mRvChangePassword = findViewById(R.id.rv_change_password);
        mRvChangePassword.setVisibility(View.GONE);
        mRvUserPolicy = findViewById(R.id.rv_user_policy);
        mRlMyBlackList = findViewById(R.id.rl_my_black_list);
    }

    @Override
    public void initData() {
        super.initData();
        initTitle("设置");
        mStrSex = UserInfoManager.getUserSex();
        getHelperStatus();
    }

    private void getHelperStatus() {
        // A locationRoam of "1" shows the switch as on. Any other value shows it as off.
        OkGoUtils.doStringPostRequest(this, null, "/v1/messageHelper/getSwitchData", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                HelperSwitchInfo helperSwitchInfo = GsonFactory.fromJson(result, HelperSwitchInfo.class);
                if(helperSwitchInfo.getLocationRoam().equals("1")){
                    mImgRoam.setImageResource(R.drawable.setting_switch_open);
                    mImgRoam.setSelected(false);
                }else {
                    mImgRoam.setImageResource(R.drawable.setting_switch_close);
                    mImgRoam.setSelected(true);
                }
            }

            @Override
            public void onFail(String errorNo, String strMsg) {

            }
        });
    }

    @Override
    public void setListener() {
        super.setListener();
        mImgRoam.setOnClickListener(this);
        mRvAdvise.setOnClickListener(this);
        mRvUpdate.setOnClickListener(this);
        mRvAbountUs.setOnClickListener(this);
        mTvLogOut.setOnClickListener(this);
        mTvCancellation.setOnClickListener(this);
        mRvUserProtocol.setOnClickListener(this);
        mRvUserPolicy.setOnClickListener(this);
        mRvChangePassword.setOnClickListener(this);
        mRlMyBlackList.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Example: a tap while unselected (on) turns the switch off and sends "0"; a tap while
        // selected (off) turns it on and sends "1".
        if (view.getId() == R.id.img_roam_switch) {
            // The image and flag change before the request is sent, and a failed request puts them
            // back.
            if(!mImgRoam.isSelected()){
                mImgRoam.setImageResource(R.drawable.setting_switch_close);
                mImgRoam.setSelected(true);
                changeOneKeyRoamState("0");
            }else {
                mImgRoam.setImageResource(R.drawable.setting_switch_open);
                mImgRoam.setSelected(false);
                changeOneKeyRoamState("1");
            }
        } else if (view.getId() == R.id.rv_advise) {
            toActivity(FeedBackActivity.class, null);

        } else if (view.getId() == R.id.rv_update) {
            // Asks the upgrade library for an update check when the update row is tapped.
            Beta.checkUpgrade(true,false);
        } else if (view.getId() == R.id.rv_about_us) {
            toActivity(AboutActivity.class, null);

        } else if (view.getId() == R.id.rv_change_password) {
            toActivity(ChangePasswordActivity.class, null);
        }  else if (view.getId() == R.id.rv_user_protocol) {
            // The protocol and policy rows both open WebViewActivity with a URL from ApiConfig and
            // the page title in a Bundle.
            Bundle data = new Bundle();
            data.putString("title", "用户协议");
            toWebViewActivity(WebViewActivity.class, ApiConfig.USER_PROTOCOL_URL, data);
        } else if (view.getId() == R.id.rv_user_policy) {
            Bundle data = new Bundle();
            data.putString("title", "隐私权政策");
            toWebViewActivity(WebViewActivity.class, ApiConfig.USER_POLICY_URL, data);
        } else if (view.getId() == R.id.rl_my_black_list) {
            //我的黑名单
            toActivity(MyBlackListActivity.class, null);
        } else if (view.getId() == R.id.tv_log_out) {
            //退出登录
            showDialog();
        } else if(view.getId() == R.id.tv_cancellation){
            //注销
            showCancellationDialog();
        }
    }

    /**
     * Asks for confirmation first. The negative button only closes the dialog, and the positive
     * button calls logout.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认要退出登录吗？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logout();
            }
        });
        builder.create().show();
    }

    /**
     * Same confirmation pattern as showDialog, but the positive button calls deleteSelf instead of
     * logout.
     */
    private void showCancellationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("注销账号将删除此账号相关的所有数据，请谨慎操作！是否确认要注销？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteSelf();
            }
        });
        builder.create().show();
    }

    /**
     * Ends the IM session, clears stored user data, then writes host certification state "2".
     * Writing it after removeAllData keeps the clear from undoing it. Several upload and image
     * preference keys are then removed one by one. Finally all activities are finished and the app
     * relaunches, so no screen keeps the old user's data.
     */
    private void logout() {
        NIMClient.getService(AuthService.class).logout();
        UserInfoManager.removeAllData();
        UserInfoManager.setHostCertificationState("2");
        PrefsUtil.remove("upaiyunHostAudio");
        PrefsUtil.remove("upaiyunHostVideo");
        PrefsUtil.remove("icnoStr");
        PrefsUtil.remove("upaiyunHostDcardPositiveImg");
        PrefsUtil.remove("upaiyunHostDcardReverseImg");
        ActivityUtils.finishAllActivities();
        AppUtils.relaunchApp();
    }

    /**
     * Posts a message-helper type and status. Both callbacks are empty, so the response is ignored
     * and nothing on screen changes.
     */
    private void changeMessageHelperStatus(String type, String status) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("status", status);
        OkGoUtils.doStringPostRequest(this, params, "/v1/user/changeMessageHelperStatus", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFail(String errorNo, String strMsg) {

            }
        });
    }

    /**
     * Status "0" turns roaming off and "1" turns it on, matching onClick. On failure the switch is
     * restored to its previous state.
     */
    private void changeOneKeyRoamState(String status) {
        // Status "0" is sent only when the user turned roaming off, so the switch was on before
        // the tap. Example: for status "1", wasOn is false, so a failure shows the close drawable
        // again and sets selected to true.
        final boolean wasOn = "0".equals(status);
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        OkGoUtils.doStringPostRequest(this, params, "/v1/user/locationRoam", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFail(String errorNo, String strMsg) {
                mImgRoam.setImageResource(wasOn ? R.drawable.setting_switch_open : R.drawable.setting_switch_close);
                mImgRoam.setSelected(!wasOn);
                ToastUtil.show("设置失败");
            }
        });
    }

    //注销账号
    private void deleteSelf() {
        // Sends an empty parameter map. On success it reuses logout to clear local state and
        // relaunch, and on failure nothing happens and the user stays signed in.
        Map<String, String> params = new HashMap<>();
        OkGoUtils.doStringPostRequest(this, params, "/v1/user/deleteSelf", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.show("注销成功");
                logout();
            }

            @Override
            public void onFail(String errorNo, String strMsg) {

            }
        });
    }

}
