/*
 * Shows a two-column grid of recommended entries fetched page by page from getRecList with type
 * "1", and opens a detail screen, a web page or an external viewer when an entry is tapped.
 * initView binds the views and builds the adapter over personList, setListener wires
 * pull-to-refresh and load-more, and initData triggers the first load. Every load goes through
 * loadData, which posts currentPage with the class-wide randomNum and then rewrites or extends
 * personList in the success callback before notifying the adapter. Because those callbacks use the
 * adapter and refresh layout, initView must have run before any response arrives.
 */
package unnamed;

import java.util.HashMap;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavex.lib.activity.WebViewActivity;
import com.sylavex.lib.base.BaseFragment;
import com.sylavex.lib.bean.PersonListInfo;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataUtil;
import com.sylavex.lib.util.ViewClickUtil;
import com.project.module_sixth.home.activity.SixthUserDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecommendedUserFragment extends BaseFragment {
    private View rootView;

    private RecommendedUserAdapter adapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    /**
     * Starts at 1 and is incremented before every request, including pull-to-refresh, so the first
     * refresh asks for page 2 and replaces the grid with it.
     */
    private int currentPage = 1;
    /**
     * Fixed once when the class loads and shared by every instance: Math.random() in [0,1) times 9
     * plus 1 lies in [1,10), and times 100000 truncated gives an int from 100000 to 999999.
     */
    private static final String randomNum = "" + (int) ((Math.random() * 9.0 + 1.0) * 100000.0);
    /**
     * Only cleared and extended, never reassigned, so the object given to the adapter constructor
     * stays the one loadData changes.
     */
    private List<PersonListInfo> personList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.fragment_sixth_user_list, container,false);
        return rootView;
    }

    public static RecommendedUserFragment newInstance() {
        return new RecommendedUserFragment();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Both views come from rootView, so onCreateView must already have inflated it.
        recyclerView = rootView.findViewById(R.id.rv_friends);
        refreshLayout = rootView.findViewById(R.id.smart_refresh);
        setupRecyclerView();
    }

    @Override
    public void setListener() {
        super.setListener();
        // The layout's a method is called once with each listener type; refresh loads with "2" and
        // load-more with "1", each after advancing currentPage.
        refreshLayout.a(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage++;
                loadData("2");
            }
        });

        refreshLayout.a(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                currentPage++;
                loadData("1");
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        loadData("2");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // loadType "2" replaces the list, "1" appends to it
    private void loadData(String loadType) {
        // A loadType other than "1" or "2" leaves the list untouched but still notifies the
        // adapter. On failure the list is left as it is, and currentPage steps back one page.
        final int requestedPage = currentPage;
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("page", currentPage + "");
        params.put("randomNum", randomNum);
        params.put("girlType", "0");
        OkGoUtils.doStringPostRequest(getBaseActivity(), params, "/v1/ta/getRecList", this.hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String jsonObject) {
                List<PersonListInfo> tempList = DataUtil.jsonToArrayList(jsonObject, PersonListInfo.class);
                // A successful "2" load with an empty response leaves the grid empty.
                if ("2".equals(loadType)) {
                    personList.clear();
                    personList.addAll(tempList);
                }
                if ("1".equals(loadType)) {
                    personList.addAll(tempList);
                }

                adapter.notifyDataSetChanged();
                // A "2" load ends with l() and any other loadType with m(), on success and on
                // failure alike.
                if ("2".equals(loadType)) { refreshLayout.l(); } else { refreshLayout.m(); }
            }

            @Override
            public void onFail(String code, String msg) {
                // The step back happens only if no later request has advanced the page since this
                // one was sent and the page is above 1; a failed page 3 returns currentPage to 2,
                // while page 1 never drops to 0.
                if (currentPage == requestedPage && currentPage > 1) {
                    currentPage--;
                }
                if ("2".equals(loadType)) { refreshLayout.l(); } else { refreshLayout.m(); }
            }
        });
    }

    private void setupRecyclerView() {
        adapter = new RecommendedUserAdapter(R.layout.item_sixth_recommended_b, personList);
        recyclerView.setLayoutManager(new GridLayoutManager(getBaseActivity(), 2));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new QuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(QuickAdapter adapter, View view, int position) {
                // When singleClick returns false the tap is ignored.
                if (!ViewClickUtil.singleClick()) return;
                openItem(position);
            }
        });
        // Child-view taps are accepted but do nothing.
        adapter.setOnItemChildClickListener(new QuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(QuickAdapter adapter, View view, int position) {
            }
        });
    }

    private void openItem(int position) {
        PersonListInfo listBean = personList.get(position);
        // dataType "0" opens the user detail screen with the id, "from" as "0" and the
        // yunxinAccid; dataType "1" opens the URL in the app's web view for openType "0" or
        // through an ACTION_VIEW intent for openType "1"; any other combination does nothing.
        if ("0".equals(listBean.getDataType())) {
            Bundle bundle = new Bundle();
            bundle.putString("id", listBean.getId() + "");
            bundle.putString("from", "0");
            bundle.putString("yunxinAccid", listBean.getYunxinAccid());
            getBaseActivity().toActivity(SixthUserDetailActivity.class, bundle);
        } else if ("1".equals(listBean.getDataType())) {
            if ("0".equals(listBean.getOpenType())) {
                Bundle bundle = new Bundle();
                bundle.putString("title", listBean.getTitle());
                getBaseActivity().toWebViewActivity(WebViewActivity.class, listBean.getUrl(), bundle);
            } else if ("1".equals(listBean.getOpenType())) {
                Intent downloadIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(listBean.getUrl()));
                // resolveActivity returns null when no installed app can handle the URL, and
                // startActivity would then throw ActivityNotFoundException, so the tap is dropped
                // instead.
                if (downloadIntent.resolveActivity(getBaseActivity().getPackageManager()) != null) {
                    startActivity(downloadIntent);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }
}
