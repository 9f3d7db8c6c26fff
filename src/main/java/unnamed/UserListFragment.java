/*
 * Shows a paged, pull-to-refresh list of users fetched from /v1/ta/getRecList under a banner
 * header, and starts chats, profile views or voice calls from each row. loadPersonList posts the
 * shared page counter and a per-process random number, then either replaces personList (type "2")
 * or appends to it (type "1"); the adapter reads that same list. requestVoiceChat asks
 * /v2/account/detail whether calling is allowed, then places the call, starts a one-key call
 * through requestOneKeyCall, or shows one of several dialogs. A one-key call switches auto answer
 * on, and a Handler task switches it off after 45 seconds or when the fragment is destroyed.
 */
package unnamed;

import java.util.HashMap;
import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.PermissionUtils;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.base.BaseFragment;
import com.sylavex.lib.bean.OneKeyVoiceChatInfo;
import com.sylavex.lib.bean.PersonListInfo;
import com.sylavex.lib.dialogFragment.NewPayWayDialogFragment;
import com.sylavex.lib.dialogFragment.OneKeyCallDialogFragment;
import com.sylavex.lib.dialogFragment.VoiceChatMsgDialogFragment;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.bean.AccountDetailInfo;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.sylavex.lib.util.ActivityUtil;
import com.sylavex.lib.util.DataUtil;
import com.sylavex.lib.util.ViewClickUtil;
import com.sylavex.lib.view.BannerView;
import com.sylavex.lib.view.EasyAlertDialogHelper;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.api.NimUIKit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用户列表
 */
public class UserListFragment extends BaseFragment {

    /**
     * Six-digit value fixed once per class load and sent as randomNum with every list request, so
     * every instance in the process sends the same value. Math.random() is in [0, 1), so ran is in
     * [1, 10) and ran * 100000 truncates to 100000..999999; for example ran = 3.2 gives 320000.
     */
    private static final String randomNumber;

    static {
        double ran = Math.random() * 9 + 1;
        String s = "" + (int) (ran * 100000);
        randomNumber = s;
    }

    private View rootView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout oneKeyCallLayout;

    private NearUserAdapter adapter;
    /**
     * Page number sent with the next request. It starts at 1 for the first load, is incremented
     * before each refresh or load-more and stepped back when that request fails.
     */
    private int page = 1;
    /**
     * Handler bound to the looper of the thread that constructs the fragment; it runs
     * autoAnswerOffTask.
     */
    private final Handler handler = new Handler();
    /**
     * Pending task that switches auto answer off. It is non-null only while a one-key countdown is
     * scheduled, which lets onDestroy cancel it and reset the flag.
     */
    private Runnable autoAnswerOffTask;
    /**
     * Backing list shared with the adapter. It is changed in place and never reassigned, so the
     * adapter sees each update once notifyDataSetChanged runs.
     */
    private List<PersonListInfo> personList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sixth_user_list, container, false);
        return rootView;
    }

    public static UserListFragment newInstance() {
        UserListFragment fragment = new UserListFragment();
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_friends);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh);
        oneKeyCallLayout = (LinearLayout) rootView.findViewById(R.id.ll_one_key_call);

        // The one-key call button is shown only when the stored push setting reads as true.
        if (Boolean.valueOf(UserInfoManager.getIsPush())){
            oneKeyCallLayout.setVisibility(View.VISIBLE);
        } else {
            oneKeyCallLayout.setVisibility(View.GONE);
        }

        setupRecyclerView();
    }

    @Override
    public void setListener() {
        super.setListener();
        //刷新
        refreshLayout.a(new bxb() {
            @Override
            public void onRefresh(bwn refreshLayout) {
                // Advances the page before loading; type "2" then replaces the whole list, and a
                // failed load steps the page back.
                UserListFragment.this.page++;
                loadPersonList("2");
            }
        });
        //加载
        refreshLayout.a(new bwz() {
            @Override
            public void onLoadmore(bwn refreshLayout) {
                // Advances the page before loading; type "1" appends the result to the rows
                // already shown.
                UserListFragment.this.page++;
                loadPersonList("1");
            }
        });
        oneKeyCallLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The first load sends page 1 with type "2", so it fills the empty list rather than
        // appending to it.
        loadPersonList("2");
    }

    /**
     * 初始化列表
     */
    private void setupRecyclerView() {
        adapter = new NearUserAdapter(R.layout.item_sixth_anchor_user, personList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Adds a banner built from the "recTaList-a-female" key as the list header.
        adapter.addHeaderView(new BannerView(getActivity()).getBanner("recTaList-a-female"));
        // 点击item
        adapter.setOnItemClickListener(new QuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(QuickAdapter adapter, View view, int position) {
                // singleClick filters rapid repeat taps; a rejected tap does nothing.
                if (!ViewClickUtil.singleClick()) return;
                openUserDetail(position);
            }
        });
        // 点击item中的子控件
        adapter.setOnItemChildClickListener(new QuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(QuickAdapter adapter, View view, int position) {
                if (!ViewClickUtil.singleClick()) return;

                // Dispatches on the tapped child view. The message icon opens a chat session with
                // the row's yunxinAccid, the avatar opens the user detail screen, and the voice
                // icon calls requestVoiceChat with call type "chat".
                PersonListInfo dataBean = personList.get(position);
                int id = view.getId();
                if (id == R.id.img_nearby_message) {
                    NimUIKit.startP2PSession(getBaseActivity(), personList.get(position).getYunxinAccid());
                } else if (id == R.id.img_user_icon) {
                    ActivityUtil.startUserDetailActivity(dataBean.getYunxinAccid());
                } else if (id == R.id.img_send_voice_chat) {
                    requestVoiceChat(dataBean.getYunxinAccid(), dataBean.getName(), "chat");
                }
            }
        });
    }

    /**
     * Row taps open the detail screen only for entries whose dataType is "0"; any other row
     * ignores the tap.
     */
    private void openUserDetail(int position){
        PersonListInfo beans = personList.get(position);
        if ("0".equals(beans.getDataType())) {
            ActivityUtil.startUserDetailActivity(beans.getYunxinAccid());
        }
    }


    /**
     * 获取用户列表
     */
    private void loadPersonList(final String type) {

        // Paging is driven only by the page field; "type" and "girlType" are fixed, and randomNum
        // stays the same for every request.
        Map<String, String> map = new HashMap<>();
        map.put("type", "200");
        map.put("page", page + "");
        map.put("randomNum", randomNumber);
        map.put("girlType", "0");


        OkGoUtils.doStringPostRequest(getBaseActivity(), map, "/v1/ta/getRecList", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                ArrayList<PersonListInfo> list = DataUtil.jsonToArrayList(response, PersonListInfo.class);
                // Type "2" clears and refills personList and type "1" appends to it; any other
                // type leaves the list unchanged but still notifies the adapter. For example, a
                // load-more that returns 10 users after 20 are shown leaves 30 rows.
                if ("2".equals(type)) {
                    personList.clear();
                    personList.addAll(list);
                }
                if ("1".equals(type)) {
                    personList.addAll(list);
                }
                adapter.notifyDataSetChanged();
                // Calls l() after a type "2" load and m() after any other type; onFail makes the
                // same choice.
                if ("2".equals(type)) { refreshLayout.l(); } else { refreshLayout.m(); }
            }

            // On failure the list stays as it was and the page counter is stepped back so the
            // page is requested again next time.
            @Override
            public void onFail(String code, String msg) {
                // The page never drops below 1. For example, a failed load of page 3 sets page
                // back to 2, and the next trigger raises it to 3 again.
                if (page > 1) page--;
                if ("2".equals(type)) { refreshLayout.l(); } else { refreshLayout.m(); }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        // Cancels a pending countdown and resets auto answer, since a posted task would otherwise
        // still run after the fragment is destroyed; when no countdown is pending, the flag is
        // left as it is.
        if (autoAnswerOffTask != null) {
            handler.removeCallbacks(autoAnswerOffTask);
            autoAnswerOffTask = null;
            UserInfoManager.setIsAutoAnswerPhone(false);
        }
        super.onDestroy();
    }

    /**
     * 检查语音通话权限并发起呼叫
     */
    private void requestVoiceChat(final String yunxinAccid, final String nickName, final String callType) {
        // Looks up the target account with scene "1"; for a one-key call, yunxinAccid and nickName
        // are empty strings.
        Map<String, String> map = new HashMap<>();
        map.put("yunxinAccid", yunxinAccid);
        map.put("scene", "1");
        OkGoUtils.doStringPostRequest(getActivity(), map, "/v2/account/detail", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                AccountDetailInfo info = GsonFactory.fromJson(response, AccountDetailInfo.class);

                // When voiceChatRight is set, a "chat" call dials yunxinAccid directly with
                // AVChatKit, and any other callType starts a one-key call.
                if (info.getVoiceChatRight()) {
                    //判断voiceChatRight权限
                    if (callType.equals("chat"))
                        //发起音频通话
                        AVChatKit.outgoingCall(getActivity(), yunxinAccid, nickName, 1, 1);
                    else {
                        //一键呼叫
                        requestOneKeyCall();
                    }
                } else {
                    // Without the right, redirect code 4 shows the quick-reply dialog with the
                    // server message and the target's id and name. For any other code,
                    // getInterceptPopupType 1 shows the message dialog for redirect 0 and the pay
                    // dialog for every other code; that dialog gets bannerIndex 7 for "chat" and 4
                    // otherwise. Any other popup type shows the message dialog.
                    if (info.getVoiceChatRightRedirect() == 4) {
                        QuickReplyDialogFragment quickReplyFragment = new QuickReplyDialogFragment();
                        Bundle args = new Bundle();
                        args.putString("voiceChatRightMsg", info.getVoiceChatRightMsg());
                        args.putString("yunxinAccid", yunxinAccid);
                        args.putString("nickName", nickName);
                        quickReplyFragment.setArguments(args);
                        quickReplyFragment.show(getBaseActivity().getFragmentManager(), "");
                    } else {
                        if (UserInfoManager.getInterceptPopupType() == 1) {
                            if (info.getVoiceChatRightRedirect() == 0) {
                                VoiceChatMsgDialogFragment voiceChatMsgFragment = new VoiceChatMsgDialogFragment();
                                Bundle args = new Bundle();
                                args.putString("voiceChatRightMsg", info.getVoiceChatRightMsg());
                                args.putString("voiceChatRightRedirect", info.getVoiceChatRightRedirect() + "");
                                voiceChatMsgFragment.setArguments(args);
                                voiceChatMsgFragment.show(getBaseActivity().getFragmentManager(), "");
                            } else {
                                NewPayWayDialogFragment fragment = new NewPayWayDialogFragment();
                                Bundle args = new Bundle();
                                args.putString("chatRightRedirect", info.getVoiceChatRightRedirect() + "");
                                if (callType.equals("chat"))
                                    args.putInt("bannerIndex", 7);
                                else
                                    args.putInt("bannerIndex", 4);
                                fragment.setArguments(args);
                                fragment.show(getBaseActivity().getFragmentManager(), "");
                            }
                        } else {
                            VoiceChatMsgDialogFragment voiceChatMsgFragment = new VoiceChatMsgDialogFragment();
                            Bundle args = new Bundle();
                            args.putString("voiceChatRightMsg", info.getVoiceChatRightMsg());
                            args.putString("voiceChatRightRedirect", info.getVoiceChatRightRedirect() + "");
                            voiceChatMsgFragment.setArguments(args);
                            voiceChatMsgFragment.show(getBaseActivity().getFragmentManager(), "");
                        }
                    }
                }
            }

            // Failures are ignored: no call starts and no dialog is shown.
            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the one-key call button is handled. It first requests RECORD_AUDIO, and the call
        // request goes out only after that permission is granted.
        if (!ViewClickUtil.singleClick()) return;
        if (v.getId() == R.id.ll_one_key_call) {

            /**
             * 检查权限
             */
            PermissionUtils.permission(new String[]{Manifest.permission.RECORD_AUDIO}).callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    /**
                     * 发起一键呼叫
                     */
                    requestVoiceChat("", "", "oneKey");
                }

                @Override
                public void onDenied() {
                    /**
                     * 显示权限被拒绝弹窗
                     */
                    EasyAlertDialogHelper.createOkCancelDiolag(getBaseActivity(), "提示", "App需要访问麦克风权限才能正常使用", "去设置", "取消", true, new EasyAlertDialogHelper.OnDialogActionListener() {
                        @Override
                        public void doCancelAction() {
                        }

                        @Override
                        public void doOkAction() {
                            /**
                             * 跳转到设置界面
                             */
                            PermissionUtils.launchAppDetailsSettings();
                        }
                    }).show();
                }
            }).request();


            return;
        }
    }

    /**
     * Submits a one-key call with no parameters, then shows a dialog with the sent count and keeps
     * auto answer on for 45 seconds.
     */
    public void requestOneKeyCall() {
        //一键呼叫
        OkGoUtils.doStringPostRequest(getBaseActivity(), null, "/v1/voiceChat/submitYijian", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                final OneKeyVoiceChatInfo oneKeyVoiceChatInfo = GsonFactory.fromJson(response, OneKeyVoiceChatInfo.class);
                //显示一键呼叫弹窗
                final OneKeyCallDialogFragment fragment = new OneKeyCallDialogFragment();
                Bundle args = new Bundle();
                // The dialog receives the count of sent calls as a string under "num".
                args.putString("num", oneKeyVoiceChatInfo.getSendedCount() + "");
                fragment.setArguments(args);
                fragment.show(getBaseActivity().getFragmentManager(), "");
                // Only the delayed task below, or destroying this fragment, switches auto answer
                // off, so it stays on for the full 45 s even if the dialog is closed earlier.
                UserInfoManager.setIsAutoAnswerPhone(true);
                //倒计时 45 秒，倒计时结束关闭弹窗
                if (autoAnswerOffTask != null) handler.removeCallbacks(autoAnswerOffTask);
                // Replaces the task whose callbacks were just removed, so a repeat one-key call
                // restarts the 45 s window instead of an older task switching auto answer off
                // early.
                autoAnswerOffTask = new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the field first marks the countdown as finished, so onDestroy
                        // no longer cancels it or resets the flag.
                        autoAnswerOffTask = null;
                        fragment.dismissDialog();
                        UserInfoManager.setIsAutoAnswerPhone(false);
                    }
                };
                // 45000 ms is the 45-second auto answer window.
                handler.postDelayed(autoAnswerOffTask, 45000);
            }

            // A failed submit leaves auto answer and any pending countdown unchanged.
            @Override
            public void onFail(String code, String msg) {

            }
        });
    }


}
