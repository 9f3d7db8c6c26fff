/*
 * Lists nearby users in a single vertical column, loading pages from "/v1/ta/getRecList" with type
 * "2" and the class-wide randomNum. The refresh and load-more listeners are attached inside
 * setupAdapter, so they exist once initView has run. loadUsers replaces userList on refresh and
 * appends to it on load-more. An entry's dataType decides whether a tap opens the user detail
 * screen or a link. The message button starts a chat session with the entry's yunxinAccid.
 */
package unnamed;

import java.util.HashMap;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavex.lib.activity.WebViewActivity;
import com.sylavex.lib.base.BaseFragment;
import com.sylavex.lib.bean.PersonListInfo;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataUtil;
import com.sylavex.lib.util.L;
import com.sylavex.lib.util.ViewClickUtil;
import com.netease.nim.uikit.api.NimUIKit;
import com.project.module_sixth.home.activity.SixthUserDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NearbyUserFragment2 extends BaseFragment {

    private View rootView;
    /**
     * Six-digit value fixed when the class loads: (random in [0,1) * 9 + 1) * 100000 lies in
     * [100000,1000000), so 0.25 gives 3.25 * 100000 = 325000. It is shared by all instances and
     * logged on each loadUsers call.
     */
    private static final String randomNum = (int) ((Math.random() * 9 + 1) * 100000) + "";
    private NearListAdapter adapter;
    /**
     * Starts at 1. Both listeners increment it before loading, so a refresh also moves on to the
     * next page.
     */
    private int pageNumber = 1;
    private List<PersonListInfo> userList = new ArrayList<>();

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sixth_user_list, container, false);
        return rootView;
    }

    public static NearbyUserFragment2 newInstance() {
        return new NearbyUserFragment2();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_friends);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh);
        setupAdapter();
    }


    @Override
    public void initData() {
        super.initData();
        loadUsers("2");
    }


    // "2" replaces the list with the loaded page, "1" appends it
    private void loadUsers(final String loadType) {
        L.v("RANDOM_NUM:", randomNum + "");
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("page", pageNumber + "");
        params.put("randomNum", randomNum);
        params.put("girlType", "0");
        OkGoUtils.doStringPostRequest(getBaseActivity(), params, "/v1/ta/getRecList", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                List<PersonListInfo> personListInfos = DataUtil.jsonToArrayList(result, PersonListInfo.class);
                if ("2".equals(loadType)) { refreshLayout.l(); } else { refreshLayout.m(); }
                // A null parse result keeps the current list; the refresh layout call for this
                // loadType has already been made above.
                if (personListInfos == null) {
                    return;
                }
                if ("2".equals(loadType)) {
                    userList.clear();
                    userList.addAll(personListInfos);
                }
                if ("1".equals(loadType)) {
                    userList.addAll(personListInfos);
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String tag, String msg) {
                // Only a failed load-more rolls pageNumber back. A failed refresh keeps the
                // incremented page: if a refresh from 1 to 2 fails, pageNumber stays 2 and the
                // next refresh requests 3. Neither failure shows a message.
                if ("1".equals(loadType)) {
                    pageNumber--;
                }
                if ("2".equals(loadType)) { refreshLayout.l(); } else { refreshLayout.m(); }
            }
        });
    }


    private void setupAdapter() {
        adapter = new NearListAdapter(getBaseActivity(), R.layout.item_sixth_near, userList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new QuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(QuickAdapter baseAdapter, View view, int position) {
                if (!ViewClickUtil.singleClick()) {
                    return;
                }
                PersonListInfo data = userList.get(position);
                // dataType "0" is a user entry. The detail screen receives the id as text, "1"
                // under "from", and the yunxinAccid.
                if ("0".equals(data.getDataType())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", userList.get(position).getId() + "");
                    bundle.putString("from", "1");
                    bundle.putString("yunxinAccid", userList.get(position).getYunxinAccid());
                    getBaseActivity().toActivity(SixthUserDetailActivity.class, bundle);
                    L.v("Near", "条目" + position + userList.get(position).isSelected());
                } else if ("1".equals(data.getDataType())) {
                    String url = data.getUrl();
                    if ("0".equals(data.getOpenType())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", data.getTitle());
                        getBaseActivity().toWebViewActivity(WebViewActivity.class, data.getUrl(), bundle);
                    } else if ("1".equals(data.getOpenType())) {
                        //创建一个设置当前链接地址的intent
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        //判断用户手机上没有没有能打开该链接的浏览器，没有话就不在跳转
                        if (intent.resolveActivity(getBaseActivity().getPackageManager()) != null) {
                            //有的话就跳转
                            startActivity(intent);
                        }

                    }

                }
            }
        });
        adapter.setOnItemChildClickListener(new QuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(QuickAdapter baseAdapter, View view, int position) {
                // Only the message icon reacts; taps on other child views of the row are ignored.
                if (view.getId() == R.id.img_nearby_message) {
                    NimUIKit.startP2PSession(getBaseActivity(), userList.get(position).getYunxinAccid());

                }
            }
        });


        // A refresh requests with loadType "2", which replaces userList.
        refreshLayout.a(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNumber++;
                loadUsers("2");
            }
        });
        // Load-more requests with loadType "1", which appends to userList.
        refreshLayout.a(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                pageNumber++;
                loadUsers("1");
            }
        });

    }

    @Override
    public void onClick(View v) {
    }


}
