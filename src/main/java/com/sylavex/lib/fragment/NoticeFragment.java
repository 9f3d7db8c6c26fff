/*
 * Shows a notice menu whose rows lead to a liked-me list, a viewed-me list, greetings and call
 * records, or an empty view when UserInfoManager.getIsPush() is false. The fragment listens on
 * EventBus for RelatedUserEvent to light the liked and viewed badges. It clears a badge itself
 * when that row is tapped and posts a "dismiss" event. The two list rows first fetch
 * "/v1/user/baseInfo", so the VIP flag can travel to RelatedUserActivity together with the row's
 * type and title.
 */
package com.sylavex.lib.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.activity.CallActivity;
import com.sylavex.lib.activity.RelatedUserActivity;
import com.sylavex.lib.activity.VoiceChatRecordActivity;
import com.sylavex.lib.base.BaseFragment;
import com.sylavex.lib.bean.UserInfo;
import com.sylavex.lib.event.RelatedUserEvent;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.sylavex.lib.util.ViewClickUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import unnamed.R;

/**
 * 第8个tab后页面
 */

public class NoticeFragment extends BaseFragment  {

    /**
     * newInstance creates this once and returns the same object on every later call; nothing here
     * clears it.
     */
    private static NoticeFragment sFragment;
    private View mView;
    private RelativeLayout mRlNoticeLikeMe;
    private RelativeLayout mRlNoticeHi;
    private RelativeLayout mRlSeeMe;
    private LinearLayout mLlNotice;
    private LinearLayout mLlEmptyNotice;
    private UserInfo mUserInfo;
    private View mViewLikeMeTag;
    private View mViewSeeMeTag;
    private RelativeLayout mRlNoticeCallRecord;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered each time the view is created; onDestroy unregisters only when isRegistered
        // reports true.
        EventBus.getDefault().register(this);
        mView = inflater.inflate(R.layout.fragment_eighth_notice, container, false);
        return mView;
    }

    public static NoticeFragment newInstance() {
        if (sFragment == null) {
            sFragment = new NoticeFragment();
        }
        return sFragment;
    }
    /**
     * Runs on the main thread, so it can change badge visibility directly. Only "liked" and
     * "viewed" act; any other action type, including the "dismiss" this fragment posts, is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RelatedUserEvent event) {
        if (event.getActionType().equals("liked")){
            //谁喜欢我
            mViewLikeMeTag.setVisibility(View.VISIBLE);
        }else if (event.getActionType().equals("viewed")){
            //谁浏览我
            mViewSeeMeTag.setVisibility(View.VISIBLE);
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        /*取消订阅*/
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    @Override
    public void initData() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mRlNoticeLikeMe = mView.findViewById(R.id.rl_notice_like_me);
        mRlNoticeHi = mView.findViewById(R.id.rl_notice_hi);
        mRlSeeMe = mView.findViewById(R.id.rl_see_me);
        mRlNoticeCallRecord = mView.findViewById(R.id.rl_notice_call_record);
        mLlNotice = mView.findViewById(R.id.ll_notice);
        mLlEmptyNotice = mView.findViewById(R.id.ll_empty_notice);
        mViewLikeMeTag =  mView.findViewById(R.id.view_like_me_tag);
        mViewSeeMeTag =  mView.findViewById(R.id.view_see_me_tag);
        // The same flag decides between the notice rows and the empty view, and the choice is
        // fixed when the view is built.
        Boolean isNotice=UserInfoManager. getIsPush();
        if (isNotice){
            mLlNotice.setVisibility(View.VISIBLE);
            mLlEmptyNotice.setVisibility(View.GONE);
        }else {
            mLlNotice.setVisibility(View.GONE);
            mLlEmptyNotice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setListener() {
        // onClick tells the four rows apart by comparing the clicked view with these fields.
        mRlNoticeLikeMe.setOnClickListener(this);
        mRlNoticeHi.setOnClickListener(this);
        mRlSeeMe.setOnClickListener(this);
        mRlNoticeCallRecord.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(!ViewClickUtil.singleClick()){
            return;
        }
        // Each list row hides its badge and posts "dismiss" at once, before the baseInfo reply, so
        // the badge stays cleared even if that request fails. Type "2" is sent for liked-me and
        // "4" for viewed-me.
        if (v == mRlNoticeLikeMe){
            getBaseInfo("2","谁喜欢我");
            mViewLikeMeTag.setVisibility(View.GONE);
            EventBus.getDefault().post(new RelatedUserEvent("dismiss"));

        }else if (v == mRlSeeMe){
            getBaseInfo("4","谁浏览我");
            mViewSeeMeTag.setVisibility(View.GONE);
            EventBus.getDefault().post(new RelatedUserEvent("dismiss"));
        }else if (v == mRlNoticeHi){
            getBaseActivity().toActivity(CallActivity.class, null);
            // Clears the unread count of the P2P session with the greeting service account when
            // its row is opened.
            NIMClient.getService(MsgService.class).clearUnreadCount(UserInfoManager.getGreetServiceAccid(), SessionTypeEnum.P2P);
        }else if (v == mRlNoticeCallRecord){
            getBaseActivity().toActivity(VoiceChatRecordActivity.class, null);
        }
    }
    private void getBaseInfo(final String type, final String title) {
        // Sends no parameters. The title and type are captured from the call and go into the
        // bundle only after the reply arrives.
        OkGoUtils.doStringPostRequest(getBaseActivity(),null,"/v1/user/baseInfo",this.hashCode(),new NetResultCallback(){
            @Override
            public void onSuccess(String result) {
                mUserInfo = GsonFactory.fromJson(result, UserInfo.class);
                // A null parse result stops here, and onFail does nothing, so in both cases the
                // tap opens nothing.
                if (mUserInfo == null) {
                    return;
                }
                Bundle bundle =new Bundle();
                bundle.putString("topTitle",title);
                bundle.putString("type",type);
                // isVip travels as a string made by concatenation, so a value of 1 arrives as "1".
                bundle.putString("isVip",mUserInfo.getIsVip()+"");
                getBaseActivity(). toActivity(RelatedUserActivity.class,bundle);
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });

    }

}
