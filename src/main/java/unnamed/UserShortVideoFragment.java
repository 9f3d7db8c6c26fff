/*
 * Shows a two-column grid of a user's short videos, read from a cached detail record, and opens a
 * video player when one is tapped. initData parses the JSON stored under "userDetailInfo".
 * showVideos then chooses between the grid and an empty-state view, and setupVideoList creates the
 * adapter once and rebinds the click listener on each call.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavex.lib.activity.VideoPlayActivity;
import com.sylavex.lib.adapter.WhiteDetailShortVideoAdapter;
import com.sylavex.lib.base.BaseFragment;
import com.sylavex.lib.bean.TaDetailInfo;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.sylavex.lib.util.ViewClickUtil;

import java.util.List;

/**
 * 用户详情页短视频列表
 */
public class UserShortVideoFragment extends BaseFragment {

    private View rootView;

    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;

    private WhiteDetailShortVideoAdapter adapter;

    private TaDetailInfo detailInfo;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sixth_detail_short_video, container, false);
        return rootView;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        recyclerView = rootView.findViewById(R.id.rv_friends);
        emptyLayout = rootView.findViewById(R.id.ll_empty_video);
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void initData() {
        super.initData();
        // An empty stored string skips parsing; when nothing is parsed, the method returns and
        // both views keep their layout visibility.
        String detailStr = PrefsUtil.getString("userDetailInfo");
        if (!detailStr.equals("")) {
            detailInfo = GsonFactory.fromJson(detailStr, TaDetailInfo.class);
        }
        if (null == detailInfo) {
            return;
        }

        showVideos(detailInfo);
    }

    private void showVideos(TaDetailInfo detailInfo) {
        // With zero videos only the empty view is made visible, and the grid keeps its layout
        // visibility.
        if (detailInfo.getVideos().size() == 0) {
            //没有视频
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            //显示视频列表
            setupVideoList(detailInfo.getVideos());
        }
    }

    private void setupVideoList(final List<TaDetailInfo.VideosBean> videos) {
        // The adapter is built once, from the first videos list; later calls only notify it, so
        // they redraw the list it was built with.
        if (adapter == null) {
            adapter = new WhiteDetailShortVideoAdapter(getBaseActivity(), R.layout.item_detail_short_video, videos);
            recyclerView.setLayoutManager(new GridLayoutManager(getBaseActivity(), 2));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The listener captures the videos argument and indexes it by position. An item opens
        // VideoPlayActivity, with the URL passed as "video_path", only when its URL is non-empty.
        adapter.setOnItemClickListener(new QuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(QuickAdapter adapter, View view, int position) {
                if (!ViewClickUtil.singleClick()) return;
                if (!TextUtils.isEmpty(videos.get(position).getUrl()) && videos.get(position).getUrl() != null) {
                    Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                    intent.putExtra("video_path", videos.get(position).getUrl());
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

}
