/*
 * Message-center screen that only sets its layout and shows the message-center title through the
 * base activity.
 */
package com.sylavex.lib.activity;

import com.liaohai.sq.R;
import android.os.Bundle;

import com.sylavex.lib.base.BaseActivity;

public class MessageCenterActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mesage_center);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    @Override
    public void initData() {
        super.initData();
        initTitle(getString(R.string.message_center));
    }
}
