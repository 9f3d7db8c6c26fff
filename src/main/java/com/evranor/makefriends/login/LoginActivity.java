/*
 * Registers or logs in by phone number and SMS code, then brings the account to a usable state in
 * a fixed chain: the login submit returns a server token and NIM credentials, which are stored;
 * init data is fetched and stored; the NIM SDK login runs with those credentials; location and
 * storage permissions are requested; a location fix is posted; and only then the main screen opens
 * and this activity finishes. The progress dialog opened at submit stays up across these steps and
 * is dismissed at the end or at whichever step stops. submitInfo carries the login response from
 * the first step to the NIM login.
 */
package com.evranor.makefriends.login;

import java.util.HashMap;
import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.blankj.utilcode.util.PermissionUtils;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.InitInfo;
import com.sylavex.lib.bean.LoginSubmitInfo;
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
import com.google.gson.GsonBuilder;
import com.liaohai.sq.R;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.Map;

import unnamed.ToastUtil;

/**
 * Also serves as the click listener for both the send-code and the login buttons.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText etPhone;
    private EditText etCheckCode;
    private TextView tvSendCheckCode;
    private TextView tvLogin;
    private CountDownTimer countDownTimer;
    /**
     * Set by submitLogin's success callback and read by loginIm and its callbacks, so loginIm must
     * run only after a successful submit, which the order submit, then init, then loginIm
     * guarantees.
     */
    private LoginSubmitInfo submitInfo;
    /**
     * age and sex start as empty strings and are replaced from the launching intent's extras; they
     * are sent unchanged with the login submit.
     */
    private String age = "";
    private String sex = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Extras are read only when the intent carries a bundle; otherwise the empty defaults are
        // what gets submitted.
        Bundle extras = getIntent().getExtras();
        if(null != extras){
            age = extras.getString("age");
            sex = extras.getString("sex");
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCheckCode = (EditText) findViewById(R.id.et_check_code);
        tvSendCheckCode = (TextView) findViewById(R.id.tv_send_check_code);
        tvLogin = (TextView) findViewById(R.id.tv_login);

        // Both fields use the phone input type, which also gives the 6-digit code field a
        // numeric-style keyboard.
        etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        etCheckCode.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @Override
    public void setListener() {
        super.setListener();
        tvSendCheckCode.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        initTitle("手机号注册");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_check_code:
                // Validation checks length only, 11 characters for the phone; the emptiness check
                // runs first so an empty field gets its own message.
                if (TextUtils.isEmpty(etPhone.getText().toString())){
                    ToastUtil.show("请输入手机号");
                    return;
                }
                if (etPhone.getText().length() != 11){
                    ToastUtil.show("请输入正确的手机号");
                    return;
                }
                sendPhoneCode();
                break;
            case R.id.tv_login:
                if (TextUtils.isEmpty(etPhone.getText().toString())){
                    ToastUtil.show("请输入手机号");
                    return;
                }

                if (etPhone.getText().length() != 11){
                    ToastUtil.show("请输入正确的手机号");
                    return;
                }

                if (TextUtils.isEmpty(etCheckCode.getText().toString())){
                    ToastUtil.show("请输入验证码");
                    return;
                }

                // The code must be exactly 6 characters; only after all four checks pass is the
                // login submitted.
                if (etCheckCode.getText().length() != 6){
                    ToastUtil.show("请输入正确的验证码");
                    return;
                }
                submitLogin();
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendPhoneCode() {
        //发送验证码时按钮置为不可点击，倒计时结束后恢复
        tvSendCheckCode.setEnabled(false);
        // The button is disabled before the request goes out and the 60-second countdown starts
        // whatever the request's outcome, so a failed send still keeps the button locked until
        // onFinish.
        tvSendCheckCode.setClickable(false);
        startCountDown();
        pdShow();
        Map<String, String> requestData = new HashMap<>();
        requestData.put("phone", etPhone.getText().toString());
        OkGoUtils.doStringPostRequest(this, requestData, "/v1/login/sendPhoneCode", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                ToastUtil.show("验证码已发送");
                pdDismiss();
            }

            @Override
            public void onFail(String code, String message) {
                pdDismiss();
            }
        });
    }

    /**
     * 开始计时
     */
    private void startCountDown() {
        // Counts down 60000 ms in 1000 ms steps and shows whole seconds left, e.g. 42500 ms left
        // is shown as 42; onFinish re-enables the button and restores its label.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tvSendCheckCode.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                tvSendCheckCode.setClickable(true);
                tvSendCheckCode.setEnabled(true);
                tvSendCheckCode.setText("获取验证码");
            }
        }.start();
    }

    /**
     * 登陆
     */
    private void submitLogin() {
        //登陆
        pdShow();
        Map<String, String> requestData = new HashMap<>();
        requestData.put("phone", etPhone.getText().toString());
        requestData.put("code", etCheckCode.getText().toString());
        requestData.put("sex", sex);
        requestData.put("age", age);
        OkGoUtils.doStringPostRequest(this, requestData, "/v1/login/submit", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                // A null parse result ends the chain here with a toast; otherwise the token and
                // NIM credentials are saved first and then init data is requested.
                submitInfo = GsonFactory.fromJson(response, LoginSubmitInfo.class);
                if(submitInfo == null){
                    pdDismiss();
                    ToastUtil.show("登录失败，请稍后重试");
                    return;
                }
                //保存相关信息
                UserInfoManager.setUserToken(submitInfo.getToken());
                UserInfoManager.setUserNimAccid(submitInfo.getYunxinAccid());
                UserInfoManager.setUserNimToken(submitInfo.getYunxinToken());

                //请求初始化数据
                requestInitData();
            }

            @Override
            public void onFail(String code, String message) {
                // A failed submit only closes the progress dialog; this callback shows no message.
                pdDismiss();
            }
        });
    }



    /**
     * 请求初始化信息
     */
    private void requestInitData() {
        // As on the splash screen, the raw response is stored before parsing; unlike there, a null
        // parse ends the flow with a login-failed toast instead of continuing.
        NetRequestUtil.netSuccessRequest(this, null, "/v2/init/getInitData", new NetSuccessResultCallback() {
            @Override
            public void onSuccess(String response) {
                UserInfoManager.setInitData(response);
                InitInfo initInfo = GsonFactory.fromJson(response, InitInfo.class);
                if(initInfo == null){
                    pdDismiss();
                    ToastUtil.show("登录失败，请稍后重试");
                    return;
                }
                //存储初始化数据
                saveInitInfo(initInfo);
                // loginIm reads submitInfo, which submitLogin set before this request was made.
                loginIm();
            }
        });
    }



    /**
     * Same field copy as SplashActivity.saveInitInfo; keep both in step when InitInfo gains or
     * loses fields.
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
     * 登录云信
     */
    public void loginIm(){
        // The NIM login uses getYunxinAccid and getYunxinToken from the login response held in
        // submitInfo, not values read back from UserInfoManager.
        LoginInfo info = new LoginInfo(submitInfo.getYunxinAccid(), submitInfo.getYunxinToken());
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {

                    @Override
                    public void onSuccess(LoginInfo param) {
                        handleLoginSuccess(param);
                    }

                    public void handleLoginSuccess(LoginInfo param) {
                        // On success the account is handed to the UI kit and the AV chat kit, the
                        // three credentials are written to UserInfoManager again, and the chain
                        // moves on to permissions with the progress dialog still open.
                        NimUIKit.loginSuccess(submitInfo.getYunxinAccid());
                        AVChatKit.setAccount(submitInfo.getYunxinAccid());

                        UserInfoManager.setUserToken(submitInfo.getToken());
                        UserInfoManager.setUserNimAccid(submitInfo.getYunxinAccid());
                        UserInfoManager.setUserNimToken(submitInfo.getYunxinToken());
                        //请求权限，成功后定位并进入主页面
                        requestPermissions();
                    }
                    @Override
                    public void onFailed(int code) {
                        pdDismiss();
                        // 登录失败
                        ToastUtil.show("登录失败，请稍后重试");
                        // The report falls back to empty strings unless both values are non-null,
                        // so a pair with only one value present is reported as two empty strings.
                        String yunxinAccid = "";
                        String yunxinToken = "";
                        if(submitInfo.getYunxinAccid() != null && submitInfo.getYunxinToken() != null){
                            yunxinAccid = submitInfo.getYunxinAccid();
                            yunxinToken = submitInfo.getYunxinToken();
                        }

                        Map<String, String> requestData = new HashMap<>();
                        requestData.put("yunxinAccid", yunxinAccid);
                        requestData.put("yunxinToken", yunxinToken);
                        // The pair is serialized to a JSON object string, e.g.
                        // {"yunxinAccid":"a1","yunxinToken":"t1"}, and reported together with the
                        // numeric failure code as text.
                        String params = new GsonBuilder().create().toJson(requestData);
                        sendErrorData(String.valueOf(code), params);
                    }
                    @Override
                    public void onException(Throwable exception) {
                        // An exception only dismisses the dialog; unlike onFailed it shows no
                        // toast and sends no report.
                        pdDismiss();
                    }

                };

        // The callback is attached to the request object returned by login; the result arrives
        // through one of the three methods above.
        NIMClient.getService(AuthService.class).login(info).setCallback(callback);
    }

    /**
     * 云信登录失败时，将错误码和登录参数发送给后台
     * @param error  登录失败的错误码
     * @param useParams  登录使用的参数
     */
    public void sendErrorData(String error, String useParams){
        // Results of this report are ignored, since both callbacks are empty, so it never changes
        // what the screen shows. The request keys are scene, useParamas and error.
        Map<String, String> requestData = new HashMap<>();
        requestData.put("scene", "login");
        requestData.put("useParamas", useParams);
        requestData.put("error", error);
        OkGoUtils.doStringPostRequest(this, requestData, "/v1/im/sendErrorData", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFail(String code, String message) {
            }
        });
    }



    /**
     * 请求定位和存储权限
     */
    private void requestPermissions() {
        // Location and both storage permissions are requested as one set; location is attempted
        // only when all four are granted.
        PermissionUtils.permission(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        requestLocation();
                    }

                    @Override
                    public void onDenied() {
                        pdDismiss();
                        // On denial the settings button opens this app's system details page
                        // through PermissionUtils, and cancel only closes the dialog, keeping the
                        // user on this screen.
                        EasyAlertDialogHelper.createOkCancelDiolag(LoginActivity.this, "提示", "App需要访问位置和存储权限才能正常使用",
                                "去设置", "取消", true,
                                new EasyAlertDialogHelper.OnDialogActionListener() {
                                    @Override
                                    public void doOkAction() {
                                        PermissionUtils.launchAppDetailsSettings();
                                    }

                                    @Override
                                    public void doCancelAction() {
                                    }
                                }).show();
                    }
                })
                .request();

    }

    /**
     * 请求定位服务并提交位置
     */
    private void requestLocation() {
        // Unlike the splash version, the failure dialog's settings path returns with code 112,
        // which retries location instead of relaunching the app.
        AMapUtil.getLocation(getApplicationContext(), new AMapLocationCallback() {
            @Override
            public void onLocationSuccess(AMapLocation aMapLocation) {
                L.v("aMapLocation,,", "纬度：" + aMapLocation.getLatitude() + "" + ";;" + "经度：" + aMapLocation.getLongitude() + "");
                L.v("aMapLocation,定位类型：", aMapLocation.getLocationType() + "");
                submitLocation(aMapLocation);
            }

            @Override
            public void onLocationFail() {
                pdDismiss();
                EasyAlertDialogHelper.createOkCancelDiolag(LoginActivity.this, "提示", "系统需要打开位置服务来推荐更精准优质的异性给您",
                        "去设置", "以后再说", false,
                        new EasyAlertDialogHelper.OnDialogActionListener() {
                            @Override
                            public void doCancelAction() {
                                // Choosing later skips the location post and goes straight to the
                                // main screen.
                                ActivityUtil.startMainActivity();
                                finish();
                            }

                            @Override
                            public void doOkAction() {
                                pdDismiss();
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, 112);
                            }
                        }).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled so its callbacks stop updating the send-code button once the
        // activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from location settings retries the fix; a second failure shows the same dialog
        // again.
        if (requestCode == 112) {//从定位服务设置界面返回
            requestLocation();
        }
    }

    /**
     * 提交位置信息
     */
    private void submitLocation(AMapLocation aMapLocation) {
        Map<String, String> requestData = new HashMap<>();
        requestData.put("long", aMapLocation.getLongitude() + "");
        requestData.put("lat", aMapLocation.getLatitude() + "");
        // Success of the location post is the normal end of the chain: the dialog is dismissed,
        // the main screen opens and this activity finishes. A failed post only dismisses the
        // dialog and leaves the user here.
        OkGoUtils.doStringPostRequest(getApplicationContext(), requestData, "/v1/user/submitLocationInfo", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                //进入首页，关闭当前页面
                pdDismiss();
                ActivityUtil.startMainActivity();
                finish();
            }

            @Override
            public void onFail(String code, String message) {
                pdDismiss();
            }
        });
    }
}
