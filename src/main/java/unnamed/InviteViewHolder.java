/*
 * Shows a voice-call invitation in the chat list as one line of text; the wording depends on
 * whether the message was received or sent.
 */
package unnamed;

import android.widget.TextView;

import com.liaohai.sq.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;

/**
 * 语聊邀请消息 (VoiceChatMessageAttachment).
 */
public class InviteViewHolder extends MsgViewHolderBase {
    private TextView contentText;

    @Override
    public int getContentResId() {
        return R.layout.nim_message_item_invite;
    }

    @Override
    public void inflateContentView() {
        // bindContentView writes to this cached view, so it relies on this lookup having run
        // first.
        contentText = findViewById(R.id.tv_invite_content);
    }

    @Override
    public void bindContentView() {
        if (isReceivedMessage()) {
            contentText.setText("对方邀请您语音通话");
        } else {
            contentText.setText("你发起了语音通话邀请");
        }
    }

    protected InviteViewHolder() {
        super(null);
    }
}
