package com.sylavex.lib.activity;

import android.os.Bundle;

import com.sylavex.lib.base.BaseActivity;

import unnamed.AppResources;

/**
 * Shows the message center layout. The title is set in initData from a string resource, and no
 * data is loaded.
 */
public class MessageCenterActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_mesage_center);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    @Override
    public void initData() {
        super.initData();
        initTitle(getString(AppResources.string.message_center));
    }
}
