/*
 * Shows a banner carousel whose slides come from a server list fetched by scene. The constructor
 * casts the hosting context to BaseActivity, so the view only works inside one. Calling
 * getBanner(scene) sends a POST request. On success the parsed list is stored, the banner is
 * hidden when the list is empty, and each item's cover picture URL is collected and handed to
 * setBanner. A tap looks up the item at the same position in the stored list and opens its URL,
 * either in the in-app web page or through an external viewer.
 */
package com.sylavex.lib.view;

import com.blankj.utilcode.util.ActivityUtils;
import java.util.HashMap;
import com.liaohai.sq.R;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sylavex.lib.activity.WebViewActivity;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.BannerListInfo;
import com.sylavex.lib.netRequestUtil.DataAnalysisUtil;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.GlideImageLoader;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.OnBannerClickListener;

public class BannerView extends LinearLayout {
    /**
     * Kept as a BaseActivity and used as the request context, the Intent origin and the source of
     * the package manager.
     */
    private BaseActivity context;
    /**
     * The order must match the picture URL list, because click positions index straight into this
     * list.
     */
    private List<BannerListInfo> mBannerInfoList = new ArrayList<>();
    private List<String> mBannerPicUrlList = new ArrayList<>();
    private Banner mBanner;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Throws ClassCastException when the view is created with a context that is not a
        // BaseActivity.
        this.context = (BaseActivity) context;

        inflate(context, R.layout.banner_top, this);
        init();
    }

    private void init() {
        mBanner = (Banner) findViewById(R.id.banner_home);
    }

    private void getBannerData(String scene) {
        Map<String, String> params = new HashMap<>();
        params.put("scene", scene);
        OkGoUtils.doStringPostRequest(context, params, "/v1/banner/getBannerList", hashCode(), new NetResultCallback() {

            @Override
            public void onSuccess(String s) {
                mBannerInfoList = DataAnalysisUtil.jsonToArrayList(s, BannerListInfo.class);
                // A null parse result returns early and leaves the banner's visibility and slides
                // unchanged.
                if (null == mBannerInfoList) {
                    return;
                }
                if (0 == mBannerInfoList.size()) {
                    mBanner.setVisibility(GONE);
                } else {
                    mBanner.setVisibility(VISIBLE);
                }
                // URLs are added in list order, so the slide at position i shows the cover of item
                // i.
                for (BannerListInfo bannerListInfo : mBannerInfoList) {
                    mBannerPicUrlList.add(bannerListInfo.getCoverPic());
                }
                setBanner(mBannerPicUrlList);

            }

            @Override
            public void onFail(String tag, String errMsg) {

            }
        });
    }

    private void setBanner(List<String> mBannerPicUrlList) {
        mBanner.a(new GlideImageLoader());
        mBanner.a(mBannerPicUrlList);
        mBanner.a(5000);
        mBanner.a(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // A tap on the third slide gives position 2 and reads mBannerInfoList.get(2).
                BannerListInfo bannerList = mBannerInfoList.get(position);
                // Items with a null or empty URL do nothing when tapped.
                if (TextUtils.isEmpty(bannerList.getUrl())) {

                } else {
                    String url = bannerList.getUrl();
                    // An openType of 0 opens WebViewActivity with "title" and "url" extras; any
                    // other value hands the URI to the system with ACTION_VIEW.
                    if (bannerList.getOpenType() == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", bannerList.getTitle());
                        bundle.putString("url", url);
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtras(bundle);
                        ActivityUtils.startActivity(intent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // Starts the activity only when some app can handle the URI, which avoids
                        // ActivityNotFoundException.
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            ActivityUtils.startActivity(intent);
                        }
                    }
                }
            }
        });
        mBanner.a();
    }

    /**
     * Returns this at once for chaining; the slides appear later, when the request succeeds.
     */
    public BannerView getBanner(String scene) {
        getBannerData(scene);
        return this;
    }


}
