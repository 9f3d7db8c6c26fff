/*
 * Shows the greeting messages of one type. initData reads the title and type extras from the
 * launching intent, titles the screen with them and posts the type to the default-list endpoint. A
 * successful response is parsed into GreetMessageInfo items and bound to a vertical RecyclerView.
 */
package com.sylavex.lib.activity;

import com.liaohai.sq.R;
import android.os.Bundle;
import android.util.ArrayMap;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavex.lib.adapter.GreetMessageAdapter;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.GreetMessageInfo;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 打招呼消息列表
 */
public class GreetMessageActivity extends BaseActivity {

    private RecyclerView mRvGreetMessage;
    private String mStrTitle;
    private String mStrType;
    private GreetMessageAdapter mGreetMessageAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greet_message);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mRvGreetMessage = findViewById(R.id.rv_greet_message);
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = this.getIntent().getExtras();
        // Without extras both strings stay null, so the screen title and the posted type are null.
        if(bundle != null) {
            mStrTitle = bundle.getString("title");
            mStrType = bundle.getString("type");
        }
        initTitle(mStrTitle);

        getGreetMessageList();
    }

    private void getGreetMessageList() {
        Map<String,String> map=new ArrayMap<>();
        map.put("type", mStrType);
        OkGoUtils.doStringPostRequest(this, map, "/v1/messageHelper/getDefaultList", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                ArrayList<GreetMessageInfo> mList= DataUtil.jsonToArrayList(response,GreetMessageInfo.class);
                initRvList(mList);
            }

            // Failures are ignored, so the list is simply not shown.
            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    /**
     * Builds the adapter and the vertical layout manager on the first call; if an adapter already
     * exists, it is only notified.
     */
    private void initRvList(ArrayList<GreetMessageInfo> mList) {
        if(mGreetMessageAdapter == null) {
            mGreetMessageAdapter = new GreetMessageAdapter(this, R.layout.item_greet_message, mList);
            mRvGreetMessage.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mRvGreetMessage.setAdapter(mGreetMessageAdapter);
        } else {
            mGreetMessageAdapter.notifyDataSetChanged();
        }
    }

}
