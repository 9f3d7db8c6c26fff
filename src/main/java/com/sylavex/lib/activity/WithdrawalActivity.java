/*
 * Screen that offers two withdrawal choices, an alipay image and a bank-card image, and reacts to
 * taps on them. initView looks up both images and setListener registers this activity as their
 * click listener, so initView must run first or the listener calls hit null fields. onClick opens
 * the withdrawal form only for users whose anchor status is 1; every other status, and every
 * bank-card tap, only shows a toast.
 */
package com.sylavex.lib.activity;

import com.liaohai.sq.R;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.base.BaseActivity;

import unnamed.ToastUtil;

public class WithdrawalActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvAilipay;
    private ImageView mIvBankcard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        mIvAilipay = findViewById(R.id.iv_ailipay);
        mIvBankcard = findViewById(R.id.iv_bankcard);
    }

    @Override
    public void initData() {
        initTitle("提现");
    }

    @Override
    public void setListener() {
        super.setListener();

        mIvAilipay.setOnClickListener(this);
        mIvBankcard.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.iv_ailipay) {
            // Status 1 opens AlipayAndBankcardWithdrawalActivity with a title and type "alipay" in
            // the bundle. Status 2 gets the review-pending toast and any other value gets the
            // not-an-anchor toast. The status is fetched again for the second test rather than
            // kept in a local.
            if (UserInfoManager.getUserIsAnchor() == 1) {       //已认证
                Bundle bundle = new Bundle();
                bundle.putString("topTitle", "支付宝提现");
                bundle.putString("type", "alipay");
                toActivity(AlipayAndBankcardWithdrawalActivity.class, bundle);
            } else if (UserInfoManager.getUserIsAnchor() == 2) {       //审核中
                ToastUtil.showLong("您的主播还在审核中，主播认证通过后才可以提现呦！");
            } else {
                ToastUtil.showLong("您还不是主播，只有主播才可以提现呦！");
            }
        } else if (viewId == R.id.iv_bankcard) {       //银行卡
            ToastUtil.showShort("暂不支持银行卡提现，敬请期待");
        }
    }
}
