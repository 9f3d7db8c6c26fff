package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * Base of the app's custom NIM attachments: a type code and a JSON payload. On the wire it is
 * {"type":<code>,"data":<payload>}; MessageAttachmentParser reads it back.
 */
public abstract class BaseMessageAttachment implements MsgAttachment {
    static final int TYPE_VOICE_CHAT = 1;
    static final int TYPE_ASK = 2;
    static final int TYPE_TEXT = 3;
    static final int TYPE_POKE = 4;

    private final int type;
    private String json;

    BaseMessageAttachment(int type) {
        this.type = type;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject object = new JSONObject();
        object.put("type", type);
        // A JSON payload is embedded as it is, anything else as a string.
        if (json != null && (json.trim().startsWith("{") || json.trim().startsWith("["))) {
            object.put("data", JSON.parse(json));
        } else {
            object.put("data", json);
        }
        return object.toJSONString();
    }
}
