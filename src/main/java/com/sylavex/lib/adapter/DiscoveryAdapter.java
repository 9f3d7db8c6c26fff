/*
 * Binds discovery feed entries that are either a person or an advert, chosen by the dataType
 * field. Type "0" shows avatar, name, age badge, short description, photo grid, distance,
 * constellation and city; any other value hides the personal parts and shows the cover picture
 * with the item title. Avatar taps for people and advert-image taps for adverts are registered as
 * child clicks for the owning list. A shared grid adapter opens a full-screen photo pager only
 * when ViewClickUtil.singleClick() allows it.
 */
package com.sylavex.lib.adapter;

import androidx.core.content.ContextCompat;
import com.liaohai.sq.R;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.sylavex.lib.bean.PersonListInfo;
import com.sylavex.lib.util.ImageloaderUtil;
import com.sylavex.lib.util.ViewClickUtil;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.QuickAdapter;
import unnamed.QuickViewHolder;

public class DiscoveryAdapter extends QuickAdapter<PersonListInfo, QuickViewHolder> {

    private Context mContext;
    private List<PersonListInfo> data;
    /**
     * Refers only to the grid of the row bound last; every convert call overwrites it.
     */
    private NineGridImageView mNineGridView;

    public DiscoveryAdapter(Context context, int layoutResId, List<PersonListInfo> data) {
        super(layoutResId, data);
        this.data = data;
        this.mContext = context;
    }

    @Override
    protected void convert(QuickViewHolder helper, PersonListInfo item) {

        // getDataType() must not be null because equals is called on it, and only the exact string
        // "0" counts as a person entry.
        if (item.getDataType().equals("0")){
            // Each branch sets the shared views' visibility because a recycled row may previously
            // have shown the other kind of entry.
            helper.setVisible(R.id.img_ad, false);
            helper.setVisible(R.id.tv_guangao, false);
            helper.setVisible(R.id.rl_dec, true);
            helper.setVisible(R.id.tv_content, true);
            helper.setVisible(R.id.nineGrid, true);
            helper.setVisible(R.id.tv_info, true);
            ImageloaderUtil.load((ImageView) helper.getView(R.id.img_icon), item.getAvatar());
            helper.addOnClickListener(R.id.img_icon);
            helper.setText(R.id.tv_nick_name, item.getName());
            helper.setText(R.id.tv_age, item.getAge() + "");
            helper.setVisible(R.id.tv_age,true);
            // Sex 2 gets second_male_my; every other value gets second_female_my.
            helper.getView(R.id.tv_age).setBackgroundResource(item.getSex() == 2 ? R.drawable.second_male_my : R.drawable.second_female_my);

            // Null or empty text hides the description view so no blank line remains.
            if (!TextUtils.isEmpty(item.getShortDesc()) && !item.getShortDesc().equals("") && item.getShortDesc() != null) {
                helper.setVisible(R.id.tv_content, true);
                helper.setText(R.id.tv_content, item.getShortDesc());
            } else {
                helper.setVisible(R.id.tv_content, false);
            }

            mNineGridView = (NineGridImageView) helper.getView(R.id.nineGrid);
            mNineGridView.setAdapter(mAdapter);
            mNineGridView.setImagesData(item.getPhotos());
            // The publish time is written and then hidden, so it never shows in this row.
            helper.setText(R.id.tv_publishTime, item.getCreatedTime());
            helper.setVisible(R.id.tv_publishTime , false);
            helper.setVisible(R.id.tv_distance, true);
            helper.setText(R.id.tv_distance, item.getGeoDesc());
            // Constellation shows only when non-empty; the city text and its icon are shown or
            // hidden together in the same way.
            if (TextUtils.isEmpty(item.getConstellation())){
                helper.setVisible(R.id.tv_constellation,false);
            }else {
                helper.setVisible(R.id.tv_constellation,true);
                helper.setText(R.id.tv_constellation,item.getConstellation());
            }

            if (TextUtils.isEmpty(item.getCity())){
                helper.setVisible(R.id.tv_city,false);
                helper.setVisible(R.id.img_city,false);
            }else {
                helper.setVisible(R.id.tv_city,true);
                helper.setVisible(R.id.img_city,true);
                helper.setText(R.id.tv_city,item.getCity());
            }
        }else {
            // Advert rows reuse the name view for the title and load the cover picture into both
            // the avatar and img_ad.
            helper.setVisible(R.id.rl_dec, true);
            helper.setVisible(R.id.tv_content, false);
            helper.setVisible(R.id.nineGrid, false);
            helper.setVisible(R.id.tv_info, false);
            helper.setVisible(R.id.tv_distance, false);
            ImageloaderUtil.load((ImageView) helper.getView(R.id.img_icon), item.getCoverPic());
            helper.setText(R.id.tv_nick_name, item.getTitle());
            helper.setVisible(R.id.img_ad, true);
            helper.setVisible(R.id.tv_age, false);
            helper.addOnClickListener(R.id.img_ad);
            helper.setVisible(R.id.tv_guangao, true);
            ImageloaderUtil.load((ImageView) helper.getView(R.id.img_ad), item.getCoverPic());
        }

    }

    /**
     * 九宫格接口类
     */
    private NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {

        @Override
        protected void onDisplayImage(Context context, ImageView imageView, String s) {
            imageView.setBackgroundColor( ContextCompat.getColor(context, R.color.c_EAEEF2));
            ImageloaderUtil.load(imageView, s);
        }

        @Override
        public ImageView generateImageView(Context context) {
            return super.generateImageView(context);
        }

        @Override
        public void onItemImageClick(Context context, int index, List<String> list) {

            // When singleClick() reports false the tap is dropped and no pager opens.
            if (!ViewClickUtil.singleClick()){
                return;
            }

            // The URLs are copied into a new list and the pager opens at the tapped index;
            // mContext must be an Activity or the cast throws ClassCastException.
            ArrayList<String> urls = new ArrayList<>();
            //显示大图模式
            urls.addAll(list);
            new PhotoPagerConfig.Builder((Activity) mContext).setBigImageUrls(urls).
                    setSmallImageUrls(urls)
                    .setSavaImage(false).setPosition(index)
                    .setOpenDownAnimate(true).build();

        }

    };
}
