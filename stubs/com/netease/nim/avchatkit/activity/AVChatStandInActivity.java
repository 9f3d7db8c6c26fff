// Stand-in for NetEase AVChatKit's call screen (not served; a call is a device and media job): shows
// whom the call goes to, a hang-up button that ends the call through AVChatManager and a fold button
// (收起) that posts ShowFloatWindowEvent and ShowFloatWindowAudioTimeEvent (the call's base time) and
// leaves the screen with the call going on.
package com.netease.nim.avchatkit.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.liaohai.sq.R;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.sylavex.lib.event.ShowFloatWindowAudioTimeEvent;
import com.sylavex.lib.event.ShowFloatWindowEvent;

import org.greenrobot.eventbus.EventBus;

public class AVChatStandInActivity extends AppCompatActivity {
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_TYPE = "type";

    private static AVChatStandInActivity shown;

    /** the call ended: the screen goes */
    public static void close() {
        if (shown != null) {
            shown.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shown = this;
        setContentView(R.layout.nim_avchat_standin);
        String name = getIntent().getStringExtra(EXTRA_NAME);
        if (name == null || name.isEmpty()) {
            name = getIntent().getStringExtra(EXTRA_ACCOUNT);
        }
        ((TextView) findViewById(R.id.nim_avchat_name)).setText("正在呼叫 " + name);
        findViewById(R.id.nim_avchat_hangup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AVChatManager.getInstance().hangUp2(AVChatManager.getInstance().getCurrentChatId(), null);
            }
        });
        findViewById(R.id.nim_avchat_fold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ShowFloatWindowEvent());
                EventBus.getDefault().post(new ShowFloatWindowAudioTimeEvent(AVChatKit.getCallBase()));
                finish();
            }
        });
        if (AVChatManager.getInstance().getCurrentChatId() == 0) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shown == this) {
            shown = null;
        }
    }
}
