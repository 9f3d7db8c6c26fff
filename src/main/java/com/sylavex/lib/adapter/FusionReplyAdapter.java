/*
 * Renders saved reply items of four kinds, text, image, audio and voiceChat, by showing one of
 * four row sections and hiding the rest. Image content is either a local file path carrying a
 * marker suffix or JSON holding a URL. Delete buttons for every section and the voice button are
 * registered as child clicks on every bind, so the owning list decides what a tap removes or
 * plays.
 */
package com.sylavex.lib.adapter;

import com.liaohai.sq.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sylavex.lib.bean.EditorPhotoBean;
import com.sylavex.lib.bean.FusionReplyBean;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.sylavex.lib.util.ImageUploadUtils;
import com.sylavex.lib.util.ImageloaderUtil;

import java.util.List;

import unnamed.QuickAdapter;
import unnamed.QuickViewHolder;

public class FusionReplyAdapter extends QuickAdapter<FusionReplyBean, QuickViewHolder> {

    private Context mContext;
    private List<FusionReplyBean> data;

    public FusionReplyAdapter(Context context, int layoutResId, List<FusionReplyBean> data) {
        super(layoutResId, data);
        this.data = data;
        this.mContext = context;
    }

    @Override
    protected void convert(QuickViewHolder helper, FusionReplyBean item) {

        // getType() must be non-null; a type matching none of the four branches leaves the section
        // visibility as a recycled row had it.
        if (item.getType().equals("text")) {
            helper.setVisible(R.id.rl_text, true);
            helper.setVisible(R.id.rl_img, false);
            helper.setVisible(R.id.rl_voice, false);
            helper.setVisible(R.id.rl_call, false);
            helper.setText(R.id.tv_text, item.getContent());
        } else if (item.getType().equals("image")) {
            helper.setVisible(R.id.rl_text, false);
            helper.setVisible(R.id.rl_img, true);
            helper.setVisible(R.id.rl_voice, false);
            helper.setVisible(R.id.rl_call, false);

            // For example "/sdcard/a.jpg##fusionimglocal##" yields "/sdcard/a.jpg", which
            // ImageUploadUtils.getSmallBitmap decodes and the result is set straight on the image
            // view.
            if (item.getContent().contains("##fusionimglocal##")) {
                // strip the trailing "##fusionimglocal##" marker (18 chars) to get the local path
                String monitorPath = item.getContent().substring(0, item.getContent().length() - 18);
                Bitmap bitmap = ImageUploadUtils.getSmallBitmap(monitorPath);
                ImageView  mImgUrl  = (ImageView) helper.getView(R.id.tv_img);
                mImgUrl.setImageBitmap(bitmap);
            } else {
                // Content without the marker is parsed as an EditorPhotoBean JSON object and its
                // url is loaded through ImageloaderUtil.
                EditorPhotoBean photoBean = GsonFactory.fromJson(item.getContent(), EditorPhotoBean.class);
                ImageloaderUtil.load((ImageView) helper.getView(R.id.tv_img), photoBean.getUrl());
            }

        } else if (item.getType().equals("audio")) {
            // Audio and voiceChat rows only switch sections; no content is bound to them.
            helper.setVisible(R.id.rl_text, false);
            helper.setVisible(R.id.rl_img, false);
            helper.setVisible(R.id.rl_voice, true);
            helper.setVisible(R.id.rl_call, false);
        } else if (item.getType().equals("voiceChat")) {
            helper.setVisible(R.id.rl_text, false);
            helper.setVisible(R.id.rl_img, false);
            helper.setVisible(R.id.rl_voice, false);
            helper.setVisible(R.id.rl_call, true);
        }

        // Registered for all sections whatever the type; views in hidden sections just receive no
        // taps.
        helper.addOnClickListener(R.id.ll_text_delete);
        helper.addOnClickListener(R.id.ll_voice_delete);
        helper.addOnClickListener(R.id.ll_img_delete);
        helper.addOnClickListener(R.id.ll_call_delete);
        helper.addOnClickListener(R.id.ll_voice);
    }

}
