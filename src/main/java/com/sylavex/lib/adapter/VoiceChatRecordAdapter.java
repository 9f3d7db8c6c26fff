/*
 * Binds a voice-call record row with the avatar, name, sex icon, call duration, start time, and
 * diamond cost. It registers taps on the avatar and on the call-back area as child clicks. Two
 * small integer fields pick icons, and any value other than the one checked falls to the
 * alternative icon.
 */
package com.sylavex.lib.adapter;

import com.liaohai.sq.R;
import android.content.Context;
import android.widget.ImageView;

import com.sylavex.lib.bean.ChatRecordInfo;
import com.sylavex.lib.util.ImageloaderUtil;

import java.util.List;

import unnamed.QuickAdapter;
import unnamed.QuickViewHolder;

public class VoiceChatRecordAdapter extends QuickAdapter<ChatRecordInfo, QuickViewHolder> {
    private Context mContext;

    private List<ChatRecordInfo> data;

    public VoiceChatRecordAdapter(Context context, int layoutResId, List<ChatRecordInfo> data) {
        super(layoutResId, data);
        this.data = data;
        this.mContext = context;
    }

    @Override
    protected void convert(QuickViewHolder helper, ChatRecordInfo item) {
        ImageView img = (ImageView) helper.getView(R.id.img_icon);
        ImageloaderUtil.load(img, item.getAvatar());
        helper.addOnClickListener(R.id.img_icon);
        helper.setText(R.id.tv_nick_name, item.getName());
        // Only a sex value of 2 gives img_male, and every other value, including 0, gives
        // img_female.
        helper.setImageResource(R.id.img_sex, item.getSex() == 2 ? R.drawable.img_male : R.drawable.img_female);
        // The label prefix and the description are joined with two spaces, so a description "5分钟"
        // gives "通话时长  5分钟".
        helper.setText(R.id.tv_chat_duration, "通话时长" + "  " + item.getLastTimeDesc());
        helper.setText(R.id.tv_chat_time, item.getStartTime());
        // The diamond count is placed between the two fixed words, so a cost of 10 gives "消耗10钻石".
        helper.setText(R.id.tv_chat_cost_diamond, "消耗" + item.getCostDiamond() + "钻石");
        helper.addOnClickListener(R.id.rl_send_voice_chat);
        // A type of 1 gives call_phone, and any other type gives receive_phone.
        helper.setImageResource(R.id.img_phone_type, item.getType() == 1 ? R.drawable.call_phone : R.drawable.receive_phone);
    }
}
