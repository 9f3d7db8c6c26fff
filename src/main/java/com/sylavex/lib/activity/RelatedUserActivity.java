/*
 * Shows a list of related users for the "type" passed in the intent extras, loaded page by page
 * from "/v1/user/getRelatedUserList" into one list that the adapter shares. initData reads the
 * extras and creates that list, and every onResume reloads page 1. Each response goes through
 * getDataList, which replaces or appends rows and then calls initRvList; the first call builds the
 * adapter and its listeners, and later calls only redraw. Unless isVip is "1" or type is "1", only
 * three rows per response are shown along with a "see more" control. Tapping that control asks for
 * the user's base info and either reloads the full list or shows a paywall dialog.
 */
package com.sylavex.lib.activity;

import java.util.HashMap;
import com.liaohai.sq.R;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.adapter.RelatedUserAdapter;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.RelatedUserInfo;
import com.sylavex.lib.bean.UserInfo;
import com.sylavex.lib.dialogFragment.MessageDialogFragment;
import com.sylavex.lib.dialogFragment.NewPayWayDialogFragment;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.sylavex.lib.util.ActivityUtil;
import com.sylavex.lib.util.DataUtil;
import com.sylavex.lib.util.ViewClickUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.PrefsUtil;

@Route(path = "/common/RelatedUserActivity")
public class RelatedUserActivity extends BaseActivity  {
	private RecyclerView mRvRelatedUser;
	private SmartRefreshLayout mSmartRefreshLayout;
	private TextView mTvSeeMore;
	private LinearLayout mLlSeeMore;
	/**
	 * The page number sent with each list request. It starts at 1, goes back to 1 on every
	 * refresh, goes up by one on each load-more, and goes back down when a load-more for the
	 * current page fails.
	 */
	private int page = 1;
	private ImageView IvPush;
	private LinearLayout mLlEmpty;
	/**
	 * Tags passed to getDataList: REFRESH empties the list before the new rows are added, and
	 * LOAD_MORE appends them and rolls page back if the request fails.
	 */
	private static final String REFRESH = "2";
	private static final String LOAD_MORE = "1";
	/**
	 * The same instance is handed to the adapter, so rows are always changed in this list and then
	 * redrawn with notifyDataSetChanged instead of replacing the list.
	 */
	private List<RelatedUserInfo> mRelatedUserInfoList;
	private RelatedUserAdapter mRelatedUserAdapter;

	private String topTitle;
	private String type;
	/**
	 * "1" lifts the three-row limit in getDataList. It comes from the extras and is set again by
	 * getBaseInfo when the server reports VIP.
	 */
	private String isVip;
	private TextView mTvEmptyContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_related_user);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		mRvRelatedUser = findViewById(R.id.rv_related_user);
		mSmartRefreshLayout = findViewById(R.id.smart_refresh);
		mTvSeeMore = findViewById(R.id.tv_see_more);
		mLlSeeMore = findViewById(R.id.ll_see_more);
		IvPush = findViewById(R.id.iv_push);
		mLlEmpty = findViewById(R.id.ll_empty);
		mTvEmptyContent = findViewById(R.id.tv_empty_content);
		mLlSeeMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!ViewClickUtil.singleClick()) return;
				getBaseInfo();
			}
		});
	}

	private void getBaseInfo() {
		// Fetches the current user's base info with no parameters. A VIP gets the full list
		// reloaded from page 1, and anyone else gets one of two upsell dialogs.
		OkGoUtils.doStringPostRequest(this, null, "/v1/user/baseInfo", hashCode(), new NetResultCallback() {
			@Override
			public void onSuccess(String result) {

				UserInfo userInfo = GsonFactory.fromJson(result, UserInfo.class);
				if(userInfo == null) return;
				// isVip must be set before getDataList runs, because its callback reads isVip to
				// decide whether to cut the response down to three rows.
				if (userInfo.getIsVip() == 1) {
					mTvSeeMore.setVisibility(View.GONE);
					IvPush.setVisibility(View.GONE);
					page = 1;
					isVip = "1";
					getDataList(REFRESH);
				}else {
					// Popup type 1 opens the pay-way dialog with banner index 5, and any other
					// type opens a plain message dialog with a redirect flag.
					if(UserInfoManager.getInterceptPopupType() == 1){
						Bundle bundle = new Bundle();
						bundle.putString("chatRightRedirect","1");
						bundle.putInt("bannerIndex",5);
						NewPayWayDialogFragment payWayDialogFragment = new NewPayWayDialogFragment();
						payWayDialogFragment.setArguments(bundle);
						payWayDialogFragment.show(getFragmentManager(), "");
					}else {
						Bundle bundle = new Bundle();
						bundle.putString("voiceChatRightMsg","开通VIP才可以查看更多信息呦!");
						bundle.putString("voiceChatRightRedirect","1");
						MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
						messageDialogFragment.setArguments(bundle);
						messageDialogFragment.show(getFragmentManager(), "");
					}
				}
			}

			@Override
			public void onFail(String errorNo, String strMsg) {

			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			topTitle = bundle.getString("topTitle");
			type = bundle.getString("type");
			isVip = bundle.getString("isVip");
		}
		// Picks the empty-state text from type: "1" and "2" each have their own text, and any
		// other value gets the third.
		if(type.equals("1")){
			mTvEmptyContent.setText("暂无我喜欢的人！");
		}else if(type.equals("2")){
			mTvEmptyContent.setText("暂无喜欢我的人！");
		}else {
			mTvEmptyContent.setText("暂无访问你的人！");
		}
		// Keeps the current list type in preferences under "RelatedUserType".
		PrefsUtil.put("RelatedUserType",type);
		initTitle(topTitle);
		// Created here, before any response can arrive, because getDataList's callback and the
		// adapter both work on this list.
		mRelatedUserInfoList = new ArrayList<>();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to the screen reloads from page 1 and replaces the list, so changes made on
		// other screens show up.
		page = 1;
		getDataList(REFRESH);
	}

	private void getDataList(String tag) {
		Map<String, String> params = new HashMap<>();
		params.put("type", type);
		// The page is turned into a string when the request is built, so onFail can compare the
		// requested page with the current one.
		params.put("page", page + "");
		OkGoUtils.doStringPostRequest(this, params, "/v1/user/getRelatedUserList", hashCode(), new NetResultCallback() {
			@Override
			public void onSuccess(String result) {
				// The list is cleared only when the response arrives, so the old rows stay on
				// screen while the refresh is in flight.
				if (REFRESH.equals(tag)) {
					mRelatedUserInfoList.clear();
				}
				List<RelatedUserInfo> relatedUserInfoList = DataUtil.jsonToArrayList(result, RelatedUserInfo.class);
				// Example: a non-VIP with type "2" gets 5 rows, so only rows 0 to 2 are added and
				// "see more" shows; with type "1" or VIP all 5 are added. The cut applies to each
				// response, so each load-more adds at most three rows.
				if(!isVip.equals("1") && !type.equals("1")){
					if (relatedUserInfoList.size() > 3) {
						mRelatedUserInfoList.addAll(relatedUserInfoList.subList(0, 3));
						mTvSeeMore.setVisibility(View.VISIBLE);
						IvPush.setVisibility(View.VISIBLE);
					}else {
						mRelatedUserInfoList.addAll(relatedUserInfoList);
						mTvSeeMore.setVisibility(View.GONE);
						IvPush.setVisibility(View.GONE);
					}
				}else {
					mRelatedUserInfoList.addAll(relatedUserInfoList);
					mTvSeeMore.setVisibility(View.GONE);
					IvPush.setVisibility(View.GONE);
				}
				// An empty list swaps the refresh layout for the empty-state layout; otherwise the
				// list is shown.
				if (mRelatedUserInfoList == null || mRelatedUserInfoList.size() == 0) {
					mLlEmpty.setVisibility(View.VISIBLE);
					mSmartRefreshLayout.setVisibility(View.GONE);
				} else {
					mLlEmpty.setVisibility(View.GONE);
					mSmartRefreshLayout.setVisibility(View.VISIBLE);
				}
				initRvList();
			}

			@Override
			public void onFail(String errorNo, String strMsg) {
				// Rolls back only if page still equals the requested value. If page 3 fails while
				// page is still 3, page goes back to 2 and the next load-more asks for 3 again. If
				// a refresh has reset page to 1 in the meantime, "3" and "1" differ and page is
				// left alone.
				if (LOAD_MORE.equals(tag) && params.get("page").equals(page + "")) page--;
			}
		});
	}

	/**
	 * On the first call, builds the adapter over the shared list, sets a vertical layout manager,
	 * and registers the row-click, refresh and load-more listeners. Every later call only redraws
	 * the rows.
	 */
	private void initRvList() {
		if(mRelatedUserAdapter == null ) {
			mRelatedUserAdapter = new RelatedUserAdapter(this, R.layout.item_related_user, mRelatedUserInfoList);
			mRvRelatedUser.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
			mRvRelatedUser.setAdapter(mRelatedUserAdapter);
			mRelatedUserAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
				@Override
				public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
					// A tap on the avatar opens that user's detail screen by account id, and does
					// nothing if the id is null.
					if(view.getId() == R.id.img_icon){
                       if(mRelatedUserInfoList.get(position).getYunxinAccid() == null) return;
						ActivityUtil.startUserDetailActivity( mRelatedUserInfoList.get(position).getYunxinAccid());

					}else if(view.getId() == R.id.img_cancel_like){
						// Unlike sends status "2". The tapped row is removed only once the server
						// accepts, wherever it then sits in the list.
						RelatedUserInfo unlikeInfo = mRelatedUserInfoList.get(position);
						Map<String, String> params = new HashMap<>();
						params.put("id", mRelatedUserInfoList.get(position).getId() + "");
						params.put("status", "2");
						OkGoUtils.doStringPostRequest(RelatedUserActivity.this, params, "/v1/ta/like", hashCode(), new NetResultCallback() {
							@Override
							public void onSuccess(String result) {
								mRelatedUserInfoList.remove(unlikeInfo);
								mRelatedUserAdapter.notifyDataSetChanged();
							}

							@Override
							public void onFail(String errorNo, String strMsg) {

							}
						});

					}else if(view.getId() == R.id.img_like_other){
						// Type "4" toggles the row's like flag, and every other type toggles
						// likeBothway. The flag is flipped before the request is sent, with status
						// "1" for like and "2" for unlike. Example: like false becomes true and
						// "1" is sent; if the request fails, getLike() is true, so it is set back
						// to false and redrawn.
						if(type.equals("4")) {
							RelatedUserInfo relatedUserInfo = mRelatedUserInfoList.get(position);
							String status = "";
							if (relatedUserInfo.getLike()) {
								relatedUserInfo.setLike(false);
								status = "2";
							} else {
								relatedUserInfo.setLike(true);
								status = "1";
							}
							Map<String, String> params = new HashMap<>();
							params.put("id", mRelatedUserInfoList.get(position).getId() + "");
							params.put("status", status);
							OkGoUtils.doStringPostRequest(RelatedUserActivity.this, params, "/v1/ta/like", hashCode(), new NetResultCallback() {
								@Override
								public void onSuccess(String result) {
									// The flag was already changed before the request, so success
									// only needs a redraw.
									mRelatedUserAdapter.notifyDataSetChanged();
								}

								@Override
								public void onFail(String errorNo, String strMsg) {
									relatedUserInfo.setLike(!relatedUserInfo.getLike());
									mRelatedUserAdapter.notifyDataSetChanged();
								}
							});
						}else {
							RelatedUserInfo relatedUserInfo = mRelatedUserInfoList.get(position);
							String status = "";
							if (relatedUserInfo.getLikeBothway()) {
								relatedUserInfo.setLikeBothway(false);
								status = "2";
							} else {
								relatedUserInfo.setLikeBothway(true);
								status = "1";
							}
							Map<String, String> params = new HashMap<>();
							params.put("id", mRelatedUserInfoList.get(position).getId() + "");
							params.put("status", status);
							OkGoUtils.doStringPostRequest(RelatedUserActivity.this, params, "/v1/ta/like", hashCode(), new NetResultCallback() {
								@Override
								public void onSuccess(String result) {
									mRelatedUserAdapter.notifyDataSetChanged();
								}

								@Override
								public void onFail(String errorNo, String strMsg) {
									relatedUserInfo.setLikeBothway(!relatedUserInfo.getLikeBothway());
									mRelatedUserAdapter.notifyDataSetChanged();
								}
							});
						}
					}
				}
			});
			//刷新加载更多
			mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
				@Override
				public void onRefresh(RefreshLayout refreshLayout) {
					page = 1;
					getDataList(REFRESH);
					// The refresh indicator is closed as soon as the request is sent, not when its
					// response comes back.
					mSmartRefreshLayout.finishRefresh();
				}
			});
			mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
				@Override
				public void onLoadmore(RefreshLayout refreshLayout) {
					// page is raised before the request, and getDataList's onFail lowers it again
					// if this load fails.
					page++;
					getDataList(LOAD_MORE);
					mSmartRefreshLayout.finishLoadmore();
				}
			});
		} else {
			mRelatedUserAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setListener() {
		super.setListener();
	}
}
