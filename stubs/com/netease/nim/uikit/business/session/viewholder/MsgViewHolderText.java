// Stand-in for NetEase IM UIKit (not served): the row of a message that has no registered view
// holder (text, and image/audio/location from the server stand-in shown by their kind).
package com.netease.nim.uikit.business.session.viewholder;

import android.widget.TextView;

import com.liaohai.sq.R;
import com.netease.nim.uikit.impl.customization.DefaultRecentCustomization;

public class MsgViewHolderText extends MsgViewHolderBase {
    private TextView text;

    public MsgViewHolderText() {
        super(null);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_session_text;
    }

    @Override
    protected void inflateContentView() {
        text = findViewById(R.id.nim_text);
    }

    @Override
    protected void bindContentView() {
        text.setText(DefaultRecentCustomization.digest(message.getMsgType(), message.getContent()));
    }
}
