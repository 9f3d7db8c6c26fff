/*
 * Turns a custom message's attachment string back into the attachment subclass for its type code,
 * keeping the payload as a JSON string.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * Reads a custom attachment {"type":<code>,"data":<payload>} (see BaseMessageAttachment) back into
 * its class. An unknown type or malformed JSON gives null (the message shows as plain text).
 */
public class MessageAttachmentParser implements MsgAttachmentParser {

    @Override
    public MsgAttachment parse(String attach) {
        try {
            JSONObject object = JSON.parseObject(attach);
            BaseMessageAttachment attachment;
            // A missing type reads as 0 and falls into the default branch, which gives null.
            switch (object.getIntValue("type")) {
                case BaseMessageAttachment.TYPE_VOICE_CHAT:
                    attachment = new VoiceChatMessageAttachment();
                    break;
                case BaseMessageAttachment.TYPE_ASK:
                    attachment = new AskMessageAttachment();
                    break;
                case BaseMessageAttachment.TYPE_TEXT:
                    attachment = new TextMessageAttachment();
                    break;
                case BaseMessageAttachment.TYPE_POKE:
                    attachment = new PokeMessageAttachment();
                    break;
                default:
                    return null;
            }
            // A string payload is kept as it is, while an object or array (as toJson embeds them)
            // is serialised back to text. For example, {"type":2,"data":{"a":1}} gives an
            // AskMessageAttachment whose json is {"a":1}; with no data, json stays null.
            Object data = object.get("data");
            if (data instanceof String) {
                attachment.setJson((String) data);
            } else if (data != null) {
                attachment.setJson(JSON.toJSONString(data));
            }
            return attachment;
        } catch (Exception e) {
            return null;
        }
    }
}
