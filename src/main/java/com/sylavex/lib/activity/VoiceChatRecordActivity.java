/*
 * Shows voice chat history as a paged list with pull-to-refresh and load-more. getDataList posts
 * the current page number, then either replaces the list (REFRESH) or appends to it (LOAD_MORE).
 * The same list object backs the adapter, so later responses only need notifyDataSetChanged.
 * Tapping an avatar opens that user's detail screen. Tapping the call area asks the server for
 * that account's voice chat right, and if the right is missing it opens one of two dialogs, chosen
 * by the intercept popup type.
 */
package com.sylavex.lib.activity;

import java.util.HashMap;
import com.liaohai.sq.R;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.adapter.VoiceChatRecordAdapter;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.ChatRecordInfo;
import com.sylavex.lib.dialogFragment.NewPayWayDialogFragment;
import com.sylavex.lib.dialogFragment.VoiceChatMsgDialogFragment;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.bean.AccountDetailInfo;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.sylavex.lib.util.ActivityUtil;
import com.sylavex.lib.util.DataUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.QuickAdapter;

public class VoiceChatRecordActivity extends BaseActivity {


    private RecyclerView mRvVoiceChatRecord;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Computed once when the class loads: for r from Math.random() in [0, 1), (r*9+1)*100000 lies
     * in [100000, 1000000) and is cast to a six-digit int. For example, r = 0.5 gives 5.5*100000 =
     * 550000, so the string is "550000".
     */
    private static final String RANDOM_NUM = (int) ((Math.random() * 9 + 1) * 100000) + "";
    /**
     * Tags passed to getDataList to choose between appending a page and replacing the whole list.
     */
    private static final String LOAD_MORE = "1";
    private static final String REFRESH = "2";
    /**
     * Next page to request: it starts at 1, is reset to 1 on refresh, and is raised by one before
     * each load-more request.
     */
    private int page = 1; //页码
    /**
     * Created in initData and afterwards only cleared and refilled, because the adapter is built
     * on this exact list object.
     */
    private List<ChatRecordInfo> mPersonListInfoArrayList;
    private VoiceChatRecordAdapter mVoiceChatRecordAdapter;
    private LinearLayout mLlEmptyAvChat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_chat_record);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mRvVoiceChatRecord = (RecyclerView) findViewById(R.id.rv_voice_chat_record);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        mLlEmptyAvChat = (LinearLayout) findViewById(R.id.ll_empty_avchat);


    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void initData() {
        super.initData();
        initTitle("通话记录");

        // Must exist before the first request, since onSuccess clears and appends to it.
        mPersonListInfoArrayList = new ArrayList<>();
        getDataList(REFRESH);

    }

    private void getDataList(final String tag) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        OkGoUtils.doStringPostRequest(this, params, "/v1/voiceChat/getHistoryList", this.hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String result) {

                // On refresh the old rows are dropped first, so the new first page replaces them
                // instead of following them.
                if (REFRESH.equals(tag))
                    mPersonListInfoArrayList.clear();
                ArrayList<ChatRecordInfo> personListInfos = DataUtil.jsonToArrayList(result, ChatRecordInfo.class);
                if (personListInfos.size() == 0 || personListInfos == null) {
                    // Only an empty first page switches to the empty view; an empty load-more page
                    // leaves the rows already shown on screen.
                    if (REFRESH.equals(tag)) {
                        mLlEmptyAvChat.setVisibility(View.VISIBLE);
                        mRvVoiceChatRecord.setVisibility(View.GONE);
                        mSmartRefreshLayout.setVisibility(View.GONE);
                    }

                } else {
                    mLlEmptyAvChat.setVisibility(View.GONE);
                    mRvVoiceChatRecord.setVisibility(View.VISIBLE);
                    mSmartRefreshLayout.setVisibility(View.VISIBLE);

                }


                // Rows are appended on both branches, so an empty page adds nothing while the
                // adapter is still created or notified.
                mPersonListInfoArrayList.addAll(personListInfos);
                initRvList();
            }

            @Override
            public void onFail(String errorMsg, String resultCode) {
                // Undoes the increment made in onLoadmore, so a retry asks for the same page, and
                // the page > 1 check keeps the number at 1 or above. For example, with page 2
                // loaded, load-more raises it to 3; if that fails, it goes back to 2.
                if (LOAD_MORE.equals(tag) && page > 1)
                    page--;

            }
        });

    }


    private void initRvList() {


        // The refresh and load-more listeners are attached together with the adapter, so they are
        // set up only after the first successful response.
        if (mVoiceChatRecordAdapter == null) {
            mVoiceChatRecordAdapter = new VoiceChatRecordAdapter(this, R.layout.item_voice_chat_record, mPersonListInfoArrayList);
            mRvVoiceChatRecord.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mRvVoiceChatRecord.setAdapter(mVoiceChatRecordAdapter);
            mVoiceChatRecordAdapter.setOnItemChildClickListener(new QuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(QuickAdapter adapter, View view, int position) {
                    int id = view.getId();
                    if (id == R.id.img_icon) {
                        // A row without a yunxinAccid has no user to open, so an avatar tap on it
                        // is ignored.
                        if (mPersonListInfoArrayList.get(position).getYunxinAccid() == null) {
                            return;
                        }
                        ActivityUtil.startUserDetailActivity(mPersonListInfoArrayList.get(position).getYunxinAccid());
                    } else if (id == R.id.rl_send_voice_chat) {
                        ChatRecordInfo chatRecordInfo = mPersonListInfoArrayList.get(position);
                        getAccountInfo(chatRecordInfo.getYunxinAccid(), chatRecordInfo.getName());
                    }
                }
            });
            mSmartRefreshLayout.a(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // Refresh always starts again from page 1, so the replaced list begins with
                    // the first page.
                    page = 1; //页码
                    getDataList(REFRESH);
                    mSmartRefreshLayout.l();
                }
            });

            mSmartRefreshLayout.a(new OnLoadmoreListener() {
                @Override
                public void onLoadmore(RefreshLayout refreshlayout) {
                    page++;
                    getDataList(LOAD_MORE);
                    mSmartRefreshLayout.m();
                }
            });
        } else {
            mVoiceChatRecordAdapter.notifyDataSetChanged();
        }
    }

    private void getAccountInfo(final String yunxinAccid, final String name) {
        Map<String, String> params = new HashMap<>();
        params.put("yunxinAccid", yunxinAccid);
        OkGoUtils.doStringPostRequest(this, params, "/v2/account/detail", this.hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                AccountDetailInfo accountDetailInfo = GsonFactory.fromJson(result, AccountDetailInfo.class);
                // Only a missing voice chat right leads to a dialog; when the right is present,
                // this callback does nothing more.
                if (!accountDetailInfo.getVoiceChatRight()) {
                    // Popup type 1 picks the payment dialog; any other value shows the message
                    // dialog with the server's text and redirect.
                    if (UserInfoManager.getInterceptPopupType() == 1){
                        NewPayWayDialogFragment newPayWayDialogFragment = new NewPayWayDialogFragment();
                        Bundle bundle = new Bundle();
                        // String concatenation turns the redirect value into the String that the
                        // bundle stores.
                        bundle.putString("chatRightRedirect", accountDetailInfo.getVoiceChatRightRedirect() + "");
                        bundle.putInt("bannerIndex", 7);
                        newPayWayDialogFragment.setArguments(bundle);
                        newPayWayDialogFragment.show(getFragmentManager(), "");
                    } else {
                        VoiceChatMsgDialogFragment voiceChatMsgDialogFragment = new VoiceChatMsgDialogFragment();
                        Bundle args = new Bundle();
                        args.putString("voiceChatRightMsg", accountDetailInfo.getVoiceChatRightMsg());
                        args.putString("voiceChatRightRedirect", accountDetailInfo.getVoiceChatRightRedirect() + "");
                        voiceChatMsgDialogFragment.setArguments(args);
                        voiceChatMsgDialogFragment.show(getFragmentManager(), "");
                    }

                }
            }

            @Override
            public void onFail(String errorMsg, String resultCode) {

            }
        });
    }
}
