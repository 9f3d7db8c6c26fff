// Stand-in for NetEase IM UIKit (not served): base of the session screen; sInstance is the session
// screen being shown (null when none is).
package com.netease.nim.uikit.business.session.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseMessageActivity extends AppCompatActivity {
    public static BaseMessageActivity sInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        sInstance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sInstance == this) {
            sInstance = null;
        }
    }
}
