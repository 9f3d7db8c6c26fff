package unnamed;

/**
 * 问题卡片消息: the JSON is an AskInfo (shown by QuestionViewHolder).
 */
public class AskMessageAttachment extends BaseMessageAttachment {

    public AskMessageAttachment() {
        super(TYPE_ASK);
    }
}
