/*
 * A dialog that lets the user send a text message to one account, opened with the account,
 * nickname and a server message in its arguments. The message can be typed or picked from a
 * quick-reply list fetched from the server into a panel, which the quick-message button toggles.
 * Sending goes through NIM as a P2P text and then opens that chat session. onCreateView sets
 * UserInfoManager's one-key match flag to false, and closeDialog and onDismiss set it back to
 * true. onAttach stores the context that onCreateView inflates with, so it must come first, as it
 * does in the fragment lifecycle.
 */
package unnamed;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.activity.QuickMessageActivity;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuickReplyDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Set in onAttach; used for inflation and for the quick-reply list's layout manager.
     */
    private Context context;

    private EditText messageInput;

    private TextView quickMessageButton;

    private TextView sendButton;
    private TextView chatButton;
    private TextView msgContent;

    private String yunxinAccid;
    private String nickName;
    private String voiceChatRightMsg;

    private RelativeLayout greetWordsLayout;
    private RecyclerView greetWordsList;
    private ImageView editButton;

    private GreetWordAdapter greetWordsAdapter;
    private List<String> greetWords;
    /**
     * true means the next tap on the quick-message button loads and shows the list. false means a
     * load is pending or the panel is open, so the next tap hides it.
     */
    private Boolean greetWordsVisible = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UserInfoManager.setIsShowOneKeyMatch(false);
        Bundle bundle = getArguments();
        // Without arguments, the account, name and message all stay null.
        if (bundle != null) {
            yunxinAccid = bundle.getString("yunxinAccid");
            nickName = bundle.getString("nickName");
            voiceChatRightMsg = bundle.getString("voiceChatRightMsg");
        }
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_anchor_send_message, null);
        messageInput = rootView.findViewById(R.id.et_message_content);
        quickMessageButton = rootView.findViewById(R.id.tv_quick_message);
        sendButton = rootView.findViewById(R.id.tv_send_message);
        msgContent = rootView.findViewById(R.id.tv_msg_content);

        chatButton = rootView.findViewById(R.id.tv_message);
        editButton = rootView.findViewById(R.id.iv_edit);
        greetWordsLayout = rootView.findViewById(R.id.ll_greet_words);
        greetWordsList = rootView.findViewById(R.id.rv_greet_words);
        msgContent.setText(voiceChatRightMsg);
        quickMessageButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
        // shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Back is consumed and routed through closeDialog, so the one-key flag is restored the
        // same way as for the other close buttons.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    closeDialog();
                    return true;  // 不再向上传递事件
                }
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        context = activity;
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // Sends the typed text as a P2P message to yunxinAccid, then opens that chat and closes;
        // empty input only shows a toast.
        if (v == sendButton) {
            if (TextUtils.isEmpty(messageInput.getText())) {
                ToastUtil.showToast("请输入快捷回复消息");
                return;
            }
            SessionTypeEnum sessionType = SessionTypeEnum.P2P;
            String text = messageInput.getText().toString();
            IMMessage textMessage = MessageBuilder.createTextMessage(yunxinAccid, sessionType, text);
            NIMClient.getService(MsgService.class).sendMessage(textMessage, false);

            NimUIKit.startP2PSession(getActivity(), yunxinAccid);
            closeDialog();
        }

        if (v == quickMessageButton) {
            if (greetWordsVisible) {
                loadQuickReplies();
                // The flag flips before the reply arrives; a failed request sets it back.
                greetWordsVisible = false;
            } else {
                greetWordsLayout.setVisibility(View.GONE);
                greetWordsVisible = true;
            }
        }
        // Quick replies are edited in another activity. The panel is hidden and the flag reset, so
        // the next tap fetches the list again and picks up any changes.
        if (v == editButton){
            Intent intent = new Intent(getActivity(),QuickMessageActivity.class);
            getActivity().startActivity(intent);
            greetWordsLayout.setVisibility(View.GONE);
            greetWordsVisible = true;
        }
        // Opens the chat with this account without sending anything.
        if (v == chatButton) {
            NimUIKit.startP2PSession(getActivity(), yunxinAccid);
            closeDialog();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            // Showing after the state was saved is ignored
        }
    }

    public void closeDialog(){
        // With no activity, or one that is finishing, the dialog is not dismissed here.
        if(getActivity() == null || getActivity().isFinishing()){
            return;
        }
        // Restored before dismissing; onDismiss, which the dismissal reaches, sets it as well.
        UserInfoManager.setIsShowOneKeyMatch(true);
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Covers dismissals that don't pass through closeDialog.
        UserInfoManager.setIsShowOneKeyMatch(true);
        super.onDismiss(dialog);
    }

    /**
     * Posts an empty parameter map. Each success replaces greetWords and, on a non-empty reply,
     * rebuilds the list adapter. The reply must hold at least the two bracket characters for the
     * substring below.
     */
    private void loadQuickReplies() {
        ArrayMap<String, String> map = new ArrayMap<>();
        OkGoUtils.doStringPostRequest(getActivity(), map, "/v1/textChat/getQuickTextList", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String message) {
                // Parses the reply as a JSON array of strings: ["hi","ok"] gives hi and ok. An
                // empty array leaves "" after stripping the brackets and takes the empty branch.
                String tempGreetingVoiceMsg = message.substring(1, message.length() - 1);
                if (tempGreetingVoiceMsg.equals("")) {
                    greetWords = new ArrayList<>();
                    greetWordsLayout.setVisibility(View.GONE);
                    ToastUtil.showToast("暂无快捷语消息列表，请输入快捷回复消息");
                } else {
                    greetWords = new ArrayList<>();
                    try {
                        JSONArray mTempList = new JSONArray(message); //反算成list
                        for (int i = 0; i < mTempList.length(); i ++) {
                            greetWords.add(mTempList.optString(i));
                        }
                    } catch (JSONException e) {
                        // A reply that is not a JSON array leaves no words
                    }
                    greetWordsLayout.setVisibility(View.VISIBLE);
                    setupGreetWords();
                }
            }

            @Override
            public void onFail(String code, String message) {
                // Undoes the early flag flip, so the next tap tries the load again.
                greetWordsVisible = true;
                ToastUtil.showToast(message);
            }
        });
    }

    /**
     * Runs after every successful non-empty load, so it installs a new layout manager and adapter
     * over the latest greetWords each time.
     */
    private void setupGreetWords() {
        greetWordsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        greetWordsAdapter = new GreetWordAdapter(R.layout.item_greet_words, greetWords);
        greetWordsList.setAdapter(greetWordsAdapter);
        greetWordsAdapter.setOnItemClickListener(new QuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(QuickAdapter quickAdapter, View view, int i) {
                // Picking a word copies it into the input, where it can be edited or sent, and
                // hides the panel.
                messageInput.setText(greetWords.get(i));
                greetWordsLayout.setVisibility(View.GONE);
            }
        });
    }
}
