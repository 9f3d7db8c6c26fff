// Stand-in for NetEase IM UIKit (not served): a plain one-to-one session screen in place of UIKit's
// own. It lists the session's messages from the IM stand-in, each bound by the view holder
// registered for its attachment class (the tip holder for tips, a text row otherwise), sends text
// typed in its input box, and marks the session read while it is in front.
package com.netease.nim.uikit.business.session.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.liaohai.sq.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class P2PMessageActivity extends BaseMessageActivity {
    public static final String EXTRA_ACCOUNT = "account";

    private String account;
    private RecyclerView messageList;
    private EditText input;
    private final MessageAdapter adapter = new MessageAdapter();

    private final Observer<List<IMMessage>> receiveObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage message : messages) {
                if (account.equals(message.getSessionId())) {
                    reload();
                    return;
                }
            }
        }
    };

    private final Observer<RevokeMsgNotification> revokeObserver = new Observer<RevokeMsgNotification>() {
        @Override
        public void onEvent(RevokeMsgNotification notification) {
            reload();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_session_activity);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        ((TextView) findViewById(R.id.nim_session_title)).setText(UserInfoHelper.getUserDisplayName(account));
        messageList = findViewById(R.id.nim_session_list);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageList.setAdapter(adapter);
        input = findViewById(R.id.nim_session_input);
        findViewById(R.id.nim_session_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(revokeObserver, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(account, SessionTypeEnum.P2P);
        reload();
    }

    @Override
    protected void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(revokeObserver, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (NimUIKit.getCommonP2PSessionCustomization() != null) {
            NimUIKit.getCommonP2PSessionCustomization().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    private void sendText() {
        String text = input.getText().toString();
        if (text.trim().isEmpty()) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text);
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        input.setText("");
        reload();
    }

    private void reload() {
        adapter.messages = NimCore.get().queryHistory(account);
        adapter.notifyDataSetChanged();
        if (!adapter.messages.isEmpty()) {
            messageList.scrollToPosition(adapter.messages.size() - 1);
        }
    }

    /** the view holder class for a message: registered for its attachment class, tip, or text */
    static Class<? extends MsgViewHolderBase> holderClassOf(IMMessage message) {
        Class<? extends MsgViewHolderBase> holder = null;
        if (message.getMsgType() == MsgTypeEnum.tip) {
            holder = NimUIKit.getTipMsgViewHolder();
        } else {
            MsgAttachment attachment = message.getAttachment();
            if (attachment != null) {
                holder = NimUIKit.getMsgItemViewHolder(attachment.getClass());
            }
        }
        // A message without a registered holder falls back to the plain text row here. UIKit
        // instead picks its own built-in holders for images, audio, video, location and its other
        // message types.
        return holder == null ? MsgViewHolderText.class : holder;
    }

    private static class RowHolder extends RecyclerView.ViewHolder {
        final MsgViewHolderBase msgHolder;

        RowHolder(View row, MsgViewHolderBase msgHolder) {
            super(row);
            this.msgHolder = msgHolder;
        }
    }

    private static class MessageAdapter extends RecyclerView.Adapter<RowHolder> {
        List<IMMessage> messages = new ArrayList<>();
        private final List<Class<? extends MsgViewHolderBase>> holderTypes = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            Class<? extends MsgViewHolderBase> type = holderClassOf(messages.get(position));
            if (!holderTypes.contains(type)) {
                holderTypes.add(type);
            }
            return holderTypes.indexOf(type);
        }

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_session_item, parent, false);
            // UIKit hands the adapter to each holder's constructor. Here holders are built with no
            // arguments, so a holder's adapter field is whatever its own constructor sets, which
            // is null for the text row.
            try {
                // the app's holders have a protected no-argument constructor
                Constructor<? extends MsgViewHolderBase> constructor = holderTypes.get(viewType).getDeclaredConstructor();
                constructor.setAccessible(true);
                return new RowHolder(row, constructor.newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + holderTypes.get(viewType), e);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            holder.msgHolder.bind(holder.itemView, messages.get(position));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
