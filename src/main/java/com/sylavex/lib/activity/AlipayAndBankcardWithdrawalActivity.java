/*
 * Collects a withdrawal request in one of two panels chosen by the "type" extra: "alipay" shows
 * the account form and fetches withdrawal limits, and any other value shows the bank card panel.
 * The limits are stored in mWithdrawLimitBean, which is shared between the network callback and a
 * text watcher that turns the typed diamond count into a cash amount. Until the limits arrive, the
 * watcher only reacts when the count is cleared. Submitting the account form checks four fields
 * and posts them; on success it switches to the success panel, whose button closes the screen.
 */
package com.sylavex.lib.activity;

import com.liaohai.sq.R;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.WithdrawLimitBean;
import com.sylavex.lib.netRequestUtil.DataAnalysisUtil;
import com.sylavex.lib.netRequestUtil.NetRequestUtil;
import com.sylavex.lib.netRequestUtil.NetSuccessResultCallback;

import java.util.Map;

import unnamed.ToastUtil;

public class AlipayAndBankcardWithdrawalActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Panels switched by visibility: the two forms, the success panel, and a header button that
     * opens the withdrawal records screen.
     */
    private LinearLayout mLlAlipay, mLlBankcard, mLlSuccessed,mLlBaseChangeDiamond;

    private TextView mTvAilipay, mTvBankcard, mTvSuccessed,mTvChange;

    /**
     * mEdailipayAmount is used for output. The watcher writes either the computed amount or an
     * over-limit warning into it.
     */
    private EditText mEdailipayName, mEdailipayNikeName, mEdailipayAccount, mEdDiamondNum, mEdailipayAmount, mEdbankcardName, mEdbankcardAccount, mEdbankName, mEdbankcardAmount;

    private TextView mTvExpdesc;

    private String topTitle;

    private String type;

    /**
     * Stays null until getWithdrawLimit's response is parsed. The watcher checks it before using
     * the limit or the conversion rate.
     */
    private WithdrawLimitBean mWithdrawLimitBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay_withdrawal);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mLlAlipay = (LinearLayout) findViewById(R.id.ll_alipay);
        mLlBankcard = (LinearLayout) findViewById(R.id.ll_bankcard);
        mLlSuccessed = (LinearLayout) findViewById(R.id.ll_successed);
        mTvAilipay = (TextView) findViewById(R.id.tv_ailipay);
        mTvBankcard = (TextView) findViewById(R.id.tv_bankcard);
        mTvSuccessed = (TextView) findViewById(R.id.tv_successed);
        mEdailipayName = (EditText) findViewById(R.id.et_ailipayname);
        mEdailipayNikeName = (EditText) findViewById(R.id.et_ailipaynikename);
        mEdailipayAccount = (EditText) findViewById(R.id.et_ailipay_account);
        mEdDiamondNum = (EditText) findViewById(R.id.et_diamond_num);
        mEdailipayAmount = (EditText) findViewById(R.id.et_ailipay_amount);
        mEdbankcardName = (EditText) findViewById(R.id.et_bankcard_name);
        mEdbankcardAccount = (EditText) findViewById(R.id.et_bankcard_account);
        mEdbankName = (EditText) findViewById(R.id.et_bank_name);
        mEdbankcardAmount = (EditText) findViewById(R.id.et_bankcard_amount);
        mTvExpdesc = (TextView) findViewById(R.id.tv_expdesc);


        mLlBaseChangeDiamond=(LinearLayout) findViewById(R.id.ll_base_black_change_diamond);
        mTvChange=(TextView) findViewById(R.id.tv_change);


        // Relabels the shared header button as a withdrawal-records entry and makes it visible.
        mTvChange.setText("提现记录");
        mLlBaseChangeDiamond.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            topTitle = bundle.getString("topTitle");
            type = bundle.getString("type");

        }
        initTitle(topTitle);
        // Any type other than "alipay" shows the bank card panel, and no limits are requested for
        // it.
        if (type.equals("alipay")) {
            mLlAlipay.setVisibility(View.VISIBLE);
            getWithdrawLimit();
        } else {
            mLlBankcard.setVisibility(View.VISIBLE);
        }

        mEdDiamondNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Clearing the count also clears the amount, so no old value stays on screen.
                if (s.toString().equals("")) {
                    mEdailipayAmount.setText("");
                } else if (mWithdrawLimitBean != null) {
                    long diamondNum;
                    try {
                        diamondNum = Long.parseLong(s.toString());
                    } catch (NumberFormatException e) {
                        // Text that does not parse as a long, such as a number beyond the long
                        // range, becomes Long.MAX_VALUE. It then fails the limit check below and
                        // shows the warning.
                        diamondNum = Long.MAX_VALUE;
                    }
                    // Example: with a maximum of 1000 and a rate of 0.1, typing 500 shows "50.0",
                    // while typing 1500 shows the red over-limit message.
                    if (diamondNum <= mWithdrawLimitBean.getMaxApplyNum()) {
                        // The cast to double keeps the fractional part of the rate. The result is
                        // written as the double's plain string form.
                        mEdailipayAmount.setText("" + ((double) diamondNum * mWithdrawLimitBean.getAmountParam()));
                        mEdailipayAmount.setTextColor(getResources().getColor(R.color.color_view));
                    } else {
                        mEdailipayAmount.setText("输入钻石数量已超本次最大可提现数量");
                        mEdailipayAmount.setTextColor(getResources().getColor(R.color.color_message_red));
                    }

                }
            }
        });

    }

    private void getWithdrawLimit() {
        // Sends no parameters, and the callback only handles success. If the request fails, the
        // limits stay null and the watcher never computes an amount.
        NetRequestUtil.netSuccessRequest(this, null, "/v1/withdraw/getWithdrawLimit", new NetSuccessResultCallback() {
            @Override
            public void onSuccess(String result) {
                mWithdrawLimitBean = DataAnalysisUtil.jsonToBean(result, WithdrawLimitBean.class);
                // Shows the maximum diamond count, then the server's notice, then the amount
                // explanation, each on its own line.
                mTvExpdesc.setText("您最大可提现钻石数量：" + mWithdrawLimitBean.getMaxApplyNum() + "\n" + mWithdrawLimitBean.getNoticeMsg() + "\n" + mWithdrawLimitBean.getAmountExpDesc());
            }
        });

    }

    @Override
    public void setListener() {
        super.setListener();
        mTvAilipay.setOnClickListener(this);
        mTvBankcard.setOnClickListener(this);
        mTvSuccessed.setOnClickListener(this);
        mLlBaseChangeDiamond.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The fields are checked in this order: nickname, account, real name, diamond count. The
        // first empty field shows its toast and stops the submit.
        if (v.getId() == R.id.tv_ailipay) {
            if (TextUtils.isEmpty(mEdailipayNikeName.getText().toString())) {
                ToastUtil.showToast("支付宝账户昵称不能为空");
                return;
            }
            if (TextUtils.isEmpty(mEdailipayAccount.getText().toString())) {
                ToastUtil.showToast("支付宝账户不能为空");
                return;
            }

            if (TextUtils.isEmpty(mEdailipayName.getText().toString())) {
                ToastUtil.showToast("支付宝账户名称不能为空");
                return;
            }

            if (TextUtils.isEmpty(mEdDiamondNum.getText().toString())) {
                ToastUtil.showToast("钻石提现数量不能为空");
                return;
            }

            withdrawApply();
        } else if (v.getId() == R.id.tv_bankcard) {
            // Swaps the bank card panel for the success panel without a network call.
            mLlBankcard.setVisibility(View.GONE);
            mLlSuccessed.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.tv_successed) {
            finish();
        }else if (v.getId()==R.id.ll_base_black_change_diamond){
            toActivity(WithDrawalChangeActivity.class,null);
            return;
        }
    }

    private void withdrawApply() {
        // The field values are sent exactly as typed, and the diamond count is sent as a raw
        // string. The computed amount is not part of the request.
        Map<String, String> map = new ArrayMap<>();
        map.put("diamondNum", mEdDiamondNum.getText().toString());
        map.put("aliPayRealName", mEdailipayName.getText().toString());
        map.put("aliPayAccount", mEdailipayAccount.getText().toString());
        map.put("aliPayNickName", mEdailipayNikeName.getText().toString());
        NetRequestUtil.netSuccessRequest(this, map, "/v1/withdraw/withdrawApply", new NetSuccessResultCallback() {
            @Override
            public void onSuccess(String result) {
                // The form is hidden only after the server accepts the request. Otherwise the
                // entries stay in place for another try.
                mLlAlipay.setVisibility(View.GONE);
                mLlSuccessed.setVisibility(View.VISIBLE);
            }
        });
    }

}
