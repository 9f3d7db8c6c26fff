/*
 * Binds feed posts (DiscoveryBean) into list rows: author avatar, nickname, like count and state,
 * age badge, optional text, city and time, and either a nine-cell image grid or a single video
 * cover chosen by the post type. One grid adapter instance is handed to every row. It loads each
 * cell over a placeholder background, and on a tap it opens a full-screen photo pager at the
 * tapped index. The pager is started from the context given to the constructor, cast to Activity,
 * so that context must be an Activity.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.sylavex.lib.bean.DiscoveryBean;
import com.sylavex.lib.util.ImageloaderUtil;
import com.jaeger.ninegridimageview.NineGridImageView;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryAdapter extends QuickAdapter {

    private NineGridImageView nineGridView;
    /**
     * Created once and given to each row's grid in bindDiscovery; the row's own image list goes in
     * through setImagesData on every bind.
     */
    private GridImageAdapter<String> imageAdapter = new GridImageAdapter<String>() {
        @Override
        protected void onDisplayImage(Context context, ImageView imageView, String url) {
            loadImage(context, imageView, url);
        }

        @Override
        protected ImageView generateImageView(Context context) {
            return super.generateImageView(context);
        }

        protected void loadImage(Context context, ImageView imageView, String url) {
            // Sets a light background color first so the cell has a fill behind whatever
            // ImageloaderUtil loads.
            imageView.setBackgroundColor(ContextCompat.getColor(context, R.color.c_EAEEF2));
            ImageloaderUtil.load(imageView, url);
        }

        @Override
        protected void onItemImageClick(Context context, int index, List<String> list) {

            // The list is copied into an ArrayList for the pager builder. The same URLs serve as
            // both big and small images, saving is off, and the pager opens at the tapped index,
            // so index 2 shows the third picture.
            ArrayList<String> selectImgList = new ArrayList<>();
            selectImgList.addAll(list);
            new PhotoPagerConfig.Builder((Activity) DiscoveryAdapter.this.context)
                    .setBigImageUrls(selectImgList)
                    .setSmallImageUrls(selectImgList)
                    .setSavaImage(false)
                    .setPosition(index)
                    .setOpenDownAnimate(true)
                    .build();
        }

    };
    private List<DiscoveryBean> items;
    private Context context;

    public DiscoveryAdapter(Context context, int layoutResId, List<DiscoveryBean> data) {
        super(layoutResId, data);
        this.items = data;
        this.context = context;
    }

    @Override
    protected void convert(QuickViewHolder viewHolder, Object discoveryBean) {
        bindDiscovery(viewHolder, (DiscoveryBean) discoveryBean);
    }

    /**
     * Rows are recycled, so every view whose visibility depends on the post is set both ways on
     * each bind; the first calls fix the views this layout always hides or always shows.
     */
    protected void bindDiscovery(QuickViewHolder viewHolder, final DiscoveryBean discoveryBean) {
        viewHolder.setGone(R.id.tv_guangao, false);
        viewHolder.setGone(R.id.rl_dec, true);
        viewHolder.setGone(R.id.tv_content, true);
        viewHolder.setGone(R.id.nineGrid, true);
        viewHolder.setGone(R.id.tv_info,false);

        ImageloaderUtil.load((ImageView) viewHolder.getView(R.id.img_icon), discoveryBean.getAvatar());
        viewHolder.addOnClickListener(R.id.img_icon);
        viewHolder.setText(R.id.tv_nick_name, discoveryBean.getUname());
        viewHolder.setText(R.id.tv_like_num,discoveryBean.getZanNum()+"");
        viewHolder.setGone(R.id.tv_age, true);
        viewHolder.setText(R.id.tv_age,discoveryBean.getAge()+"");
         // Sex 2 selects the second_male_my badge; any other value falls to the female badge.
         viewHolder.getView(R.id.tv_age).setBackgroundResource(discoveryBean.getSex() == 2 ? R.drawable.second_male_my :R.drawable.second_female_my);
        // Like state sets both the selected flag and the matching icon, so a recycled row never
        // keeps the previous post's like look.
        if(discoveryBean.getZan()){
            viewHolder.getView(R.id.iv_like).setSelected(true);
            ((ImageView)viewHolder.getView(R.id.iv_like)).setImageResource(R.drawable.img_sixth_item_dynamic_like);
        }else {
            viewHolder.getView(R.id.iv_like).setSelected(false);
            ((ImageView)viewHolder.getView(R.id.iv_like)).setImageResource(R.drawable.img_sixth_item_dynamic_unlike);
        }
        // A null or empty title hides the text view; otherwise the view is shown with the title.
        if (TextUtils.isEmpty(discoveryBean.getTitle()) || discoveryBean.getTitle().equals("")
                || discoveryBean.getTitle() == null) {
            viewHolder.setGone(R.id.tv_content, false);
        } else {
            viewHolder.setGone(R.id.tv_content, true);
            viewHolder.setText(R.id.tv_content, discoveryBean.getTitle());
        }
        // The field is reassigned on every bind, so it only refers to the grid of the most
        // recently bound row.
        nineGridView = ((NineGridImageView) viewHolder.getView(R.id.nineGrid));
        // Type 1 is an image post. Every other type is treated as video and reads
        // getVideo().getFirstFrameUrl(), so those posts need a non-null video.
        if (discoveryBean.getType() == 1) {
            viewHolder.setGone(R.id.rl_video, false);
            nineGridView.setVisibility(View.VISIBLE);
            nineGridView.setAdapter(imageAdapter);
            nineGridView.setImagesData(discoveryBean.getImages());

        } else {
            nineGridView.setVisibility(View.GONE);
            viewHolder.setGone(R.id.rl_video, true);
            ImageloaderUtil.load((ImageView) viewHolder.getView(R.id.img_video), discoveryBean.getVideo().getFirstFrameUrl());
        }
        // Avatar, video area and like area are registered through addOnClickListener as child
        // click targets for the adapter's owner.
        viewHolder.addOnClickListener(R.id.rl_video);
        viewHolder.addOnClickListener(R.id.ll_like);
        viewHolder.setText(R.id.tv_publishTime, discoveryBean.getCreatedTime());
        // 判空
        if (TextUtils.isEmpty(discoveryBean.getCity())) {
            viewHolder.setGone(R.id.tv_city, false);
            viewHolder.setGone(R.id.img_city, false);
        } else {
            viewHolder.setGone(R.id.tv_city, true);
            viewHolder.setGone(R.id.img_city, true);
            viewHolder.setText(R.id.tv_city, discoveryBean.getCity());
        }
    }





}
