/*
 * Shows customer-service phone and QQ contacts and lets the user send a complaint together with a
 * contact phone number. initView binds the views, and initData fills the title and contact lines
 * from UserInfoManager. The submit text view routes through onClick, which validates both inputs
 * before getComplain posts them.
 */
package com.sylavex.lib.activity;

import java.util.HashMap;
import com.liaohai.sq.R;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.ViewClickUtil;

import java.util.Map;

import unnamed.ToastUtil;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvsumit;
    private EditText mEdContent;
    private EditText mEdNickName;
    private TextView mTvServicePhone;
    /**
     * Starts empty and is overwritten in initData; the contact line keeps its layout text when the
     * stored value is null or empty.
     */
    private String mStrServicePhone = "";

    private TextView mTvServiceQQ;
    private String mStrServiceQQ = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_white_feed_back);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTvsumit = findViewById(R.id.tv_save_person_data);
        mTvsumit.setTextColor(getResources().getColor(R.color.colorNavigationTitle));
        mEdContent = findViewById(R.id.ed_content);
        // Holds the contact phone number: its empty-check prompt asks for one, and getComplain
        // sends it as "phone".
        mEdNickName = findViewById(R.id.et_nick_name);
        mTvsumit.setVisibility(View.VISIBLE);
        mTvsumit.setText("提交");

        mTvServicePhone = findViewById(R.id.tv_service_phone);
        mTvServiceQQ = findViewById(R.id.tv_service_qq);
    }

    @Override
    public void setListener() {
        super.setListener();
        mTvsumit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        initTitle("意见反馈");

        mStrServicePhone = UserInfoManager.getPhoneService();
        mStrServiceQQ = UserInfoManager.getQqService();

        if (mStrServicePhone != null && !TextUtils.isEmpty(mStrServicePhone)) {
            mTvServicePhone.setText("客服电话："+mStrServicePhone);
        }

        if (mStrServiceQQ != null && !TextUtils.isEmpty(mStrServiceQQ)) {
            mTvServiceQQ.setText("客服QQ："+mStrServiceQQ);
        }
    }


    @Override
    public void onClick(View v) {
        // Clicks are dropped whenever ViewClickUtil.singleClick() returns false.
        if (ViewClickUtil.singleClick() == false) {
            return;
        }
        if (v.getId() == R.id.tv_save_person_data) {
            // Phone is checked before content, so an empty phone shows its prompt first; only
            // emptiness is checked, so whitespace-only input passes.
            if (TextUtils.isEmpty(mEdNickName.getText().toString())) {
                ToastUtil.showMessage("请输入您的手机号，以便我们后续联系您");
                return;
            }
            if (TextUtils.isEmpty(mEdContent.getText().toString())) {
                ToastUtil.showMessage("请输入您的投诉建议");
                return;
            }
            getComplain();
        }
    }

    private void getComplain() {
        Map<String, String> param = new HashMap<>();
        param.put("phone", mEdNickName.getText().toString());
        param.put("content", mEdContent.getText().toString());
        // No loading dialog is shown. On success a toast appears and the screen closes, while on
        // failure nothing happens and the typed inputs stay on screen.
        OkGoUtils.doStringPostRequest(this, param, "/v1/ext/complain", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                ToastUtil.show("提交成功，如有疑问，可以拨打我们的客服电话咨询。");
                finish();
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {

            }
        });
    }
}
