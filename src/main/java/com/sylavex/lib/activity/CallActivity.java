/*
 * Shows users from the related-user list (type "6", page 1) in a three-column grid, with the total
 * count and at most nine cells until the user asks for more. The "see more" link fetches the
 * user's base info: a VIP gets the full list in the grid, anyone else gets one of two upgrade
 * dialogs chosen by UserInfoManager.getInterceptPopupType(). Tapping a cell opens the user detail
 * screen for that cell's Yunxin account id. dataList is the adapter's own list, so it is only
 * changed in place and then notified, while mRelatedUserInfoList is replaced by each response.
 */
package com.sylavex.lib.activity;

import java.util.HashMap;
import com.liaohai.sq.R;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.adapter.CallAdapter;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.QuickAdapter;

public class CallActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRvCall;
    /**
     * Full server response, replaced on each successful load; dataList holds the visible subset.
     */
    private List<RelatedUserInfo> mRelatedUserInfoList;
    private CallAdapter mCallAdapter;
    private TextView mTvCallNum;
    private TextView mTvSeeMore;
    /**
     * Backing list handed to the adapter; it must keep its identity, so code clears and refills it
     * rather than reassigning it.
     */
    private List<RelatedUserInfo> dataList;
    private LinearLayout mLlReturn;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mRvCall = (RecyclerView) findViewById(R.id.rv_call);
        mTvCallNum = (TextView) findViewById(R.id.tv_call_num);
        mTvSeeMore = (TextView) findViewById(R.id.tv_see_more);
        // Stays hidden unless the response has more than nine entries.
        mTvSeeMore.setVisibility(View.GONE);
        mLlReturn = (LinearLayout) findViewById(R.id.ll_return);
        mRelatedUserInfoList = new ArrayList<>();
        dataList = new ArrayList<>();
        initTitle("招呼通知");
        // Builds the adapter here, before initData's request, so its onSuccess can notify an
        // existing adapter.
        initRvList();
    }

    @Override
    public void setListener() {
        mTvSeeMore.setOnClickListener(this);
        mLlReturn.setOnClickListener(this);
    }

    //获取用户的数据
    private void getBaseInfo() {
        OkGoUtils.doStringPostRequest(this, null, "/v1/user/baseInfo", hashCode(), new NetResultCallback() {
            @Override
            public void onFail(String code, String msg) {

            }

            @Override
            public void onSuccess(String result) {
                UserInfo userInfo = GsonFactory.fromJson(result, UserInfo.class);
                if (userInfo == null) {
                    return;
                }
                // Only isVip == 1 counts as VIP; any other value leads to an upgrade dialog.
                if (userInfo.getIsVip() == 1) {
                    // Clearing before addAll swaps the nine visible cells for the full list; with
                    // 14 users the grid grows from 9 to 14 cells and the link is hidden.
                    dataList.clear();
                    dataList.addAll(mRelatedUserInfoList);
                    mCallAdapter.notifyDataSetChanged();
                    mTvSeeMore.setVisibility(View.GONE);
                } else {
                    // Popup type 1 shows the payment dialog with bannerIndex 5, and any other
                    // value shows the message dialog.
                    if (UserInfoManager.getInterceptPopupType() == 1) {
                        //如果是弹窗
                        NewPayWayDialogFragment newPayWayDialogFragment = new NewPayWayDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("chatRightRedirect", "1");
                        bundle.putInt("bannerIndex", 5);
                        newPayWayDialogFragment.setArguments(bundle);
                        newPayWayDialogFragment.show(getFragmentManager(), "");
                    } else {
                        //提示开通VIP
                        MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                        Bundle messageBundle = new Bundle();
                        messageBundle.putString("voiceChatRightMsg", "开通VIP才可以查看更多信息呦!");
                        messageBundle.putString("voiceChatRightRedirect", "1");
                        messageDialogFragment.setArguments(messageBundle);
                        messageDialogFragment.show(getFragmentManager(), "");
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        Map<String, String> maps = new HashMap<>();
        maps.put("type", "6");
        maps.put("page", "1");
        OkGoUtils.doStringPostRequest(this, maps, "/v1/user/getRelatedUserList", hashCode(), new NetResultCallback() {
            @Override
            public void onFail(String code, String msg) {

            }

            @Override
            public void onSuccess(String result) {
                // Reassigns the full list but leaves dataList's identity unchanged, so the adapter
                // keeps its reference.
                mRelatedUserInfoList = DataUtil.jsonToArrayList(result, RelatedUserInfo.class);
                mTvCallNum.setText(mRelatedUserInfoList.size() + "");
                // With 12 users the count reads "12", subList(0, 9) shows the first nine cells and
                // the link appears; with 9 or fewer users, every user is shown.
                if (mRelatedUserInfoList.size() > 9) {
                    dataList.addAll(mRelatedUserInfoList.subList(0, 9));
                    mTvSeeMore.setVisibility(View.VISIBLE);
                } else {
                    dataList.addAll(mRelatedUserInfoList);
                }
                mCallAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initRvList() {
        mCallAdapter = new CallAdapter(this, R.layout.item_call, dataList);
        mRvCall.setLayoutManager(new GridLayoutManager(this, 3));
        mRvCall.setAdapter(mCallAdapter);
        mCallAdapter.setOnItemClickListener(new QuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(QuickAdapter adapter, View view, int position) {
                // A tap on an entry with no Yunxin account id does nothing.
                if (dataList.get(position).getYunxinAccid() == null) {
                    return;
                }
                ActivityUtil.startUserDetailActivity(dataList.get(position).getYunxinAccid());
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id rather than on the view reference.
        int i = view.getId();
        if (i == R.id.tv_see_more) {
            getBaseInfo();
        } else if (i == R.id.ll_return) {
            finish();
        }
    }
}
