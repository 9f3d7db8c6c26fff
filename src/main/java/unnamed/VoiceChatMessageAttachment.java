package unnamed;

/**
 * 语聊邀请消息 (shown by InviteViewHolder).
 */
public class VoiceChatMessageAttachment extends BaseMessageAttachment {

    public VoiceChatMessageAttachment() {
        super(TYPE_VOICE_CHAT);
    }
}
