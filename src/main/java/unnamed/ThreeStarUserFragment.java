/*
 * Lists entries from getRecList with type "103" in a vertical list, opens a user's detail screen
 * on tap, and starts a voice call from a microphone button after a permission check and a
 * server-side right check. Paging runs through the listeners, which advance currentPage, and
 * loadData, which posts that page with the class-wide randomNum and rewrites or extends personList
 * before notifying the adapter. A voice tap first requests RECORD_AUDIO; once it is granted,
 * startVoiceChat fetches the callee's account detail, and that response decides between placing
 * the call, a toast, or one of two dialog fragments. initView must run before setListener and
 * before any response, since both use the views and the adapter it sets up.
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

public class ThreeStarUserFragment extends BaseFragment {
    private View rootView;

    private StarUserAdapter adapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    /**
     * Starts at 1 and is incremented before every request, so a pull-to-refresh replaces the list
     * with the next page rather than reloading the current one.
     */
    private int currentPage = 1;
    /**
     * Computed once per class load and shared by all instances; the expression always yields an
     * int from 100000 to 999999.
     */
    private static final String randomNum = "" + (int) ((Math.random() * 9.0 + 1.0) * 100000.0);
    private List<PersonListInfo> personList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.fragment_sixth_user_list, container,false);
        return rootView;
    }

    public static ThreeStarUserFragment newInstance() {
        return new ThreeStarUserFragment();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Needs the rootView inflated in onCreateView; setupRecyclerView also creates the adapter
        // that every load callback notifies.
        recyclerView = rootView.findViewById(R.id.rv_friends);
        refreshLayout = rootView.findViewById(R.id.smart_refresh);
        setupRecyclerView();
    }

    @Override
    public void setListener() {
        super.setListener();
        // Refresh loads with "2" and load-more with "1"; both advance currentPage first, so the
        // request carries the new page number.
        refreshLayout.a(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage++;
                loadData("2");
            }
        });

        refreshLayout.a(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                currentPage++;
                loadData("1");
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        loadData("2");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // loadType "2" replaces the list, "1" appends to it
    private void loadData(String loadType) {
        // A loadType other than "1" or "2" leaves the list untouched but still notifies the
        // adapter. On failure the list stays as it was, and currentPage steps back one page.
        Map<String, String> params = new HashMap<>();
        // Only "type" differs from the other getRecList requests in this document; page and
        // randomNum change what the server returns.
        params.put("type", "103");
        params.put("page", currentPage + "");
        params.put("randomNum", randomNum);
        params.put("girlType", "0");
        OkGoUtils.doStringPostRequest(getBaseActivity(), params, "/v1/ta/getRecList", this.hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String jsonObject) {
                List<PersonListInfo> tempList = DataUtil.jsonToArrayList(jsonObject, PersonListInfo.class);
                // A successful "2" load with an empty response empties the list.
                if ("2".equals(loadType)) {
                    personList.clear();
                    personList.addAll(tempList);
                }
                if ("1".equals(loadType)) {
                    personList.addAll(tempList);
                }

                adapter.notifyDataSetChanged();
                // l() follows a "2" load and m() any other loadType, on success and on failure
                // alike.
                if ("2".equals(loadType)) { refreshLayout.l(); } else { refreshLayout.m(); }
            }

            @Override
            public void onFail(String code, String msg) {
                // The decrement has no lower bound: if the first load at page 1 fails, currentPage
                // becomes 0, and the next refresh or load-more brings it back to 1 and asks for
                // that page again.
                currentPage--;
                ToastUtil.show(msg);
                if ("2".equals(loadType)) { refreshLayout.l(); } else { refreshLayout.m(); }
            }
        });
    }

    private void setupRecyclerView() {
        adapter = new StarUserAdapter(R.layout.item_sixth_three_star_a, personList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new QuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(QuickAdapter adapter, View view, int position) {
                // A false result from singleClick drops the tap.
                if (!ViewClickUtil.singleClick()) return;
                openItem(position);
            }
        });
        adapter.setOnItemChildClickListener(new QuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(QuickAdapter adapter, View view, int position) {
                // The same guard applies to child views, and only taps on img_chat_voice do
                // anything.
                if (!ViewClickUtil.singleClick()) return;

                PersonListInfo personListInfo = personList.get(position);
                if (view.getId() == R.id.img_chat_voice) {
                    // The PermissionUtils request shows the system prompt for RECORD_AUDIO, and
                    // the voice lookup goes out only from onGranted, so no call starts without
                    // microphone access.
                    PermissionUtils.permission(new String[]{Manifest.permission.RECORD_AUDIO}).callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            startVoiceChat(personListInfo.getYunxinAccid(), personListInfo.getName());
                        }

                        @Override
                        public void onDenied() {
                            // On denial an ok/cancel dialog says the microphone permission is
                            // needed; confirming opens the app's system settings page so it can be
                            // granted there, and cancelling does nothing.
                            EasyAlertDialogHelper.createOkCancelDiolag(getActivity(), "提示", "App需要访问麦克风权限才能正常使用", "去设置", "取消", true, new EasyAlertDialogHelper.OnDialogActionListener() {
                                @Override
                                public void doOkAction() {
                                    PermissionUtils.launchAppDetailsSettings();
                                }

                                @Override
                                public void doCancelAction() {
                                }
                            }).show();
                        }
                    }).request();
                }
            }
        });
    }

    private void openItem(int position) {
        PersonListInfo listBean = personList.get(position);
        // Only entries with dataType "0" react, and the detail screen is opened by yunxinAccid
        // alone.
        if ("0".equals(listBean.getDataType())) {
            ActivityUtil.startUserDetailActivity(listBean.getYunxinAccid());
        }
    }

    /**
     * The call is not dialled directly: the callee's account detail is fetched first because its
     * voiceChatRight decides whether dialling is allowed.
     */
    private void startVoiceChat(final String yunxinAccid, final String name) {
        Map<String, String> params = new HashMap<>();
        params.put("yunxinAccid", yunxinAccid);
        params.put("scene", "0");
        OkGoUtils.doStringPostRequest(getActivity(), params, "/v2/account/detail", this.hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String jsonObject) {
                AccountDetailInfo accountDetailInfo = GsonFactory.fromJson(jsonObject, AccountDetailInfo.class);

                // Order of decisions: a true voiceChatRight places the call; otherwise
                // interceptPopupType 1 shows a toast when the redirect is 0 and the pay-way dialog
                // for any other redirect, and every other interceptPopupType shows
                // VoiceChatMsgDialogFragment with the message and redirect.
                if (accountDetailInfo.getVoiceChatRight()) {
                    AVChatKit.outgoingCall(getActivity(), yunxinAccid, name, 1, 1);
                } else {
                    if (UserInfoManager.getInterceptPopupType() == 1) {
                        if (accountDetailInfo.getVoiceChatRightRedirect() == 0) {
                            ToastUtil.show(accountDetailInfo.getVoiceChatRightMsg());
                        } else {
                            NewPayWayDialogFragment payWayDialogFragment = new NewPayWayDialogFragment();
                            Bundle bundle = new Bundle();
                            // The redirect int is passed as a string, so 2 becomes "2", next to a
                            // fixed bannerIndex of 7.
                            bundle.putString("chatRightRedirect", accountDetailInfo.getVoiceChatRightRedirect() + "");
                            bundle.putInt("bannerIndex", 7);
                            payWayDialogFragment.setArguments(bundle);
                            payWayDialogFragment.show(getBaseActivity().getFragmentManager(), "");
                        }
                    } else {
                        VoiceChatMsgDialogFragment voiceChatMsgDialogFragment = new VoiceChatMsgDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("voiceChatRightMsg", accountDetailInfo.getVoiceChatRightMsg());
                        bundle.putString("voiceChatRightRedirect", accountDetailInfo.getVoiceChatRightRedirect() + "");
                        voiceChatMsgDialogFragment.setArguments(bundle);
                        voiceChatMsgDialogFragment.show(getBaseActivity().getFragmentManager(), "");
                    }
                }
            }

            // A failed lookup places no call and shows nothing.
            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
    }
}
