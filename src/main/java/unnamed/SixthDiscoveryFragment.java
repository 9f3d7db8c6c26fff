/*
 * Shows a paged list of discovery posts that supports pull-to-refresh, with a banner carousel
 * above it and a release button that checks the user's profile before allowing posting. initData
 * starts two independent POST requests: the first page of posts, sent as a refresh, and the banner
 * list. Post results land in discoveryList. setupAdapter builds the adapter, its child-click
 * handling and the refresh and load-more listeners on the first success, and only notifies the
 * adapter after that. pageIndex is the cursor shared by those listeners and loadDiscoveries. The
 * network callbacks need initView to have bound recyclerView, refreshLayout and banner before they
 * arrive.
 */
package unnamed;

import java.util.HashMap;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.activity.UploadShortVideoActivity;
import com.sylavex.lib.activity.VideoPlayActivity;
import com.sylavex.lib.activity.WebViewActivity;
import com.sylavex.lib.base.BaseFragment;
import com.sylavex.lib.bean.BannerListInfo;
import com.sylavex.lib.bean.DiscoveryBean;
import com.sylavex.lib.bean.UserInfo;
import com.sylavex.lib.dialogFragment.MessageDialogFragment;
import com.sylavex.lib.dialogFragment.NewPayWayDialogFragment;
import com.sylavex.lib.netRequestUtil.NetRequestUtil;
import com.sylavex.lib.netRequestUtil.NetSuccessResultCallback;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.sylavex.lib.util.DataUtil;
import com.sylavex.lib.util.GlideImageLoader;
import com.sylavex.lib.util.ViewClickUtil;
import com.project.module_sixth.home.activity.SixthUserDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//发现页面
public class SixthDiscoveryFragment extends BaseFragment {
    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView releaseButton;
    private Banner banner;
    private DiscoveryAdapter discoveryAdapter;
    /**
     * Created once in initData and afterwards only cleared or appended to. It is the list handed
     * to DiscoveryAdapter, and item clicks index into it by adapter position.
     */
    private List<DiscoveryBean> discoveryList;
    /**
     * Holds the latest banner response. showBanners builds the cover list in this list's order, so
     * a carousel position indexes straight back into it on click.
     */
    private ArrayList<BannerListInfo> bannerList;
    /**
     * The page number is 1-based and sent as the "page" parameter. Refresh resets it to 1 and
     * load-more increments it before requesting.
     */
    private int pageIndex = 1;
    //六位随机数
    private static final String randomId = "" + (int) ((Math.random() * 9 + 1) * 100000);
    /**
     * Replaced on each successful baseInfo response in onReleaseClick and read only there.
     */
    private UserInfo currentUser;

    public SixthDiscoveryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sixth_discovery, container, false);
        return rootView;

    }

    /**
     * Builds a new fragment with no arguments on every call; all content comes later from the
     * requests in initData.
     */
    public static SixthDiscoveryFragment newInstance() {
        SixthDiscoveryFragment fragment = new SixthDiscoveryFragment();
        return fragment;
    }


    @Override
    public void initData() {
        // The list must exist before the request goes out, because the success callback clears it
        // and appends to it. Refresh type "2" with pageIndex still at 1 asks for the first page.
        discoveryList = new ArrayList<>();
        loadDiscoveries("2");
        loadBanners();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        recyclerView = rootView.findViewById(R.id.rv_discovery);
        banner = rootView.findViewById(R.id.banner_home);
        refreshLayout = rootView.findViewById(R.id.smart_refresh);
        releaseButton = rootView.findViewById(R.id.iv_release_dynamic);
        releaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReleaseClick();
            }
        });
        // The stored push flag decides visibility; this fragment's code sets it only here.
        if (UserInfoManager.getIsPush()) {
            releaseButton.setVisibility(View.VISIBLE);
        } else {
            releaseButton.setVisibility(View.GONE);
        }
    }

    /**
     * No view in this fragment is handled here; the release button has its own listener set in
     * initView.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Requests the banners for scene actionList, tagged with this fragment's hashCode(). A null or
     * empty list hides the carousel. Otherwise the cover URLs are gathered in list order and
     * passed to showBanners. A failure leaves the banner view as it was.
     */
    public void loadBanners() {
        Map<String, String> params = new HashMap<>();
        params.put("scene", "actionList");
        OkGoUtils.doStringPostRequest(getBaseActivity(),
                params,
                "/v1/banner/getBannerList",
                hashCode(),
                new NetResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        bannerList = DataUtil.jsonToArrayList(result, BannerListInfo.class);
                        if (bannerList == null || bannerList.size() == 0) {
                            banner.setVisibility(View.GONE);
                            return;
                        } else {
                            banner.setVisibility(View.VISIBLE);
                            List<String> covers = new ArrayList<>();
                            for (BannerListInfo bannerInfo : bannerList) {
                                covers.add(bannerInfo.getCoverPic());
                            }
                            showBanners (covers);
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {

                    }
                });
    }

    /**
     * Configures the carousel fully before start(): Glide loader, images, 5000 ms between slides
     * and the click handler. A click on a banner with an empty URL does nothing. openType 0 opens
     * the URL with its title in WebViewActivity, and any other openType sends an ACTION_VIEW
     * intent.
     */
    private void showBanners(List<String> covers) {
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(covers);
        //设置轮播间隔时间
        banner.setDelayTime(5000);
        //设置点击事件
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                BannerListInfo bannerInfo = bannerList.get(position);
                if (TextUtils.isEmpty(bannerInfo.getUrl())) {
                    return;
                }
                if (bannerInfo.getOpenType() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", bannerInfo.getTitle());
                    bundle.putString("url", bannerInfo.getUrl());
                    Intent intent = new Intent(getBaseActivity(), WebViewActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    final Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(bannerInfo.getUrl()));
                    // startActivity throws ActivityNotFoundException when no app can handle the
                    // intent, so the intent is sent only if resolveActivity finds a target.
                    if (intent.resolveActivity(getBaseActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }

            }
        });
        //开始调用的方法，启动轮播图。
        banner.start();
    }

    /**
     * Posts the current pageIndex as the page parameter. On success, a refresh replaces the whole
     * list with the returned page and a load-more appends it. setupAdapter then shows the result
     * and the matching indicator is finished. On failure only load-more rolls pageIndex back, for
     * example from 2 to 1, so the next pull asks for page 2 again; a refresh leaves it at 1. In
     * both cases the indicator is finished so it stops spinning.
     */
    private void loadDiscoveries(String refreshType) {
        Map<String, String> params = new HashMap<>();
        params.put("page", pageIndex + "");
        OkGoUtils.doStringPostRequest(getContext(), params, "/v1/action/getList", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                //"2" 表示刷新，"1" 表示加载更多
                if ("2".equals(refreshType)) {
                    discoveryList.clear();
                }
                ArrayList<DiscoveryBean> discoveryBeans = DataUtil.jsonToArrayList(result, DiscoveryBean.class);
                discoveryList.addAll(discoveryBeans);
                setupAdapter();
                if ("2".equals(refreshType)) { refreshLayout.finishRefresh(); } else { refreshLayout.finishLoadmore(); }
            }

            @Override
            public void onFail(String code, String msg) {
                if ("1".equals(refreshType)) {
                    pageIndex--;
                }
                if ("2".equals(refreshType)) { refreshLayout.finishRefresh(); } else { refreshLayout.finishLoadmore(); }
            }
        });
    }

    /**
     * The first call comes from the first successful load. It creates the adapter with a vertical
     * LinearLayoutManager and attaches the item-child handler and the refresh and load-more
     * listeners. Every later call only notifies the existing adapter. Because the listeners are
     * attached only in the first branch, they exist only after a page has loaded once.
     */
    private void setupAdapter() {
        if (discoveryAdapter == null) {
            discoveryAdapter = new DiscoveryAdapter(getActivity(), R.layout.item_sixth_discovery, discoveryList);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(discoveryAdapter);
            discoveryAdapter.setOnItemChildClickListener(new QuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(QuickAdapter adapter, View view, int position) {
                    // Returns early whenever ViewClickUtil.singleClick() reports false, so such
                    // taps do nothing.
                    if (!ViewClickUtil.singleClick()) {
                        return;
                    }
                    int id = view.getId();
                    // The video area opens VideoPlayActivity with the item's video URL as
                    // video_path, but only when that URL is non-empty.
                    if (id == R.id.rl_video) {
                        if (!TextUtils.isEmpty(discoveryList.get(position).getVideo().getUrl()) && discoveryList.get(position).getVideo().getUrl() != null) {
                            Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                            intent.putExtra("video_path", discoveryList.get(position).getVideo().getUrl());
                            getActivity().startActivity(intent);
                        }
                    } else if (id == R.id.ll_like) {
                        // Toggles the like on screen and in the bean at once, before the server
                        // answers. A liked post sends status "2" and loses one like; an unliked
                        // post sends "1" and gains one. For example, zanNum 5 on an unliked post
                        // shows 6, stores 6 and sends status 1.
                        if (discoveryList.size() != 0) {
                            int zanNum = Integer.valueOf(discoveryList.get(position).getZanNum());
                            TextView likeView = (TextView) discoveryAdapter.getViewByPosition(recyclerView, position, R.id.tv_like_num);
                            String status = "1";
                            DiscoveryBean discoveryBean = discoveryList.get(position);
                            if (discoveryBean.getZan()) {
                                status = "2";
                                discoveryBean.setZan(false);
                                likeView.setText(--zanNum + "");
                                discoveryBean.setZanNum(zanNum);
                            } else {
                                status = "1";
                                discoveryBean.setZan(true);
                                likeView.setText(++zanNum + "");
                                discoveryBean.setZanNum(zanNum);
                            }
                            Map<String, String> params = new HashMap<>();
                            params.put("actionId", discoveryList.get(position).getId() + "");
                            params.put("status", status);
                            // On success the same bean is stored back at its position and the
                            // whole list redraws, so the row matches the stored count.
                            NetRequestUtil.netSuccessRequest(getContext(), params, "/v1/action/zanSubmit", new NetSuccessResultCallback() {
                                @Override
                                public void onSuccess(String result) {
                                    discoveryList.set(position, discoveryBean);
                                    discoveryAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    } else if (id == R.id.img_icon) {
                        // The avatar opens SixthUserDetailActivity with the item's getId() value
                        // as id, "from" set to "1", and the item's yunxinAccid.
                        Bundle bundle = new Bundle();
                        bundle.putString("id", discoveryList.get(position).getId() + "");
                        bundle.putString("from", "1");
                        bundle.putString("yunxinAccid", discoveryList.get(position).getYunxinAccid());
                        getBaseActivity().toActivity(SixthUserDetailActivity.class, bundle);
                    }
                }
            });
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // Refresh goes back to the first page, then replaces the list with that page.
                    pageIndex = 1;
                    loadDiscoveries("2");
                }
            });
            refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
                @Override
                public void onLoadmore(RefreshLayout refreshlayout) {
                    // The page number moves forward before the request is sent; if that request
                    // fails, loadDiscoveries takes it back by one.
                    pageIndex++;
                    loadDiscoveries("1");
                }
            });
        } else {
            discoveryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches the user's base info with no parameters. A user with sex 1 or isVip 1 goes straight
     * to UploadShortVideoActivity. For anyone else the intercept popup type picks the dialog: type
     * 1 shows NewPayWayDialogFragment with chatRightRedirect "1" and bannerIndex 0, and any other
     * type shows MessageDialogFragment with a VIP prompt and voiceChatRightRedirect "1".
     */
    private void onReleaseClick() {
        OkGoUtils.doStringPostRequest(getBaseActivity(),
                null,
                "/v1/user/baseInfo",
                hashCode(),
                new NetResultCallback() {

                    @Override
                    public void onSuccess(String result) {
                        currentUser = GsonFactory.fromJson(result, UserInfo.class);


                        if (currentUser.getSex() == 1) {
                            getBaseActivity().toActivity(UploadShortVideoActivity.class, null);
                        } else if (currentUser.getIsVip() == 1) {
                            getBaseActivity().toActivity(UploadShortVideoActivity.class, null);
                        } else {
                            int interceptType = UserInfoManager.getInterceptPopupType();
                            if (interceptType == 1) {
                                NewPayWayDialogFragment dialogFragment = new NewPayWayDialogFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("chatRightRedirect", "1");
                                bundle.putInt("bannerIndex", 0);
                                dialogFragment.setArguments(bundle);
                                dialogFragment.show(getActivity().getFragmentManager(), "");
                            } else {
                                //仅仅弹出一个弹框提示
                                MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("voiceChatRightMsg", "解锁动态发布要开通VIP才可以呐~");
                                bundle.putString("voiceChatRightRedirect", "1");
                                messageDialogFragment.setArguments(bundle);
                                messageDialogFragment.show(getActivity().getFragmentManager(), "");
                            }
                        }
                    }

                    // A failed request shows nothing and leaves currentUser as it was.
                    @Override
                    public void onFail(String code, String msg) {

                    }
                });
    }
}
