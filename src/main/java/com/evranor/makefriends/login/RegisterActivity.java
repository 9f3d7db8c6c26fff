/*
 * Runs a sign-up screen where the user picks a sex and an age, then either registers in one tap or
 * goes on to LoginActivity carrying those choices. The one-tap path is a chain of callbacks:
 * submitRegister posts the choices, fetchInitData loads and stores start-up settings, loginNim
 * signs in to the IM SDK, requestLocationPermission and startLocation get a position, and
 * submitLocation uploads it before opening MainActivity and finishing. The sex and age fields are
 * shared by the click handler, the picker listener and both register paths. While the chain runs,
 * a progress dialog stays up and the one-tap button is unclickable, and most failure branches
 * dismiss the dialog and make the button clickable again.
 */
package com.evranor.makefriends.login;

import com.blankj.utilcode.util.ScreenUtils;
import java.util.HashMap;
import androidx.core.content.ContextCompat;
import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.forward.androids.views.ScrollPickerView;
import cn.forward.androids.views.StringScrollPicker;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.blankj.utilcode.util.PermissionUtils;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.activity.WebViewActivity;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.InitInfo;
import com.sylavex.lib.bean.LoginSubmitInfo;
import com.sylavex.lib.constant.AppCodeConstant;
import com.sylavex.lib.dialogFragment.UserProtocolDialogFragment;
import com.sylavex.lib.interf.AMapLocationCallback;
import com.sylavex.lib.netRequestUtil.NetRequestUtil;
import com.sylavex.lib.netRequestUtil.NetSuccessResultCallback;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.sylavex.lib.util.AMapUtil;
import com.sylavex.lib.util.L;
import com.sylavex.lib.view.EasyAlertDialogHelper;
import com.google.gson.GsonBuilder;
import com.evranor.makefriends.main.MainActivity;
import com.liaohai.sq.R;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import unnamed.ToastUtil;

@Route(path = "/login/RegisterActivity")
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The static field holds whichever instance ran onCreate most recently, until it is destroyed.
     */
    public static RegisterActivity instance;
    private ImageView maleImage;
    private ImageView femaleImage;
    private TextView oneKeyRegisterView;
    private TextView confirmRegisterView;
    private StringScrollPicker agePicker;
    private TextView userProtocolView;
    private TextView privacyPolicyView;
    private TextView maleTextView;
    private TextView femaleTextView;
    /**
     * Server code for sex: the male image sets "2" and the female image sets "1", so a user who
     * never taps either is submitted as "2".
     */
    private String sex = "2";
    /**
     * Placeholder only, because initData overwrites it with the picker entry it selects at random.
     */
    private String age = "24";
    /**
     * Holds the strings "18" to "60" (43 entries), so index i is age i + 18; initData and the
     * picker listener both read ages from it by index.
     */
    private ArrayList ageList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);

        // ScreenUtils runs after the layout is set and before the protocol dialog may show.
        ScreenUtils.setPortrait(this);

        instance = this;
        showUserProtocolDialog();
    }

    @Override
    public void onDestroy() {
        // Clears the static only if it still points at this instance, so destroying an older
        // instance does not wipe out a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void showUserProtocolDialog() {
        // The dialog appears only while the stored push flag is false; saveInitInfo later stores
        // the server's value for that flag, which this check then reads.
        if (!UserInfoManager.getIsPush()) {
            UserProtocolDialogFragment userProtocolDialogFragment = new UserProtocolDialogFragment();
            userProtocolDialogFragment.setBaseActivity(this);
            userProtocolDialogFragment.show(getFragmentManager(),"");
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        maleImage = (ImageView) findViewById(R.id.img_male);
        femaleImage = (ImageView) findViewById(R.id.img_female);
        oneKeyRegisterView = (TextView) findViewById(R.id.tv_one_key_register);
        confirmRegisterView = (TextView) findViewById(R.id.tv_confirm_register);
        agePicker = (StringScrollPicker) findViewById(R.id.picker_horizontal);
        userProtocolView = (TextView) findViewById(R.id.tv_user_protocol);
        privacyPolicyView = (TextView) findViewById(R.id.tv_user_policy);
        maleTextView = (TextView) findViewById(R.id.tv_sex_male);
        femaleTextView = (TextView) findViewById(R.id.tv_sex_female);

        // The seventh-UI check wins if several flags hold; the sixth-UI backgrounds apply only
        // when the first-UI flag is off, and otherwise the layout's own backgrounds stay.
        if (AppCodeConstant.isBelongSeventhUI()) {
            oneKeyRegisterView.setBackground(getResources().getDrawable(R.drawable.shape_fourth_register));
            confirmRegisterView.setBackground(getResources().getDrawable(R.drawable.shape_fourth_phone_register));
        }
        else if (!AppCodeConstant.isBelongFirsUI() && AppCodeConstant.isBelongSixthUI()) {
            oneKeyRegisterView.setBackground(getResources().getDrawable(R.drawable.shape_fifth_register));
            confirmRegisterView.setBackground(getResources().getDrawable(R.drawable.shape_fifth_phone_register));
        }
    }

    @Override
    public void initData() {
        super.initData();

        ageList = new ArrayList();
        // Both bounds are inclusive, giving 43 ages.
        for (int i = 18;i <= 60;i++) {
            ageList.add(String.valueOf(i));
        }
        agePicker.setData(ageList);
        Random rand = new Random();
        // nextInt(15) yields 0 to 14, the modulo turns 14 into 0, and adding 2 gives positions 2
        // to 15, that is ages 20 to 33; position 2 is twice as likely, for example a draw of 14
        // gives 14 % 14 + 2 = 2, which is age "20".
        int randomNum = rand.nextInt(15) % (14) + 2;
        agePicker.setSelectedPosition(randomNum);
        // Keeps age in step with the preselected picker row, because the selection listener may
        // not fire for this programmatic selection.
        age = "" + ageList.get(randomNum);
    }

    @Override
    public void setListener() {
        super.setListener();

        maleImage.setOnClickListener(this);
        femaleImage.setOnClickListener(this);
        oneKeyRegisterView.setOnClickListener(this);
        confirmRegisterView.setOnClickListener(this);;

        agePicker.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView scrollPickerView, int i) {
                // Position i maps straight into ageList, for example position 6 gives "24".
                age = ageList.get(i).toString();
            }
        });

        userProtocolView.setOnClickListener(this);
        privacyPolicyView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each sex branch sets the local code, stores the same value as an int in UserInfoManager,
        // and swaps text colours and images so that only the chosen side is highlighted.
        if (id == R.id.img_male) {
            sex = "2";
            maleTextView.setTextColor(ContextCompat.getColor(this, R.color.toolbar_bg));
            femaleTextView.setTextColor(ContextCompat.getColor(this, R.color.c_999999));
            oneKeyRegisterView.setVisibility(View.VISIBLE);
            UserInfoManager.setUserSex(2);

            maleImage.setImageDrawable(getResources().getDrawable(R.drawable.register_male_h));
            femaleImage.setImageDrawable(getResources().getDrawable(R.drawable.register_female_n));
        } else if (id == R.id.img_female) {
            sex = "1";
            femaleTextView.setTextColor(ContextCompat.getColor(this, R.color.toolbar_bg));
            maleTextView.setTextColor(ContextCompat.getColor(this, R.color.c_999999));
            // Hiding the one-tap button leaves the female choice with only the confirm-register
            // path on this screen.
            oneKeyRegisterView.setVisibility(View.GONE);
            UserInfoManager.setUserSex(1);

            femaleImage.setImageDrawable(getResources().getDrawable(R.drawable.register_female_h));
            maleImage.setImageDrawable(getResources().getDrawable(R.drawable.register_male_n));
        } else if (id == R.id.tv_one_key_register) {
            // The one-tap chain starts only once all four location and storage permissions are
            // granted; on denial a dialog offers the app's settings page.
            PermissionUtils.permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    submitRegister();
                }
                @Override
                public void onDenied() {
                    EasyAlertDialogHelper.createOkCancelDiolag(RegisterActivity.this,"提示", "App需要访问位置和存储权限才能正常使用", "去设置", "取消", true, new EasyAlertDialogHelper.OnDialogActionListener() {
                        @Override
                        public void doCancelAction() {

                        }
                        @Override
                        public void doOkAction() {
                            // Nothing resumes registration after returning from settings, so the
                            // user must tap the button again.
                            PermissionUtils.launchAppDetailsSettings();
                        }
                    }).show();
                }
            }).request();
        } else if (id == R.id.tv_confirm_register) {
            PermissionUtils.permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    // The values go as strings under the keys "sex" and "age" for LoginActivity to
                    // read.
                    Bundle bundle = new Bundle();
                    bundle.putString("sex", sex);
                    bundle.putString("age",age);
                    toActivity(LoginActivity.class,bundle);

                }
                @Override
                public void onDenied() {
                    EasyAlertDialogHelper.createOkCancelDiolag(RegisterActivity.this,"提示", "App需要访问位置权限才能正常使用", "去设置", "取消", true, new EasyAlertDialogHelper.OnDialogActionListener() {
                        @Override
                        public void doCancelAction() {

                        }
                        @Override
                        public void doOkAction() {
                            PermissionUtils.launchAppDetailsSettings();
                        }
                    }).show();
                }
            }).request();
        } else if (id == R.id.tv_right_title) {
            toActivity(LoginActivity.class, null);
        } else if (id == R.id.tv_user_protocol) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "用户协议");
            toWebViewActivity(WebViewActivity.class, ApiConfig.USER_PROTOCOL_URL, bundle);
        } else if (id == R.id.tv_user_policy) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "隐私权政策");
            toWebViewActivity(WebViewActivity.class, ApiConfig.USER_POLICY_URL, bundle);
        }
    }


    /**
     * 一键注册
     */
    private void submitRegister() {
        // Making the button unclickable blocks a second submit while the chain runs; failure
        // callbacks restore it.
        pdShow();
        oneKeyRegisterView.setClickable(false);

        Map<String, String> params = new HashMap<>();
        // Empty phone and code mark this as a registration without a phone number, unlike the
        // LoginActivity path.
        params.put("phone","");
        params.put("code","");
        params.put("sex", sex);
        params.put("age", age);

        // The activity's hashCode is passed with every request this class makes.
        OkGoUtils.doStringPostRequest(this, params, "/v1/login/submit", this.hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String resultData) {
                LoginSubmitInfo loginSubmitInfo = GsonFactory.fromJson(resultData, LoginSubmitInfo.class);
                // An unparseable response ends the chain here, restoring the button and dismissing
                // the dialog.
                if(loginSubmitInfo == null) {
                    pdDismiss();
                    oneKeyRegisterView.setClickable(true);
                    return;
                }
                // The app token and IM credentials are stored before the init request is sent, so
                // they are saved even if a later step fails.
                UserInfoManager.setUserToken(loginSubmitInfo.getToken());
                UserInfoManager.setUserNimAccid(loginSubmitInfo.getYunxinAccid());
                UserInfoManager.setUserNimToken(loginSubmitInfo.getYunxinToken());

                fetchInitData(loginSubmitInfo);
            }

            @Override
            public void onFail(String resultData, String errorMessage) {
                pdDismiss();
                oneKeyRegisterView.setClickable(true);
            }
        });
    }

    private void fetchInitData(final LoginSubmitInfo loginSubmitInfo) {
        NetRequestUtil.netSuccessRequest(this, null, "/v2/init/getInitData", new NetSuccessResultCallback() {
            @Override
            public void onSuccess(String resultData) {
                // The raw JSON is stored before parsing, so it is kept even when parsing returns
                // null.
                UserInfoManager.setInitData(resultData);
                InitInfo initInfo = GsonFactory.fromJson(resultData, InitInfo.class);
                if (initInfo == null) {
                    pdDismiss();
                    oneKeyRegisterView.setClickable(true);
                    return;
                }
                saveInitInfo(initInfo);

                loginNim(loginSubmitInfo);
            }
        });
    }

    /**
     * Copies the server's start-up settings into UserInfoManager; among them, the user sex
     * replaces the value onClick stored, and the push flag decides whether showUserProtocolDialog
     * shows its dialog.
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
     * 登录网易云
     *
     */
    public void loginNim(final LoginSubmitInfo loginSubmitInfo) {
        // Signs in with the credentials from the register response rather than the copies stored
        // in UserInfoManager.
        LoginInfo info = new LoginInfo(loginSubmitInfo.getYunxinAccid(), loginSubmitInfo.getYunxinToken());
        RequestCallback callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        // The IM UI kit and the AV chat kit both receive the signed-in account
                        // before location work starts.
                        NimUIKit.loginSuccess(param.getAccount());
                        AVChatKit.setAccount(param.getAccount());
                        // 可以使用了
                        requestLocationPermission();
                    }

                    @Override
                    public void onFailed(int code) {
                        pdDismiss();
                        oneKeyRegisterView.setClickable(true);
                        ToastUtil.showShort("账号登录失败，请稍后重试");
                        // Both values fall back to empty strings unless both are non-null; for
                        // example accid "a" with a null token sends "" and "".
                        String yunxinAccid="", yunxinToken="";
                        if (loginSubmitInfo.getYunxinAccid() != null && loginSubmitInfo.getYunxinToken() != null) {
                            yunxinAccid = loginSubmitInfo.getYunxinAccid();
                            yunxinToken = loginSubmitInfo.getYunxinToken();
                        }

                        Map<String, String> params = new HashMap<>();
                        params.put("yunxinAccid",yunxinAccid);
                        params.put("yunxinToken", yunxinToken);
                        String useParamas = new GsonBuilder().create().toJson(params);
                        // The failure code and a JSON object with the keys yunxinAccid and
                        // yunxinToken go to the error-report endpoint.
                        reportError(String.valueOf(code), useParamas);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // Exceptions only restore the UI and show a toast; unlike onFailed, they
                        // send no error report.
                        pdDismiss();
                        oneKeyRegisterView.setClickable(true);
                        ToastUtil.showShort("账号登录失败，请稍后重试");
                    }
                };
        NIMClient.getService(AuthService.class).login(info)
                .setCallback(callback);
    }

    private void requestLocationPermission() {
        // Requests the same four permissions as the one-tap button; when granted, the location
        // step follows.
        PermissionUtils.permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                startLocation();
            }
            @Override
            public void onDenied() {
                pdDismiss();
                oneKeyRegisterView.setClickable(true);
                EasyAlertDialogHelper.createOkCancelDiolag(RegisterActivity.this,"提示", "App需要访问位置和存储权限才能正常使用", "去设置", "取消", true, new EasyAlertDialogHelper.OnDialogActionListener() {
                    @Override
                    public void doCancelAction() {

                    }
                    @Override
                    public void doOkAction() {
                        PermissionUtils.launchAppDetailsSettings();
                    }
                }).show();
            }

        }).request();
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // Passes the application context, not the activity, to the location helper.
        AMapUtil.getLocation(this.getApplicationContext(), new AMapLocationCallback() {
            @Override
            public void onLocationSuccess(AMapLocation aMapLocation) {
                L.v("aMapLocation,,", "纬度：" + aMapLocation.getLatitude() + ";;经度：" + aMapLocation.getLongitude());
                L.v("aMapLocation,定位类型：", "" + aMapLocation.getLocationType());
                submitLocation(aMapLocation);
            }
            @Override
            public void onLocationFail() {
                // Offers two ways out: cancel skips location and opens MainActivity; OK opens the
                // system location settings.
                EasyAlertDialogHelper.createOkCancelDiolag(RegisterActivity.this,"提示", "系统需要打开位置服务来推荐更精准优质的异性给您", "去设置", "以后再说", false, new EasyAlertDialogHelper.OnDialogActionListener() {
                    @Override
                    public void doCancelAction() {
                        // This branch dismisses the dialog but does not restore the button, since
                        // the activity finishes right after.
                        pdDismiss();
                        toActivity(MainActivity.class, null);
                        finish();
                    }
                    @Override
                    public void doOkAction() {
                        pdDismiss();
                        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Request code 111 is the only one onActivityResult acts on.
                        startActivityForResult(myIntent, 111);
                    }
                }).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Retries location whatever resultCode is, so turning location on in settings and
        // returning resumes the chain; the progress dialog is not shown again.
        if(requestCode == 111) {
            startLocation();
        }
    }

    /**
     * 上传位置信息
     */
    private void submitLocation(AMapLocation aMapLocation) {
        Map<String, String> params = new HashMap<>();
        // String concatenation turns the doubles into decimal text, for example "" + 30.5 gives
        // "30.5".
        params.put("long", "" + aMapLocation.getLongitude());
        params.put("lat", "" + aMapLocation.getLatitude());

        OkGoUtils.doStringPostRequest(this.getApplicationContext(), params, "/v1/user/submitLocationInfo", this.hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String resultData) {
                // On success the chain ends by opening MainActivity and finishing this screen.
                pdDismiss();
                toActivity(MainActivity.class,null);
                finish();
            }

            @Override
            public void onFail(String resultData, String errorMessage) {
                // On failure the user stays here and must start the whole one-tap chain again,
                // repeating registration.
                oneKeyRegisterView.setClickable(true);
                pdDismiss();
            }
        });
    }

    /**
     * Sends the report without handling the outcome: both callbacks are empty, so a failed report
     * is silently dropped.
     */
    public void reportError(final String errorCode, final String useParamas) {
        Map<String, String> params = new HashMap<>();
        params.put("scene", "login");
        params.put("useParamas", useParamas);
        params.put("error", errorCode);

        OkGoUtils.doStringPostRequest(this, params, "/v1/im/sendErrorData", this.hashCode(),
                new NetResultCallback() {
                    @Override
                    public void onSuccess(String resultData) {

                    }

                    @Override
                    public void onFail(String resultData, String errorMessage) {

                    }
                });
    }

}
