/*
 * Binds date-invitation entries to list rows: avatar, name, an age badge styled by sex, optional
 * text, a photo grid, meeting time, join count, who pays, a type icon and the location. Taps on
 * avatar, join button and location are registered as child clicks for the owning list to handle.
 * The join button's state is read from a preference keyed by the entry id. One shared grid adapter
 * draws each photo and opens a full-screen pager on tap, casting the constructor's context to
 * Activity.
 */
package com.sylavex.lib.adapter;

import androidx.core.content.ContextCompat;
import com.liaohai.sq.R;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.sylavex.lib.bean.DateBean;
import com.sylavex.lib.util.ImageloaderUtil;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.PrefsUtil;
import unnamed.QuickAdapter;
import unnamed.QuickViewHolder;

public class DateAdapter extends QuickAdapter<DateBean, QuickViewHolder> {
    private Context mContext;
    private List<DateBean> data;
    /**
     * Refers only to the grid of the row bound last; every convert call overwrites it.
     */
    private NineGridImageView  mNineGridView;

    public DateAdapter(Context context, int layoutResId, List<DateBean> data) {
        super(layoutResId, data);
        this.data = data;
        this.mContext = context;
    }

    @Override
    protected void convert(QuickViewHolder helper, DateBean item) {
        // Rows are recycled, so each bind sets these visibilities explicitly instead of relying on
        // whatever the previous item left.
        helper.setVisible(R.id.tv_guangao,false);
        helper.setVisible(R.id.rl_dec,true);
        helper.setVisible(R.id.tv_content,true);
        helper.setVisible(R.id.nineGrid,true);
        ImageloaderUtil.load((ImageView)helper.getView(R.id.img_icon),item.getAvatar());
        helper.addOnClickListener(R.id.img_icon);
        helper.addOnClickListener(R.id.tv_join);
        helper.addOnClickListener(R.id.tv_location);
        helper.setText(R.id.tv_nick_name,item.getUname());
        helper.setVisible(R.id.tv_age,true);
        helper.setText(R.id.tv_age,item.getAge()+"");
        // Sex 2 gets the male-styled badge; every other value, unknown codes included, gets the
        // female-styled one.
        helper.getView(R.id.tv_age).setBackgroundResource(item.getSex()==2? R.drawable.img_seventh__male_my: R.drawable.img_seventh_female_my);
        // Null or empty content hides the text view so no blank line remains in the row.
        if (!TextUtils.isEmpty(item.getContent())&&!item.getContent().equals("")&&item.getContent()!=null){
            helper.setVisible(R.id.tv_content,true);
            helper.setText(R.id.tv_content,item.getContent());
        }else {
            helper.setVisible(R.id.tv_content,false);
        }

        mNineGridView = (NineGridImageView) helper.getView(R.id.nineGrid);
        // Every row shares the single mAdapter field; only the image list passed to setImagesData
        // differs per row.
        mNineGridView.setAdapter(mAdapter);
        mNineGridView.setImagesData(item.getPhotos());
        helper.setText(R.id.tv_time,item.getMeetingTime());
        // The join count is prefixed to the suffix text, for example 3 shows as "3人已应约".
        helper.setText(R.id.tv_num,item.getJoinNum()+"人已应约");
        helper.setVisible(R.id.tv_distance,false);
        // Pay type 1 shows "AA", 2 shows "自己请客", and any other value falls through to "对方请客".
        if (item.getPayType()==1){
            helper.setText(R.id.tv_payment,"AA");
        }else if (item.getPayType()==2){
            helper.setText(R.id.tv_payment,"自己请客");
        }else {
            helper.setText(R.id.tv_payment,"对方请客");
        }
        // Types 1 to 3 pick the food, movie and KTV icons; any other value falls back to
        // img_date_foodfitness.
        if (item.getType()==1){//美食
            helper.getView(R.id.iv_type).setBackgroundResource(R.drawable.img_date_food);
        }else if (item.getType()==2){//电影
            helper.getView(R.id.iv_type).setBackgroundResource(R.drawable.img_date_movie);
        }else if (item.getType()==3){//KTV
            helper.getView(R.id.iv_type).setBackgroundResource(R.drawable.img_date_ktv);
        }else {//其他
            helper.getView(R.id.iv_type).setBackgroundResource(R.drawable.img_date_foodfitness);
        }

        helper.setText(R.id.tv_location,item.getLocation());

        //读取状态如果已经标记为·已应约，则将应约按钮置灰
        if (PrefsUtil.getInt(item.getId()+"")==-1){//未应约
            helper.getView(R.id.tv_join).setSelected(false);
            helper.getView(R.id.tv_join).setEnabled(true);
        }else {//已应约
            helper.getView(R.id.tv_join).setSelected(true);
            helper.getView(R.id.tv_join).setEnabled(false);
        }
    }

    /**
     * 九宫格接口类
     */
    private NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {

        // Sets the c_EAEEF2 background on the cell before handing the URL to ImageloaderUtil.
        @Override
        protected void onDisplayImage(Context context, ImageView imageView, String s) {
            imageView.setBackgroundColor( ContextCompat.getColor(context, R.color.c_EAEEF2));
            ImageloaderUtil.load(imageView, s);
        }

        @Override
        public ImageView generateImageView(Context context) {
            // Keeps the library's default image view for each grid cell.
            return super.generateImageView(context);
        }

        // Copies the tapped grid's URLs into a new list and opens the photo pager at the tapped
        // position (the third image gives index 2) with saving turned off. mContext must be an
        // Activity or the cast throws ClassCastException.
        @Override
        public void onItemImageClick(Context context, int index, List<String> list) {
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
