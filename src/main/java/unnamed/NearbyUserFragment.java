/*
 * Shows a paged, vertically scrolling list of recommended users under a banner header, and starts
 * voice calls from it. initView finds the views and builds the adapter, so it must run before
 * setListener, which attaches pull-to-refresh, load-more and the one-key call button to those
 * views. Each load posts page and randomNum to the list endpoint, then replaces or extends
 * personList, which the adapter reads directly. A call, to one user or of the one-key kind, first
 * asks the account detail endpoint whether voice chat is allowed. It then places the call, runs
 * the one-key request, or opens one of several dialogs.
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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NearbyUserFragment extends BaseFragment {
    private View rootView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout oneKeyCallLayout;

    /**
     * 1-based page number sent with each list request. Refresh and load-more raise it before
     * requesting, and a failed request lowers it again, so a load-more from page 3 tries 4 and
     * falls back to 3 on failure.
     */
    private int page = 1;
    /**
     * Six-digit string chosen once per class load. Math.random() lies in [0,1), so (x*9+1)*100000
     * lies in [100000,1000000), and the int cast gives 100000..999999; for example, 0.5 gives
     * 550000. Being static, every request from any instance in the process sends the same value.
     */
    private static final String randomNum = (((int) ((Math.random() * 9 + 1) * 100000)) + "");
    private NearUserAdapter adapter;

    /**
     * The adapter is built on this same list, so changes made here only appear after
     * notifyDataSetChanged.
     */
    private List<PersonListInfo> personList = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept because initView looks up all its child views through rootView, so onCreateView
        // must have run first.
        rootView = inflater.inflate(R.layout.fragment_sixth_user_list, container, false);
        return rootView;
    }

    public static NearbyUserFragment newInstance() {

        return new NearbyUserFragment();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        recyclerView = rootView.findViewById(R.id.rv_friends);
        refreshLayout = rootView.findViewById(R.id.smart_refresh);
        oneKeyCallLayout = rootView.findViewById(R.id.ll_one_key_call);
        if (Boolean.valueOf(UserInfoManager.getIsPush())) {
            oneKeyCallLayout.setVisibility(View.VISIBLE);
        } else {
            oneKeyCallLayout.setVisibility(View.GONE);
        }
        // The adapter is created here, after recyclerView is found and before any load can call
        // notifyDataSetChanged on it.
        setupAdapter();
    }

    @Override
    public void setListener() {
        super.setListener();
        // Pull-to-refresh advances page like load-more does, then sends load type "2", so the
        // reply replaces the whole list.
        refreshLayout.a(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                page++;
                loadUsers("2");
            }
        });
        // Load-more sends load type "1", so the next page is appended to the current list.
        refreshLayout.a(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                page++;
                loadUsers("1");
            }
        });
        // Clicks are handled in this fragment's onClick override below.
        oneKeyCallLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The first load uses the replace mode with page still at its starting value of 1.
        loadUsers("2");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Ignores the click when singleClick returns false, so rapid taps don't start several
        // permission requests and calls.
        if (!ViewClickUtil.singleClick()) { return;}
        if (v.getId() == R.id.ll_one_key_call) {
            // The one-key call needs the microphone, so RECORD_AUDIO is requested first. On grant,
            // the call path runs with an empty account and name and the "oneKey" type. On denial,
            // a dialog offers to open the app's system settings page.
            PermissionUtils.permission(new String[]{Manifest.permission.RECORD_AUDIO})
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            startVoiceCall("", "","oneKey");
                        }

                        @Override
                        public void onDenied() {
                            EasyAlertDialogHelper.createOkCancelDiolag(getBaseActivity(), "提示", "App需要访问麦克风权限才能正常使用", "去设置", "取消", true,
                                    new EasyAlertDialogHelper.OnDialogActionListener() {

                                        @Override
                                        public void doOkAction() {
                                            PermissionUtils.launchAppDetailsSettings();
                                        }

                                        @Override
                                        public void doCancelAction() {
                                        }
                                    }).show();
                        }
                    })
                    .request();
        }
    }

    /**
     * loadType "2" replaces personList with the reply and "1" appends to it; any other value
     * leaves the list as it was but still notifies the adapter. Each request is tagged with this
     * fragment's hashCode(), the same tag its other requests use.
     */
    private void loadUsers(String loadType) {
        HashMap<String, String> map =  new  HashMap<>();
        map.put("type", "201");
        map.put("page", page + "");
        map.put("randomNum", randomNum);
        map.put("girlType","0");
        OkGoUtils.doStringPostRequest(getBaseActivity(), map, "/v1/ta/getRecList", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String message) {
                ArrayList<PersonListInfo> list = DataUtil.jsonToArrayList(message, PersonListInfo.class);
                // l() or m() is called for the matching load type before the null check, so it
                // runs even when the reply does not parse to a list.
                if ("2".equals(loadType)) { refreshLayout.l(); } else { refreshLayout.m(); }
                if (list == null) {
                    return;
                }
                if ("2".equals(loadType)) {
                    personList.clear();
                    personList.addAll(list);
                }
                if ("1".equals(loadType)) {
                    personList.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String code, String message) {
                // Undoes the increment made before the request, so the same page is asked for next
                // time; a failed load-more that tried page 3 returns page to 2.
                page--;
                if ("2".equals(loadType)) { refreshLayout.l(); } else { refreshLayout.m(); }
            }
        });
    }

    private void setupAdapter() {
        // The adapter holds personList itself, so loadUsers only has to change the list and
        // notify.
        adapter = new NearUserAdapter(R.layout.item_sixth_anchor_user , personList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        BannerView headBanner = new BannerView(getActivity());
        // The banner is added as a header row above the user rows.
        adapter.addHeaderView(headBanner.getBanner("nearTaList-a-female"));
        adapter.setOnItemClickListener(new QuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(QuickAdapter quickAdapter, View view, int i) {
                if (!ViewClickUtil.singleClick()) { return;}
                openUserDetail(i);
            }
        });
        adapter.setOnItemChildClickListener(new QuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(QuickAdapter quickAdapter, View view, int i) {
                if (!ViewClickUtil.singleClick()) { return;}
                // Read once up front; the message button indexes personList again, which yields
                // the same entry.
                PersonListInfo person = personList.get(i);
                int viewId = view.getId();
                if (viewId == R.id.img_nearby_message) {
                    NimUIKit.startP2PSession(getBaseActivity(), personList.get(i).getYunxinAccid());
                } else if (viewId == R.id.img_user_icon) {
                    ActivityUtil.startUserDetailActivity(person.getYunxinAccid());
                } else if (viewId == R.id.img_send_voice_chat) {
                    // A voice call to this user goes through the rights check in startVoiceCall
                    // with type "chat".
                    startVoiceCall(person.getYunxinAccid(), person.getName(),"chat");
                }
            }
        });
    }

    /**
     * Only rows whose data type is "0" open a user detail page; taps on any other type do nothing.
     */
    private void openUserDetail(int index) {
        PersonListInfo person = personList.get(index);
        if("0".equals(person.getDataType())){
            ActivityUtil.startUserDetailActivity(person.getYunxinAccid());
        }
    }

    /**
     * callType "chat" means a direct call to accid. Any other value (the one-key button passes
     * "oneKey" with an empty accid and name) starts a one-key call when allowed. The reply is
     * checked in this order: voice chat allowed, redirect 4, intercept popup type 1, then the
     * default message dialog.
     */
    private void startVoiceCall(final String accid, final String nickName, final String callType) {
        Map<String, String> map = new HashMap<>();
        map.put("yunxinAccid", accid);
        map.put("scene", "1");
        OkGoUtils.doStringPostRequest(getActivity(), map, "/v2/account/detail", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String message) {
                AccountDetailInfo account = GsonFactory.fromJson(message,AccountDetailInfo.class);
                if (account.getVoiceChatRight() ) {
                    if (callType.equals("chat")) {
                        AVChatKit.outgoingCall(getActivity(), accid, nickName, 1, 1);
                    } else {
                        startOneKeyCall();
                    }

                } else {
                    // Redirect 4 offers a quick text reply instead. It passes the server message
                    // plus the target account and name, which QuickReplyDialogFragment reads in
                    // onCreateView.
                    if (account.getVoiceChatRightRedirect() == 4) {
                        QuickReplyDialogFragment sendMessageDialog = new QuickReplyDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("voiceChatRightMsg", account.getVoiceChatRightMsg());
                        bundle.putString("yunxinAccid",accid);
                        bundle.putString("nickName",nickName);
                        sendMessageDialog.setArguments(bundle);
                        sendMessageDialog.show(getBaseActivity().getFragmentManager(), "");
                    } else if (UserInfoManager.getInterceptPopupType() == 1) {
                        if (account.getVoiceChatRightRedirect() == 0) {
                            VoiceChatMsgDialogFragment voiceChatMsgPopWindow = new VoiceChatMsgDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("voiceChatRightMsg", account.getVoiceChatRightMsg());
                            bundle.putString("voiceChatRightRedirect", account.getVoiceChatRightRedirect() + "");
                            voiceChatMsgPopWindow.setArguments(bundle);
                            voiceChatMsgPopWindow.show(getBaseActivity().getFragmentManager(), "");
                        } else {
                            NewPayWayDialogFragment fragment = new NewPayWayDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("chatRightRedirect", account.getVoiceChatRightRedirect() + "");
                            if (callType.equals("chat")) {
                                //纯语音
                                bundle.putInt("bannerIndex",7);
                            } else {
                                // One-key calls pass bannerIndex 4 to the pay dialog, while direct
                                // calls pass 7.
                                bundle.putInt("bannerIndex",4);
                            }
                            fragment.setArguments(bundle);
                            fragment.show(getBaseActivity().getFragmentManager(), "");
                        }
                    } else {
                        VoiceChatMsgDialogFragment voiceChatMsgPopWindow = new VoiceChatMsgDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("voiceChatRightMsg", account.getVoiceChatRightMsg());
                        bundle.putString("voiceChatRightRedirect", account.getVoiceChatRightRedirect() + "");
                        voiceChatMsgPopWindow.setArguments(bundle);
                        voiceChatMsgPopWindow.show(getBaseActivity().getFragmentManager(), "");
                    }
                }
            }

            @Override
            public void onFail(String code, String message) {

            }
        });
    }

    /**
     * Posts the one-key request with no parameters and shows the returned sent count in a dialog.
     * It keeps the auto-answer flag on for 45 seconds (45000 ms), after which the same delayed
     * task closes the dialog and turns the flag off. The dialog and the flag share that one
     * timeout, and nothing else in this class clears either of them.
     */
    public void startOneKeyCall () {
        OkGoUtils.doStringPostRequest(getBaseActivity(), null, "/v1/voiceChat/submitYijian", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String message) {
                OneKeyVoiceChatInfo oneKeyVoiceChatInfo = GsonFactory.fromJson(message,OneKeyVoiceChatInfo.class);
                OneKeyCallDialogFragment quickRepliesDialog = new OneKeyCallDialogFragment();
                Bundle bundle = new Bundle();
                // The count is passed as a string under "num".
                bundle.putString("num",oneKeyVoiceChatInfo.getSendedCount()+"");
                quickRepliesDialog.setArguments(bundle);
                quickRepliesDialog.show(getBaseActivity().getFragmentManager(), "");
                UserInfoManager.setIsAutoAnswerPhone(true);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        quickRepliesDialog.dismissDialog();
                        UserInfoManager.setIsAutoAnswerPhone(false);
                    }
                },45000);
            }

            @Override
            public void onFail(String code, String message) {
            }
        });
    }
}
