/*
 * Shows one IM message as a centered row of text in the message list. The base class inflates the
 * layout named by getContentResId. inflateContentView then hides the poke animation and keeps the
 * text view. bindContentView fills that view for each message.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.liaohai.sq.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.sylavex.lib.okgoutils.bean.TipInfo;
import com.sylavex.lib.okgoutils.utils.GsonFactory;

/**
 * A centered tip row (e.g. a revoked message). The text is the tipText of the message's remote
 * extension when it has one, else the message content.
 */
public class TipMsgViewHolder extends MsgViewHolderBase {
    private TextView contentText;

    @Override
    public int getContentResId() {
        return R.layout.view_holder_msg_tip;
    }

    @Override
    public void inflateContentView() {
        findViewById(R.id.svga_poke).setVisibility(View.GONE);
        contentText = findViewById(R.id.tv_content);
    }

    @Override
    public void bindContentView() {
        String text = message.getContent();
        if (message.getRemoteExtension() != null) {
            // The remote extension is serialized back to JSON and parsed as TipInfo. A null result
            // or an empty tipText leaves the message content as the text.
            TipInfo tipInfo = GsonFactory.fromJson(new Gson().toJson(message.getRemoteExtension()), TipInfo.class);
            if (tipInfo != null && !TextUtils.isEmpty(tipInfo.getTipText())) {
                text = tipInfo.getTipText();
            }
        }
        contentText.setText(text);
    }

    @Override
    public boolean isMiddleItem() {
        return true;
    }

    protected TipMsgViewHolder() {
        super(null);
    }
}
