/*
 * Lists users in one vertical column from "/v1/ta/getRecList" with type "101". Paging works
 * through the listeners, which raise pageNumber before loadUsers, and loadUsers replaces userList
 * on refresh and appends to it on load-more. A tap on a dataType "0" entry opens the user detail
 * screen. The voice button first asks for microphone permission; once it is granted,
 * startVoiceChat fetches the target account from "/v2/account/detail". It then places an outgoing
 * call through AVChatKit, or shows a toast or dialog built from the returned message and redirect
 * fields. If the permission is refused, a dialog offers to open the app's system settings.
 */
package unnamed;

import java.util.HashMap;
import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.PermissionUtils;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.base.BaseFragment;
import com.sylavex.lib.bean.PersonListInfo;
import com.sylavex.lib.dialogFragment.NewPayWayDialogFragment;
import com.sylavex.lib.dialogFragment.VoiceChatMsgDialogFragment;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.bean.AccountDetailInfo;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.sylavex.lib.util.ActivityUtil;
import com.sylavex.lib.util.DataUtil;
import com.sylavex.lib.util.ViewClickUtil;
import com.sylavex.lib.view.EasyAlertDialogHelper;
import com.netease.nim.avchatkit.AVChatKit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OneStarUserFragment extends BaseFragment {

    private View rootView;
    /**
     * Six-digit number fixed when the class loads, from (Math.random() * 9 + 1) * 100000 cast to
     * int, in the range 100000 to 999999. For example, 0.5 gives 5.5 * 100000 = 550000. The same
     * value goes with every page request.
     */
    private static final String randomNum = (int) ((Math.random() * 9 + 1) * 100000) + "";

    /**
     * Starts at 1. Each listener raises it before loadUsers runs, and onFail lowers it again but
     * not below 1.
     */
    private int pageNumber = 1;
    private List<PersonListInfo> userList = new ArrayList<>();
    private UserStatusAdapter adapter;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sixth_user_list, container, false);
        return rootView;
    }

    public static OneStarUserFragment newInstance() {
        return new OneStarUserFragment();
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_friends);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh);
        setupAdapter();
    }

    @Override
    public void setListener() {
        super.setListener();
        refreshLayout.a(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNumber++;
                loadUsers("2");
            }
        });
        refreshLayout.a(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                pageNumber++;
                loadUsers("1");
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        loadUsers("2");
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    // "2" replaces the list with the loaded page, "1" appends it
    private void loadUsers(final String loadType) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "101");
        params.put("page", pageNumber + "");
        params.put("randomNum", randomNum);
        params.put("girlType", "0");

        OkGoUtils.doStringPostRequest(getBaseActivity(), params, "/v1/ta/getRecList", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                List<PersonListInfo> personListInfos = DataUtil.jsonToArrayList(result, PersonListInfo.class);
                // On refresh the list is emptied and refilled from this page; on load-more the
                // page is appended. The adapter is notified before the refresh layout call.
                if ("2".equals(loadType)) {
                    userList.clear();
                    userList.addAll(personListInfos);
                }
                if ("1".equals(loadType)) {
                    userList.addAll(personListInfos);
                }
                adapter.notifyDataSetChanged();
                if ("2".equals(loadType)) { refreshLayout.l(); } else { refreshLayout.m(); }
            }

            @Override
            public void onFail(String tag, String msg) {
                // Rolls back the listener's increment, but never below 1: if load-more from 2 to 3
                // fails, pageNumber is left at 2.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                if ("2".equals(loadType)) { refreshLayout.l(); } else { refreshLayout.m(); }
            }
        });
    }

    private void setupAdapter() {
        adapter = new UserStatusAdapter(R.layout.item_sixth_one_star_a, userList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new QuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(QuickAdapter baseAdapter, View view, int position) {
                if (!ViewClickUtil.singleClick()) {
                    return;
                }
                openUserDetail(position);
            }
        });
        adapter.setOnItemChildClickListener(new QuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(QuickAdapter baseAdapter, View view, int position) {
                // The click guard runs before the view id check, so a tap on any child view counts
                // toward it.
                if (!ViewClickUtil.singleClick()) {
                    return;
                }
                // Held as final so the permission callback, which can run later, uses the entry
                // tapped now even if userList changes meanwhile.
                final PersonListInfo personListInfo = userList.get(position);
                if (view.getId() == R.id.img_chat_voice) {
                    // Only the voice button is handled here. Permission is requested on each tap,
                    // and startVoiceChat runs only from onGranted.
                    PermissionUtils.permission(new String[]{Manifest.permission.RECORD_AUDIO})
                            .callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    startVoiceChat(personListInfo.getYunxinAccid(), personListInfo.getName());
                                }

                                @Override
                                public void onDenied() {
                                    // The confirm action opens the app's system settings page; the
                                    // cancel action does nothing.
                                    EasyAlertDialogHelper.createOkCancelDiolag(getActivity(), "提示", "App需要访问麦克风权限才能正常使用",
                                            "去设置", "取消", true, new EasyAlertDialogHelper.OnDialogActionListener() {
                                                @Override
                                                public void doCancelAction() {
                                                }

                                                @Override
                                                public void doOkAction() {
                                                    PermissionUtils.launchAppDetailsSettings();
                                                }

                                            }).show();
                                }
                            })
                            .request();
                }
            }
        });
    }

    private void openUserDetail(int position) {
        PersonListInfo personListInfo = userList.get(position);
        if ("0".equals(personListInfo.getDataType())) {
            ActivityUtil.startUserDetailActivity(personListInfo.getYunxinAccid());
        }
    }

    /**
     * Looks up the target account by yunxinAccid with scene "0". accountName is used only for the
     * outgoing call.
     */
    private void startVoiceChat(final String yunxinAccid, final String accountName) {
        Map<String, String> params = new HashMap<>();
        params.put("yunxinAccid", yunxinAccid);
        params.put("scene", "0");
        OkGoUtils.doStringPostRequest(getActivity(), params, "/v2/account/detail", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                AccountDetailInfo accountDetailInfo = GsonFactory.fromJson(result, AccountDetailInfo.class);
                // When the voice chat right is granted, the call goes straight out. Otherwise, the
                // popup type from UserInfoManager decides what the user sees.
                if (accountDetailInfo.getVoiceChatRight()) {
                    AVChatKit.outgoingCall(getActivity(), yunxinAccid, accountName, 1, 1);
                } else {
                    if (UserInfoManager.getInterceptPopupType() == 1) {
                        // For popup type 1, a redirect of 0 shows only a toast with the server
                        // message. Any other redirect opens the payment-way dialog, passing the
                        // redirect as text and bannerIndex 7.
                        if (accountDetailInfo.getVoiceChatRightRedirect() == 0) {
                            ToastUtil.show(accountDetailInfo.getVoiceChatRightMsg());
                        } else {
                            NewPayWayDialogFragment newPayWayDialogFragment = new NewPayWayDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("chatRightRedirect", accountDetailInfo.getVoiceChatRightRedirect() + "");
                            bundle.putInt("bannerIndex", 7);
                            newPayWayDialogFragment.setArguments(bundle);
                            newPayWayDialogFragment.show(getBaseActivity().getFragmentManager(), "");
                        }
                    } else {
                        // For any other popup type, the voice-chat message dialog receives both
                        // the message and the redirect as text.
                        VoiceChatMsgDialogFragment voiceChatMsgDialogFragment = new VoiceChatMsgDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("voiceChatRightMsg", accountDetailInfo.getVoiceChatRightMsg());
                        bundle.putString("voiceChatRightRedirect", accountDetailInfo.getVoiceChatRightRedirect() + "");
                        voiceChatMsgDialogFragment.setArguments(bundle);
                        voiceChatMsgDialogFragment.show(getBaseActivity().getFragmentManager(), "");
                    }
                }
            }

            // A failed lookup shows nothing and places no call.
            @Override
            public void onFail(String tag, String msg) {
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

}
