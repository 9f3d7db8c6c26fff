/*
 * Shows a transient typing-style bubble from a TextMessageAttachment whose JSON carries an
 * actionType. All work happens once, in inflateContentView: the action type picks both the SVGA
 * animation file and the caption, and the sender's nickname is filled in. bindContentView is
 * empty, so a rebind does not refresh any of it.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylavex.lib.bean.InputTypeInfo;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.liaohai.sq.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.opensource.svgaplayer.SVGAImageView;

public class InputStatusViewHolder extends MsgViewHolderBase implements View.OnClickListener{
    private SVGAImageView svgaInput;
    private SVGAParser svgaLoader;
    private TextView nameText;
    private TextView contentText;
    private TextMessageAttachment attachment;
    private String svgaFileName;
    private InputTypeInfo inputTypeInfo;


    @Override
    public void inflateContentView() {
        attachment = (TextMessageAttachment) message.getAttachment();
        inputTypeInfo = GsonFactory.fromJson(attachment.getJson(),InputTypeInfo.class);
        // "sendingAudio" picks voice.svga, "sendingPhoto" picks photo.svga, and any other value
        // falls back to input.svga; the caption below follows the same three-way split.
        if(inputTypeInfo.getActionType().equals("sendingAudio")){
            svgaFileName = "voice.svga";
        }else if(inputTypeInfo.getActionType().equals("sendingPhoto")){
            svgaFileName = "photo.svga";
        }else {
            svgaFileName = "input.svga";
        }
        svgaInput = findViewById(R.id.svga_input);
        svgaLoader = new SVGAParser(context);
        // The result arrives through the callback: onComplete wraps the entity in an SVGADrawable,
        // sets it and calls a() on the view, while onError leaves the view without a drawable.
        svgaLoader.parse(svgaFileName, new SVGAParser.ParseCallback() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                svgaInput.setImageDrawable(drawable);
                svgaInput.a();
            }

            @Override
            public void onError() {

            }
        });
        nameText = findViewById(R.id.tv_name);
        // A null or empty nickname leaves tv_name with whatever text it already holds.
        if(message.getFromNick()!=null&&!TextUtils.isEmpty(message.getFromNick())) {
            nameText.setText(message.getFromNick());
        }
        contentText = findViewById(R.id.tv_content);
        if(inputTypeInfo.getActionType().equals("sendingAudio")){
            contentText.setText("正在发送语音消息...");
        }else if(inputTypeInfo.getActionType().equals("sendingPhoto")){
            contentText.setText("正在发送照片...");
        }else {
            contentText.setText("正在输入...");
        }
    }

    @Override
    public void bindContentView() {

    }

    @Override
    public int getContentResId() {
        return R.layout.view_holder_msg_input;
    }

    @Override
    public void onClick(View view) {

    }

    protected InputStatusViewHolder() {
        super(null);
    }
}
