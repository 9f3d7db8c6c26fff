/*
 * Loads the questions of type ask from the default-list endpoint and shows each one as an
 * expandable group whose children are its answer texts. The request starts in onCreate. On
 * success, the titles and the answer lists are built as parallel lists, with index i of one
 * matching index i of the other, and both are passed to an IndicatorExpandableListAdapter. Group
 * clicks tell the adapter whether the group was open. The screen title and the back button are
 * wired only once the data has loaded.
 */
package com.sylavex.lib.activity;

import com.liaohai.sq.R;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sylavex.lib.adapter.IndicatorExpandableListAdapter;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.AnswersInfo;
import com.sylavex.lib.bean.AskInfo;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IndicatorExpandActivity extends BaseActivity {

    private static final String TAG = "IndicatorExpandActivity";

    private ArrayList<String> mTitleArr;
    private ArrayList<List> mContentArr;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expand);

        getAskInfo();
    }

    private void getAskInfo() {
        Map<String,String> map=new ArrayMap<>();
        map.put("type", "ask");
        OkGoUtils.doStringPostRequest(this, map, "/v1/messageHelper/getDefaultList", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                // Both lists are recreated on each response, so a repeated call replaces the data
                // instead of appending to it.
                mTitleArr = new ArrayList<>();
                mContentArr = new ArrayList<>();
                ArrayList<AskInfo> mList = DataUtil.jsonToArrayList(response,AskInfo.class);
                // A null parse result returns here before the view is built, which leaves the
                // list, the screen title and the back button unset.
                if(mList == null) {
                    return;
                }
                for(AskInfo info : mList) {
                    mTitleArr.add(info.getTitle().toString());
                    // Each answer adds its text as one child row of this group.
                    ArrayList<AnswersInfo> answersList = (ArrayList<AnswersInfo>) info.getAnswers();
                    List items = new ArrayList();
                    for(AnswersInfo answerInfo : answersList) {
                        items.add(answerInfo.getText());
                    }
                    mContentArr.add(items);
                }

                addExpandableListView(mTitleArr, mContentArr);
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    private void addExpandableListView(final List<String> list, List<List> childrenItems) {
        ExpandableListView expandableListView = findViewById(R.id.expandable_list);
        final IndicatorExpandableListAdapter adapter = new IndicatorExpandableListAdapter(list, childrenItems);
        expandableListView.setAdapter(adapter);
        expandableListView.setGroupIndicator(null);//去掉列表左边默认的箭头图标
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView groupAdapter, View view, int i, long l) {
                Log.d(TAG, "onGroupClick: groupPosition:" + i + ", id:" + l);
                // The listener returns false, so the default toggle runs after it and this value
                // is the state before the click: true means the group is about to collapse.
                boolean groupExpanded = groupAdapter.isGroupExpanded(i); //isGroupExpanded判断是否展开
                adapter.setIndicatorState(i, groupExpanded);
                return false;  //返回false，保留默认的展开/收起处理
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning true consumes child clicks, so answers get no further handling.
                return true;
            }
        });

        TextView topTitle = findViewById(R.id.tv_title);
        topTitle.setText("回答问题");
        LinearLayout mLlReturn = findViewById(R.id.ll_return);
        // The layout may have no return view, so it is checked for null before the listener is
        // set.
        if(mLlReturn != null) {
            mLlReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IndicatorExpandActivity.this.finish();
                }
            });
        }
    }
}
