/*
 * Shows the user's voice-call history, where a record can open the caller's profile or call them
 * back. Each resume schedules a reload of page 1 a second later, and each pause cancels it.
 * loadHistory fetches pages into recordList. On the first successful load, initAdapter builds the
 * adapter and attaches the click and refresh listeners; on later loads it only notifies the
 * adapter. When no records exist, an empty view replaces the list.
 */
package unnamed;

import java.util.HashMap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.adapter.VoiceChatRecordAdapter;
import com.sylavex.lib.base.BaseFragment;
import com.sylavex.lib.bean.ChatRecordInfo;
import com.sylavex.lib.dialogFragment.NewPayWayDialogFragment;
import com.sylavex.lib.dialogFragment.VoiceChatMsgDialogFragment;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.bean.AccountDetailInfo;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.sylavex.lib.util.DataUtil;
import com.sylavex.lib.util.ViewClickUtil;
import com.netease.nim.avchatkit.AVChatKit;
import com.project.module_sixth.home.activity.SixthUserDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 语音聊天-通话记录
 */
public class VoiceChatRecordFragment extends BaseFragment {
	
	private View rootView;
	/**
	 * The next page to request. It is reset to 1 for reloads, raised before a load-more and
	 * lowered if that load-more fails.
	 */
	private int pageNum = 1;
	private RecyclerView recyclerView;
	private SmartRefreshLayout refreshLayout;
	private VoiceChatRecordAdapter adapter;
	private List<ChatRecordInfo> recordList = new ArrayList<>();
	private LinearLayout emptyLayout;
	/**
	 * Holds the delayed reload posted in onResume so that onPause can cancel it.
	 */
	private Handler reloadHandler = new Handler();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_sixth_voice_chat_record, container, false);
		return rootView;
	}
	
	public static VoiceChatRecordFragment newInstance() {
		VoiceChatRecordFragment fragment = new VoiceChatRecordFragment();
		return fragment;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The 1000 ms delay runs after every resume, so returning to this page reloads page 1 and
		// replaces the list.
		reloadHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageNum = 1;
				loadHistory("2");
			}
		}, 1000);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Removing every callback keeps a pending reload from firing while the fragment is paused.
		reloadHandler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void initView(Bundle saveInstanceState) {
		recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_voice_chat_record);
		refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh);
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_empty_avchat);
	}
	
	@Override
	public void setListener() {
		super.setListener();
	}
	
	@Override
	public void initData() {
	}
	
	private void loadHistory(String type) {
		Map<String, String> params = new HashMap<>();
		params.put("page", pageNum + "");
		OkGoUtils.doStringPostRequest(getBaseActivity(), params, "/v1/voiceChat/getHistoryList",
				this.hashCode(), new NetResultCallback() {
					@Override
					public void onSuccess(String result) {
						// A refresh clears the list before the parsed page is added; a load-more
						// appends to it.
						if ("2".equals(type)) {
							recordList.clear();
						}
						ArrayList<ChatRecordInfo> data = DataUtil.jsonToArrayList(result, ChatRecordInfo.class);
						recordList.addAll(data);
						// The first success builds the adapter and also attaches the refresh and
						// load-more listeners, so pull gestures do not reload until one load has
						// succeeded.
						initAdapter();
						// An empty list shows emptyLayout and hides the refresh layout; any
						// records reverse that.
						if (recordList == null || recordList.size() == 0) {
							emptyLayout.setVisibility(View.VISIBLE);
							refreshLayout.setVisibility(View.GONE);
						} else {
							emptyLayout.setVisibility(View.GONE);
							refreshLayout.setVisibility(View.VISIBLE);
						}
						if ("2".equals(type)) { refreshLayout.finishRefresh(); } else { refreshLayout.finishLoadmore(); }
					}
					
					@Override
					public void onFail(String code, String msg) {
						if ("1".equals(type)) {
							// Undoes the increment made in onLoadmore, so the failed page is
							// requested again next time.
							pageNum--;
						}
						if ("2".equals(type)) { refreshLayout.finishRefresh(); } else { refreshLayout.finishLoadmore(); }
					}
				});
	}
	
	private void initAdapter() {
		if (adapter == null) {
			// The adapter is given recordList, which loadHistory clears and fills in place before
			// notifying.
			adapter = new VoiceChatRecordAdapter(getBaseActivity(), R.layout.item_voice_chat_record, recordList);
			recyclerView.setLayoutManager(
					new LinearLayoutManager(getBaseActivity(), LinearLayoutManager.VERTICAL, false));
			recyclerView.setAdapter(adapter);
			adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
				@Override
				public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
					int viewId = view.getId();
					if (viewId == R.id.img_icon) {//查看用户详情
						// Opens the profile with the record's uid as a string under "id", from set
						// to "1", and the record's accid.
						Bundle bundle = new Bundle();
						bundle.putString("id", recordList.get(position).getUid() + "");
						bundle.putString("from", "1");
						bundle.putString("yunxinAccid", recordList.get(position).getYunxinAccid());
						getBaseActivity().toActivity(SixthUserDetailActivity.class, bundle);
					} else if (viewId == R.id.rl_send_voice_chat) {//拨打语音电话，查询是否有权限拨打
						ChatRecordInfo itemBean = recordList.get(position);
						checkRightAndCall(itemBean.getYunxinAccid(), itemBean.getName());
					}
				}
			});
			refreshLayout.setOnRefreshListener(new OnRefreshListener() {
				@Override
				public void onRefresh(RefreshLayout refreshLayout) {
					pageNum = 1;
					loadHistory("2");
				}
			});
			refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
				@Override
				public void onLoadmore(RefreshLayout refreshLayout) {
					pageNum++;
					loadHistory("1");
				}
			});
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * The same rights check as the user list. Without the right, interceptPopupType 1 opens the
	 * pay dialog with bannerIndex 7, and other types open the message dialog. With the right, it
	 * always places a direct call to the record's user.
	 */
	private void checkRightAndCall(String yunxinAccid, String name) {
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("yunxinAccid", yunxinAccid);
		OkGoUtils.doStringPostRequest(getBaseActivity(), paramsMap, "/v2/account/detail", this.hashCode(),
				new NetResultCallback() {
					@Override
					public void onSuccess(String result) {
						AccountDetailInfo detailInfo = GsonFactory.fromJson(result, AccountDetailInfo.class);
						if (!detailInfo.getVoiceChatRight()) {
							if (UserInfoManager.getInterceptPopupType() == 1) {
								NewPayWayDialogFragment payWayDialogFragment = new NewPayWayDialogFragment();
								Bundle bundle = new Bundle();
								bundle.putString("chatRightRedirect", detailInfo.getVoiceChatRightRedirect() + "");
								bundle.putInt("bannerIndex", 7);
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
							//发起音视频通话呼出请求
							AVChatKit.outgoingCall(getBaseActivity(), yunxinAccid, name, 1, 1);
						}
					}
					
					@Override
					public void onFail(String code, String msg) {
					}
				});
	}
	
	
	@Override
	public void onClick(View view) {
		// Only the repeated-click guard runs; this method handles no view of this fragment.
		if (!ViewClickUtil.singleClick()) {
			return;
		}
	}
	
}
