/*
 * Shows recommended users in a two-column grid under a banner header, loading pages from
 * "/v1/ta/getRecList" with type "100". In setListener, the refresh and load-more listeners each
 * raise pageNumber and call loadUsers, which replaces or extends userList and redraws the adapter.
 * Tapping a dataType "0" entry opens its detail screen. The say-hi button sets the entry's greeted
 * flag, redraws, and calls greetUser; if that request fails, the flag is cleared again on every
 * entry with that id.
 */
package unnamed;

import java.util.HashMap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavex.lib.base.BaseFragment;
import com.sylavex.lib.bean.PersonListInfo;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.ActivityUtil;
import com.sylavex.lib.util.DataUtil;
import com.sylavex.lib.util.ViewClickUtil;
import com.sylavex.lib.view.BannerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecommendedMaleFragment extends BaseFragment {

    private View rootView;
    /**
     * Fixed when the class loads and reused by every page request. (Math.random() * 9 + 1) *
     * 100000 cast to int gives a number from 100000 to 999999; for example, 0.25 gives 3.25 *
     * 100000 = 325000.
     */
    private static final String randomNum = (int) ((Math.random() * 9 + 1) * 100000) + "";
    private OnlineUserAdapter adapter;
    /**
     * Next page to request. initData sends page 1, and each listener adds one before it loads.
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

    public static RecommendedMaleFragment newInstance() {
        return new RecommendedMaleFragment();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_friends);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh);
        // setupAdapter needs recyclerView, and setListener needs refreshLayout, so this method
        // runs before both.
        setupAdapter();
    }

    @Override
    public void setListener() {
        super.setListener();
        refreshLayout.a(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNumber++;
                loadUsers("2");
            }
        });
        refreshLayout.a(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                pageNumber++;
                loadUsers("1");
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        loadUsers("2");
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    // "2" replaces the list with the loaded page, "1" appends it
    private void loadUsers(final String loadType) {
        Map<String, String> params = new HashMap<>();
        // "type" selects this list, and "page" carries the current pageNumber as text.
        params.put("type", "100");
        params.put("page", pageNumber + "");
        params.put("randomNum", randomNum);
        params.put("girlType", "0");
        OkGoUtils.doStringPostRequest(getBaseActivity(), params, "/v1/ta/getRecList", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                List<PersonListInfo> personListInfos = DataUtil.jsonToArrayList(result, PersonListInfo.class);
                // A refresh ("2") empties the list before adding the new page; a load-more ("1")
                // adds the page to the end.
                if ("2".equals(loadType)) {
                    userList.clear();
                    userList.addAll(personListInfos);
                }
                if ("1".equals(loadType)) {
                    userList.addAll(personListInfos);
                }
                adapter.notifyDataSetChanged();
                // As in onFail, loadType decides which refresh layout call is made.
                if ("2".equals(loadType)) { refreshLayout.l(); } else { refreshLayout.m(); }
            }

            @Override
            public void onFail(String tag, String msg) {
                // Undoes the listener's increment so the next attempt asks for the same page. For
                // example, if load-more from 2 to 3 fails, pageNumber returns to 2. There is no
                // lower bound here and no message is shown.
                pageNumber--;
                if ("2".equals(loadType)) { refreshLayout.l(); } else { refreshLayout.m(); }
            }
        });
    }

    private void setupAdapter() {
        adapter = new OnlineUserAdapter(getActivity(), R.layout.item_sixth_recommended_a, userList);
        recyclerView.setLayoutManager(new GridLayoutManager(getBaseActivity(), 2));
        recyclerView.setAdapter(adapter);
        // The banner, keyed "recTaList-a-male", sits as a header above the grid rows.
        adapter.addHeaderView(new BannerView(getActivity()).getBanner("recTaList-a-male"));

        adapter.setOnItemClickListener(new QuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(QuickAdapter baseAdapter, View view, int position) {
                if (!ViewClickUtil.singleClick()) {
                    return;
                }
                openUserDetail(position);
            }
        });
        adapter.setOnItemChildClickListener(new QuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(QuickAdapter baseAdapter, View view, int position) {
                if (view.getId() == R.id.img_say_hi) {
                    PersonListInfo personListInfo = userList.get(position);
                    // The greeted flag is set and the grid redrawn before the request goes out,
                    // and onFail clears it again. A second tap on the same user while the flag is
                    // set only shows the toast and does not send a second greeting.
                    if (personListInfo.isGreeted()) {
                        ToastUtil.show( "你已经跟对方打过招呼啦~");
                    } else {
                        userList.get(position).setGreeted(true);
                        adapter.notifyDataSetChanged();
                        greetUser(userList.get(position).getId());
                    }
                }
            }
        });
    }

    private void openUserDetail(int position) {
        PersonListInfo personListInfo = userList.get(position);
        // Only dataType "0" entries open the detail screen, keyed by yunxinAccid; other entries
        // ignore the tap.
        if ("0".equals(personListInfo.getDataType())) {
            ActivityUtil.startUserDetailActivity(personListInfo.getYunxinAccid());
        }
    }

    /**
     * Posts the id as text to "/v1/ta/greet". Success only shows a toast. Failure clears the
     * greeted flag on each entry with that id and then redraws; matching by id still finds the
     * entry if userList was refreshed while the request was pending.
     */
    private void greetUser(int id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id + "");
        OkGoUtils.doStringPostRequest(getBaseActivity(), params, "/v1/ta/greet", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.show("打招呼成功");
            }

            @Override
            public void onFail(String tag, String msg) {
                for (PersonListInfo info : userList) {
                    if (info.getId() == id) {
                        info.setGreeted(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
