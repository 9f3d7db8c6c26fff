/*
 * Binds a phone number to the current account in two steps: request an SMS code, then post the
 * number and the code. Both buttons check their input first. The code button also starts a
 * 60-second countdown and stays disabled until the timer finishes. Launch extras change the
 * behaviour: "putway" equal to "certification" hides the return control and consumes the back key,
 * and "from" equal to "register" opens MainActivity after a successful bind. A progress dialog is
 * shown during each request and dismissed in both the success and the failure callback.
 */
package com.sylavex.lib.activity;

import java.util.HashMap;
import com.liaohai.sq.R;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavex.lib.MainActivity;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;

import java.util.Map;

import unnamed.ToastUtil;

public class BindingPhoneActivity extends BaseActivity {

    private TextView mTvBindingPhone;
    private EditText mEtPhone, mEtVerCode;
    private TextView mTvGetCode;
    private CountDownTimer mCountDownTimer;
    /**
     * Read from the "from" extra in initData. Only "register" changes what happens after binding.
     */
    private String mFrom;

    private LinearLayout mLlReturn;
    /**
     * Read from the "putway" extra in initView. It stays null when there are no extras, which
     * leaves back navigation normal.
     */
    private String putWay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another screen, so the flag stays off
        // while this screen is shown.
        UserInfoManager.setIsShowOneKeyMatch(false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTvBindingPhone = (TextView) findViewById(R.id.tv_binding_phone);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtVerCode = (EditText) findViewById(R.id.et_ver_code);
        mTvGetCode = (TextView) findViewById(R.id.tv_get_code);

        mLlReturn = (LinearLayout) findViewById(R.id.ll_return);
        Bundle bundle = getIntent().getExtras();
        // With no extras, putWay stays null and the return control keeps its layout visibility.
        if (bundle == null) {
            return;
        } else {
            putWay = bundle.getString("putway");
            if (putWay != null) {
                if (putWay.equals("certification")) {
                    mLlReturn.setVisibility(View.GONE);

                }
            }
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        mTvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
                    ToastUtil.showMessage("请输入您的手机号");
                    return;
                }
                // Only a minimum length of 11 is checked. Longer input or non-digit input goes on
                // to the server.
                if (mEtPhone.getText().toString().length() < 11) {
                    ToastUtil.showMessage("请输入正确的手机号");
                    return;
                }

                // A new timer is built on each valid tap. The button is disabled right after the
                // timer starts, so a second countdown cannot begin until onFinish enables it
                // again.
                initTimer();
                mCountDownTimer.start();
                // The button stays disabled until the countdown ends, even if the code request
                // fails.
                mTvGetCode.setEnabled(false);
                getPhoneCode();
            }
        });

        mTvBindingPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
                    ToastUtil.showMessage("请输入您的手机号");
                    return;
                }
                if (TextUtils.isEmpty(mEtVerCode.getText().toString())) {
                    ToastUtil.showMessage("请输入验证码");
                    return;
                }
                if (mEtPhone.getText().toString().length() < 11) {
                    ToastUtil.showMessage("请输入正确的手机号");
                    return;
                }
                // The code must be exactly 6 characters. The phone number is checked again here
                // because it may have changed since the code was sent.
                if (mEtVerCode.getText().toString().length() != 6) {
                    ToastUtil.showMessage("请输入正确的验证码");
                    return;
                }
                bindingPhone();
            }
        });
    }

    private void bindingPhone() {
        pdShow();
        Map<String, String> map = new HashMap<>();
        map.put("phone", mEtPhone.getText().toString());
        map.put("code", mEtVerCode.getText().toString());
        // Uses the application context and passes this activity's hashCode with the request.
        // pdDismiss runs in both callbacks, so the dialog closes after any response.
        OkGoUtils.doStringPostRequest(getApplicationContext(), map, "/v1/user/bindPhone", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                pdDismiss();
                ToastUtil.showMessage("绑定成功");
                // Calling equals on the literal handles a null mFrom; in that case the screen just
                // finishes.
                if ("register".equals(mFrom)) {
                    toActivity(MainActivity.class, null);
                }
                finish();
            }

            @Override
            public void onFail(String code, String message) {
                pdDismiss();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        initTitle(getString(R.string.title_binding_phone));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mFrom = bundle.getString("from");
        }
    }

    private void getPhoneCode() {
        pdShow();
        Map<String, String> map = new HashMap<>();
        map.put("phone", mEtPhone.getText().toString());
        OkGoUtils.doStringPostRequest(this, map, "/v1/login/sendPhoneCode", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.showMessage("验证码已发送");
                pdDismiss();
            }

            @Override
            public void onFail(String code, String message) {
                pdDismiss();
            }
        });
    }

    private void initTimer() {
        // Example: 60000 ms in total with a tick every 1000 ms. At 59000 ms remaining the button
        // reads "59", and the count continues down until onFinish restores the prompt text.
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvGetCode.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                mTvGetCode.setClickable(true);
                mTvGetCode.setEnabled(true);
                mTvGetCode.setText("获取验证码");
            }
        };
    }

    @Override
    public void onDestroy() {
        // Cancelled before super so no later tick writes to the views of a destroyed activity. The
        // timer is null if the code button was never used.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //未实名认证的不能返回
                if (putWay != null && putWay.equals("certification")) {
                    return true;
                } else {

                    return super.onKeyDown(keyCode, event);
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
