/*
 * Takes a new password twice, checks locally that both fields are filled and identical, then sends
 * a request and closes the screen on success. Validation happens in the click handler; only when
 * every check passes does changePassword run, showing a progress indicator until the server
 * answers.
 */
package com.sylavex.lib.activity;

import java.util.HashMap;
import com.liaohai.sq.R;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;

import java.util.Map;

import unnamed.ToastUtil;

public class ChangePasswordActivity extends BaseActivity {
    private TextView mTvChangePassword;
    private EditText mEdPassword;
    private EditText mEdNnextPassword;
    private LinearLayout mLlReturn;
    /**
     * Read only in onKeyDown, where the value "certification" changes back-key handling.
     */
    private String putWay;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
    }

    @Override
    public void onResume() {
        super.onResume();
        UserInfoManager.setIsShowOneKeyMatch(false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTvChangePassword = (TextView) findViewById(R.id.tv_chenge_password);
        mEdPassword = (EditText) findViewById(R.id.et_password);
        mEdNnextPassword = (EditText) findViewById(R.id.et_next_password);
        mLlReturn = (LinearLayout) findViewById(R.id.ll_return);
    }

    @Override
    public void setListener() {
        super.setListener();
        mTvChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: empty new password, empty confirmation, then mismatch; the
                // first failure shows its toast and stops.
                if (TextUtils.isEmpty(mEdPassword.getText().toString())) {
                    ToastUtil.showShort("请输入新密码");
                    return;
                }
                if (TextUtils.isEmpty(mEdNnextPassword.getText().toString())) {
                    ToastUtil.showShort("请输入确认密码");
                    return;
                }
                // Plain string equality, so case and whitespace count; "abc" and "abd" pass both
                // empty checks but fail here.
                if (!mEdPassword.getText().toString().equals(mEdNnextPassword.getText().toString())) {
                    ToastUtil.showShort("新密码和确认密码输入不一致，请重新输入");
                    return;
                }
                changePassword();
            }
        });
    }

    /*提交到服务器修改*/
    private void changePassword() {
        pdShow();
        Map<String, String> maps = new HashMap<>();
        maps.put("phone", mEdNnextPassword.getText().toString());
        OkGoUtils.doStringPostRequest(getApplicationContext(), maps, "/v1/user/bindPhone", hashCode(), new NetResultCallback() {
            @Override
            public void onFail(String code, String msg) {
                // On failure the indicator closes and the screen stays open with both fields kept.
                pdDismiss();
            }

            @Override
            public void onSuccess(String result) {
                pdDismiss();
                ToastUtil.showShort("修改成功");
                // The screen closes only after a successful response.
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        initTitle("修改密码");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //判断是不是返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed with no action only when putWay equals "certification";
            // otherwise it goes to the default handling.
            if (putWay != null && putWay.equals("certification")) {
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
