/*
 * Lists the dates the user has published and lets them publish a new one or accept one. On each
 * onResume, getDiscoveryList shows a progress dialog and posts page and taId to
 * /v1/meeting/getList. On success it switches between the empty view and the RecyclerView, and
 * initRvList builds a fresh DateAdapter. The publish button opens ReleaseDateActivity only when
 * the GPS provider is enabled; otherwise it offers a dialog leading to the system location
 * settings. The join button posts the date id to /v1/meeting/join and records it in PrefsUtil on
 * success.
 */
package com.sylavex.lib.activity;

import java.util.HashMap;
import com.liaohai.sq.R;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavex.lib.adapter.DateAdapter;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.DateBean;
import com.sylavex.lib.dialog.MyProgressDialog;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataUtil;
import com.sylavex.lib.util.ViewClickUtil;
import com.sylavex.lib.view.EasyAlertDialogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.PrefsUtil;
import unnamed.ToastUtil;
import unnamed.aoy;

public class MyDateListActivity extends BaseActivity {

    private RecyclerView mRvHome;
    /**
     * Created in initData and replaced by each successful response, so it holds the last result
     * fetched; initRvList hands the instance current at that moment to the adapter.
     */
    private List<DateBean> mPersonListInfoArrayList;
    private LinearLayout mLlReturn;
    private LinearLayout mLlEmpty;

    private TextView mTvsumit;
    /**
     * Nothing in this activity changes page, so every list request asks for page 1.
     */
    private int page = 1;
    private MyProgressDialog mDialog;
    private DateAdapter mDateAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_date_list);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mRvHome = (RecyclerView) findViewById(R.id.rv_friends);
        mLlReturn = findViewById(R.id.ll_return);
        mLlEmpty = findViewById(R.id.ll_empty_video);
        mTvsumit = findViewById(R.id.tv_save_person_data);
        // The title-bar text view is made visible here and reused as the "发布" button, in the
        // navigation title colour.
        mTvsumit.setVisibility(View.VISIBLE);
        mTvsumit.setText("发布");
        mTvsumit.setTextColor(getResources().getColor(R.color.colorNavigationTitle));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching in onResume reloads the list each time the screen comes back to the front,
        // including after ReleaseDateActivity or the location settings screen closes. "-1" is
        // passed through as taId.
        getDiscoveryList("-1");
    }

    @Override
    public void setListener() {
        super.setListener();
        mLlReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvsumit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationManager locationManager = (LocationManager) MyDateListActivity.this.getSystemService(Context.LOCATION_SERVICE);
                // Only the GPS provider is checked, so a device with just network location enabled
                // still gets the dialog.
                boolean isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (isOpen) {
                    toActivity(ReleaseDateActivity.class, null);
                } else {
                    EasyAlertDialogHelper.createOkCancelDiolag(MyDateListActivity.this, "提示", "App需要开启GPS定位服务才能正常使用", "去设置", "取消", true, new EasyAlertDialogHelper.OnDialogActionListener() {

                        @Override
                        public void doOkAction() {
                            Toast.makeText(MyDateListActivity.this, "系统检测到未开启GPS定位服务", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // The location settings screen is opened with request code 1315; when
                            // the user comes back, onResume fetches the list again.
                            startActivityForResult(intent, 1315);
                        }

                        // Cancelling only closes the dialog and leaves the user on this list.
                        @Override
                        public void doCancelAction() {

                        }
                    }).show();
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        mPersonListInfoArrayList = new ArrayList<>();
        initTitle("我发布的约会");
    }

    /**
     * 获取约会的信息
     */
    private void getDiscoveryList(String id) {
        // Every fetch creates and shows a new dialog, and the request callbacks dismiss it.
        mDialog = new MyProgressDialog(MyDateListActivity.this, R.style.AsyncTaskDialog);//显示对话框
        mDialog.show();
        final Map map = new HashMap<>();
        // Both values are sent as strings, e.g. page 1 becomes "1" and onResume's id is sent as
        // "-1".
        map.put("page", page + "");
        map.put("taId", id);

        OkGoUtils.doStringPostRequest(this, map, "/v1/meeting/getList",
                hashCode(), new NetResultCallback() {
                    @Override
                    public void onSuccess(String s) {
                        // The parsed list replaces the field instead of being appended to, so
                        // results never accumulate across fetches.
                        mPersonListInfoArrayList = DataUtil.jsonToArrayList(s, DateBean.class);
                        // An empty result shows the empty view and hides the RecyclerView, but
                        // does not change its adapter.
                        if (mPersonListInfoArrayList.size() == 0) {
                            mLlEmpty.setVisibility(View.VISIBLE);
                            mRvHome.setVisibility(View.GONE);
                        } else {
                            mRvHome.setVisibility(View.VISIBLE);
                            mLlEmpty.setVisibility(View.GONE);
                            // 初始化约会数据
                            initRvList();
                        }
                        // The dialog created for this request is dismissed in both callbacks,
                        // after the views have been switched.
                        mDialog.dismiss();
                    }

                    @Override
                    public void onFail(String err, String errMessage) {
                        mDialog.dismiss();
                        ToastUtil.show(errMessage);
                    }
                });
    }

    /**
     * 渲染约会数据
     */
    private void initRvList() {
        // Each call builds a new adapter, layout manager and click listener around the current
        // list and replaces the adapter the RecyclerView had.
        mDateAdapter = new DateAdapter(this, R.layout.item_date, mPersonListInfoArrayList);
        mRvHome.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvHome.setAdapter(mDateAdapter);

        mDateAdapter.setOnItemChildClickListener(new aoy.a() {
            @Override
            public void onItemChildClick(aoy adapter, View view, int position) {
                // Taps for which ViewClickUtil.singleClick returns false are ignored.
                if (ViewClickUtil.singleClick() == false) {
                    return;
                }
                int id = view.getId();
                if (id == R.id.tv_location) {
                    Bundle bundle = new Bundle();
                    // Latitude and longitude are passed as strings under the keys "lat" and
                    // "long"; the longitude comes from getLongX.
                    bundle.putString("lat", mPersonListInfoArrayList.get(position).getLat());
                    bundle.putString("long", mPersonListInfoArrayList.get(position).getLongX());
                    toActivity(LookGpsActivity.class, bundle);
                } else if (id == R.id.tv_join) {//应约
                    // The button is disabled at once and enabled again if the join request
                    // fails; the date id is saved with value 1 once the request succeeds.
                    view.setEnabled(false);
                    // The meeting status is passed as null, and joinDate sends only the id.
                    joinDate(mPersonListInfoArrayList.get(position).getId(), view, position, null);
                }
            }
        });
    }


    /**
     * 约会应约
     */
    private void joinDate(final int id, final View view, final int position, final String meetingStatus) {
        Map map = new HashMap<>();
        map.put("id", id + "");
        OkGoUtils.doStringPostRequest(this, map, "/v1/meeting/join",
                hashCode(), new NetResultCallback() {
                    @Override
                    public void onSuccess(String s) {
                        // The date id becomes the preference key, e.g. id 42 is saved under "42"
                        // with value 1.
                        PrefsUtil.save(id + "", 1);
                        ToastUtil.show("应约成功");
                    }

                    @Override
                    public void onFail(String err, String errMessage) {
                        // The view passed in is re-enabled on failure so the date can be joined
                        // again; the null check covers a call with no view.
                        if (view != null) {
                            view.setEnabled(true);
                        }
                        ToastUtil.show(errMessage);
                    }
                });
    }

}
