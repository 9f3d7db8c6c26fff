package unnamed;

/**
 * 输入状态消息: the JSON is {"actionType": ...} (shown by InputStatusViewHolder).
 */
public class TextMessageAttachment extends BaseMessageAttachment {

    public TextMessageAttachment() {
        super(TYPE_TEXT);
    }
}
