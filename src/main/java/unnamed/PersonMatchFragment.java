/*
 * Shows a pageable list of recommended users under a banner, where a row can open a profile, start
 * a message session or start a voice call, plus a one-key call button. loadPersonList fetches
 * pages into personList, which the adapter is given directly, so each change to the list is
 * followed by notifyDataSetChanged. Both call paths first request microphone permission. Then
 * checkRightAndCall fetches account details and opens a pay or message dialog, places a call, or
 * hands off to showOneKeyCallDialog. Refresh and load-more share pageNum: it is reset, advanced or
 * rolled back around each request.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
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

/**
 * 一对一语音
 */
public class PersonMatchFragment extends BaseFragment {

	/**
	 * A six-digit value from 100000 to 999999 (random 0.5 gives 5.5 * 100000 = 550000). It is
	 * drawn once when the class loads and sent with every page request, so all pages and instances
	 * in one process send the same value.
	 */
	private static final String randomNum = "" + (int) ((Math.random() * 9 + 1) * 100000);
	private View rootView;
	/**
	 * The page to request next. It is 1 after a refresh, raised before each load-more and lowered
	 * again if that request fails.
	 */
	private int pageNum = 1;
	private LinearLayout oneKeyCallLayout;
	private RecyclerView recyclerView;
	private SmartRefreshLayout refreshLayout;
	private PersonListAdapter adapter;
	private List<PersonListInfo> personList = new ArrayList<>();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView must be set here because initView finds every child view through it.
		rootView = inflater.inflate(R.layout.fragment_sixth_voice_chat, container, false);
		return rootView;
	}

	public static PersonMatchFragment newInstance() {
		PersonMatchFragment fragment = new PersonMatchFragment();
		return fragment;
	}

	@Override
	public void initData() {
		// The first load takes the refresh path, which replaces personList and finishes the
		// refresh indicator.
		loadPersonList("2");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initView(Bundle saveInstanceState) {
		oneKeyCallLayout = (LinearLayout) rootView.findViewById(R.id.ll_one_key_call);
		// The one-key call entry is visible only when UserInfoManager.getIsPush() is true.
		oneKeyCallLayout.setVisibility(UserInfoManager.getIsPush()?View.VISIBLE:View.GONE);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_voice_chat);
		refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh);
		initAdapter();
	}

	@Override
	public void setListener() {
		super.setListener();
		// Clicks on the one-key entry go to this fragment's onClick. This relies on initView
		// having already found oneKeyCallLayout.
		oneKeyCallLayout.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				pageNum = 1;
				loadPersonList("2");
			}
		});
		refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshLayout) {
				// The page is advanced before the request, and onFail rolls it back so the same
				// page is asked for again.
				pageNum++;
				loadPersonList("1");
			}
		});
	}

	/**
	 * The type argument only chooses local handling: "2" replaces the list as a refresh and "1"
	 * appends as a load-more. The request itself always sends type 3.
	 */
	private void loadPersonList(String type) {
		Map<String, String> params = new HashMap<>();
		params.put("type", "3");
		params.put("page", pageNum + "");
		params.put("randomNum", randomNum);
		params.put("girlType", "0");
		OkGoUtils.doStringPostRequest(getContext(), params, "/v1/ta/getRecList",
				this.hashCode(), new NetResultCallback() {
					@Override
					public void onSuccess(String result) {
						ArrayList<PersonListInfo> data = DataUtil.jsonToArrayList(result, PersonListInfo.class);
						// The indicator is finished before the null check, so it also stops when
						// the response does not parse into a list.
						if ("2".equals(type)) { refreshLayout.finishRefresh(); } else { refreshLayout.finishLoadmore(); }
						if (data == null) {
							return;
						}
						if ("2".equals(type)) {
							personList.clear();
							personList.addAll(data);
						}
						if ("1".equals(type)) {
							personList.addAll(data);
						}
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFail(String code, String msg) {
						if ("1".equals(type)) {
							// Undoes the increment from onLoadmore. For example, a failed page 3
							// puts pageNum back to 2, so the next load-more requests page 3 again.
							pageNum--;
						}
						if ("2".equals(type)) { refreshLayout.finishRefresh(); } else { refreshLayout.finishLoadmore(); }
					}
				});
	}

	private void initAdapter() {
		// The adapter is given personList, which loadPersonList changes in place before notifying
		// it.
		adapter = new PersonListAdapter(getBaseActivity(), R.layout.item_sixth_voice_chat, personList);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		recyclerView.setAdapter(adapter);
		// Adds a banner for the voiceChatList slot as the list header.
		adapter.addHeaderView(new BannerView(getActivity()).getBanner("voiceChatList"));
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				try {
					PersonListInfo itemBean = personList.get(position);
					int viewId = view.getId();
					if (viewId == R.id.img_icon) {//头像
						ActivityUtil.startUserDetailActivity(itemBean.getYunxinAccid());
					} else if (viewId == R.id.img_send_voice_chat) {//语音通话
						// A voice call needs RECORD_AUDIO. If granted, the rights check runs with
						// from "chat"; if denied, a dialog offers to open the app's system
						// settings page.
						PermissionUtils.permission(Manifest.permission.RECORD_AUDIO)
								.callback(new PermissionUtils.SimpleCallback() {
									@Override
									public void onGranted() {
										checkRightAndCall(itemBean.getYunxinAccid(), itemBean.getName(), "chat");
									}

									@Override
									public void onDenied() {
										EasyAlertDialogHelper.createOkCancelDiolag(getBaseActivity(), "提示",
												"App需要访问麦克风权限才能正常使用", "去设置", "取消", true,
												new EasyAlertDialogHelper.OnDialogActionListener() {
													@Override
													public void doCancelAction() {
													}

													@Override
													public void doOkAction() {
														PermissionUtils.launchAppDetailsSettings();
													}
												}).show();
									}
								}).request();

					} else if (viewId == R.id.img_send_message_chat) {//发消息
						// Messaging opens a NIM peer-to-peer session with the row's accid and
						// needs no permission or rights check.
						NimUIKit.startP2PSession(getActivity(), itemBean.getYunxinAccid());
					}
				} catch (Exception e) {

				}
			}
		});
	}

	/**
	 * Asks /v2/account/detail about the callee and routes on the result. The from argument is
	 * "chat" for a row's call icon and "oneKey" for the one-key entry, which passes an empty accid
	 * and name.
	 */
	private void checkRightAndCall(String yunxinAccid, String name, String from) {
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("yunxinAccid", yunxinAccid);
		OkGoUtils.doStringPostRequest(getBaseActivity(), paramsMap, "/v2/account/detail",
				this.hashCode(), new NetResultCallback() {
					@Override
					public void onSuccess(String result) {
						AccountDetailInfo detailInfo = GsonFactory.fromJson(result, AccountDetailInfo.class);
						// Without the voice-chat right, interceptPopupType 1 opens the pay dialog,
						// with bannerIndex 7 for "chat" and 4 for anything else. Any other type
						// opens the message dialog with the server's message and redirect.
						if (!detailInfo.getVoiceChatRight()) {
							if (UserInfoManager.getInterceptPopupType() == 1) {
								NewPayWayDialogFragment payWayDialogFragment = new NewPayWayDialogFragment();
								Bundle bundle = new Bundle();
								bundle.putString("chatRightRedirect", detailInfo.getVoiceChatRightRedirect() + "");
								if (from.equals("chat")) {
									bundle.putInt("bannerIndex", 7);
								} else {
									bundle.putInt("bannerIndex", 4);
								}
								payWayDialogFragment.setArguments(bundle);
								payWayDialogFragment.show(getBaseActivity().getFragmentManager(), "");
							} else {
								VoiceChatMsgDialogFragment voiceChatMsgDialogFragment = new VoiceChatMsgDialogFragment();
								Bundle bundle = new Bundle();
								bundle.putString("voiceChatRightMsg", detailInfo.getVoiceChatRightMsg());
								bundle.putString("voiceChatRightRedirect", detailInfo.getVoiceChatRightRedirect() + "");
								voiceChatMsgDialogFragment.setArguments(bundle);
								voiceChatMsgDialogFragment.show(getBaseActivity().getFragmentManager(), "");
							}
						} else {
							if (from.equals("chat")) {
								// With the right, "chat" places a direct call to the row's user,
								// and any other from goes to the one-key request instead.
								AVChatKit.outgoingCall(getBaseActivity(), yunxinAccid, name, 1, 1);
							} else {
								showOneKeyCallDialog();
							}
						}
					}

					@Override
					public void onFail(String code, String msg) {
					}
				});
	}

	@Override
	public void onClick(View view) {
		// Returns early when ViewClickUtil.singleClick() is false, so neither the permission
		// request nor the network call starts.
		if (!ViewClickUtil.singleClick()) {
			return;
		}
		int id = view.getId();
		if (id == R.id.ll_one_key_call) {
			PermissionUtils.permission(Manifest.permission.RECORD_AUDIO)
					.callback(new PermissionUtils.SimpleCallback() {
						@Override
						public void onGranted() {
							checkRightAndCall("", "", "oneKey");
						}

						@Override
						public void onDenied() {
							EasyAlertDialogHelper.createOkCancelDiolag(getBaseActivity(), "提示",
									"App需要访问麦克风权限才能正常使用", "去设置", "取消", true,
									new EasyAlertDialogHelper.OnDialogActionListener() {
										@Override
										public void doCancelAction() {
										}

										@Override
										public void doOkAction() {
											PermissionUtils.launchAppDetailsSettings();
										}
									}).show();
						}
					}).request();
		}
	}


	public void showOneKeyCallDialog() {
		// Sends the one-key request with no parameters; the response carries the sent count that
		// the dialog shows.
		OkGoUtils.doStringPostRequest(getBaseActivity(), null, "/v1/voiceChat/submitYijian",
				this.hashCode(), new NetResultCallback() {
					@Override
					public void onSuccess(String result) {
						OneKeyVoiceChatInfo data = GsonFactory.fromJson(result, OneKeyVoiceChatInfo.class);
						OneKeyCallDialogFragment dialogFragment = new OneKeyCallDialogFragment();
						Bundle bundle = new Bundle();
						bundle.putString("num", data.getSendedCount()+"");
						dialogFragment.setArguments(bundle);
						dialogFragment.show(getBaseActivity().getFragmentManager(), "");
						// Auto-answer is turned on while the dialog is up. The delayed task
						// dismisses the dialog and turns auto-answer off after 45 * 1000 = 45000
						// ms.
						UserInfoManager.setIsAutoAnswerPhone(true);
						new Handler().postDelayed(
								new Runnable() {
									public void run() {
										dialogFragment.dismissDialog();
										UserInfoManager.setIsAutoAnswerPhone(false);
									}
								}, 45 * 1000);
					}

					@Override
					public void onFail(String code, String msg) {
					}
				});
	}
}
