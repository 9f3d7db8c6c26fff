// Stand-in for NetEase IM UIKit (not served): base of a message row's view holder in the stand-in
// session screen. A subclass gives its content layout (getContentResId), looks up its views once
// (inflateContentView, on the first bind, when message is already set) and fills them for each
// message (bindContentView). The row shows the sender's name above the content, on the left for a
// received message, on the right for a sent one, centred without the name for a middle item.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.liaohai.sq.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {
    protected final RecyclerView.Adapter adapter;
    protected Context context;
    /** the whole row */
    protected View view;
    protected IMMessage message;
    private boolean inflated;

    public MsgViewHolderBase(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    /** true: a centred row without the sender's name (tips) */
    protected boolean isMiddleItem() {
        return false;
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    /** Binds a message to a row made from nim_session_item (the stand-in session screen). */
    public void bind(View row, final IMMessage message) {
        this.view = row;
        this.context = row.getContext();
        this.message = message;
        if (!inflated) {
            ViewGroup content = row.findViewById(R.id.nim_item_content);
            LayoutInflater.from(context).inflate(getContentResId(), content, true);
            inflateContentView();
            inflated = true;
        }
        LinearLayout root = row.findViewById(R.id.nim_item_root);
        TextView name = row.findViewById(R.id.nim_item_name);
        if (isMiddleItem()) {
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            name.setVisibility(View.GONE);
        } else {
            root.setGravity(isReceivedMessage() ? Gravity.START : Gravity.END);
            name.setVisibility(View.VISIBLE);
            name.setText(UserInfoHelper.getUserDisplayName(message.getFromAccount()));
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NimUIKit.getSessionListener() != null) {
                        NimUIKit.getSessionListener().onAvatarClicked(context, message);
                    }
                }
            });
            name.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (NimUIKit.getSessionListener() != null) {
                        NimUIKit.getSessionListener().onAvatarLongClicked(context, message);
                    }
                    return true;
                }
            });
        }
        bindContentView();
    }
}
