/*
 * Shows picked media in a grid of at most selectMax tiles and appends one add tile while fewer
 * than selectMax items are picked. getItemCount and getItemViewType both compare the list size
 * with selectMax, so the add tile, when present, is always the slot at index list.size(). A tap on
 * a tile's delete area removes the item from the list the adapter holds and sends removal
 * notifications, plus an insert notification when the grid was full before. A tap on the add tile
 * goes to onAddPicClickListener, and a tap on a media tile goes to OnItemClickListener.
 */
package com.sylavex.lib.adapter;

import androidx.core.content.ContextCompat;
import com.liaohai.sq.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.DurationFormatter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import unnamed.MediaType;
import unnamed.TextViewUtil;

/**
 * Both view types inflate the same layout, and onBindViewHolder sets each holder up differently
 * depending on whether its position is the add slot.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private Context context;
    private onAddPicClickListener mOnAddPicClickListener;
    private LayoutInflater mInflater;
    /**
     * Starts empty, so getItemCount returns 1 before any list is set, which gives a grid holding
     * only the add tile.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Caps the number of media tiles. With the default of 3, a list of 2 yields 3 slots and a list
     * of 3 yields 3 slots with no add tile.
     */
    private int selectMax = 3;
    public final static int TYPE_CAMERA = 1;
    public final static int TYPE_PICTURE = 2;

    protected OnItemClickListener mItemClickListener;

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Keeps the caller's list by reference and sends no change notification, so deletions made
     * here also change the caller's list, and a refresh must be triggered separately.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // One extra slot is reserved for the add tile only while there is room. For example, with
        // selectMax 3 and a list of 2, this returns 3.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }


    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.gv_filter_image, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * The add slot is the index one past the last media item. When the list is full, getItemCount
     * never reaches that index, so no position matches.
     */
    private boolean isShowAddItem(int position) {
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        //少于selectMax张，显示继续添加的图标
        if (getItemViewType(position) == TYPE_CAMERA) {
            viewHolder.mImg.setImageResource(R.drawable.addimg_1x);
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            // INVISIBLE rather than GONE, so the add tile keeps the same layout as a media tile.
            viewHolder.ll_del.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.ll_del.setVisibility(View.VISIBLE);
            viewHolder.ll_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, not captured at bind time, because earlier
                    // deletions shift the positions of later tiles.
                    int index = viewHolder.getAdapterPosition();
                    // 这里有时会返回-1造成数据下标越界
                    if (index != RecyclerView.NO_POSITION) {
                        list.remove(index);
                        notifyItemRemoved(index);
                        if (list.size() == selectMax - 1) {
                            // The grid was full: the add tile comes back at the end
                            notifyItemInserted(list.size());
                        }
                        // Rebinds the tiles from the removed index onward, so the shifted tiles
                        // redraw with their new data.
                        notifyItemRangeChanged(index, list.size());
                    }
                }
            });

            LocalMedia media = list.get(position);
            int chooseModel = media.getMimeType();

            String path = "";
            // A compressed path takes priority whenever it is set. For example, cut=true with
            // compressed=false loads the cut path, compressed=true loads the compress path
            // whatever the cut flag is, and neither flag loads the original path.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }

            if (media.isCompressed()) {
                Log.i("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                Log.i("压缩地址::", media.getCompressPath());
            }

            Log.i("原图地址::", media.getPath());
            int pictureType = MediaType.getMediaType(media.getPictureType());
            if (media.isCut()) {
                Log.i("裁剪地址::", media.getCutPath());
            }
            long duration = media.getDuration();

            // The duration label is shown when MediaType maps the picture type to 2, and the audio
            // check below can also turn it on. The leading icon is the audio icon for audio and
            // the video icon otherwise.
            viewHolder.tv_duration.setVisibility(pictureType == 2 ? View.VISIBLE : View.GONE);
            if (chooseModel == MediaType.getAudioType()) {
                viewHolder.tv_duration.setVisibility(View.VISIBLE);
                Drawable audioDraw = ContextCompat.getDrawable(context, R.drawable.picture_audio);
                TextViewUtil.setStartDrawable(viewHolder.tv_duration, audioDraw, 0);
            } else {
                Drawable videoDraw = ContextCompat.getDrawable(context, R.drawable.video_icon);
                TextViewUtil.setStartDrawable(viewHolder.tv_duration, videoDraw, 0);
            }
            viewHolder.tv_duration.setText(DurationFormatter.format(duration));

            // Audio items show a fixed placeholder instead of a Glide load, because the path is
            // not an image.
            if (chooseModel == MediaType.getAudioType()) {
                viewHolder.mImg.setImageResource(R.drawable.audio_placeholder);
            } else {
                RequestOptions requestOptions = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                Glide.with(viewHolder.itemView.getContext())
                        .load(path)
                        .apply(requestOptions)
                        .into(viewHolder.mImg);
            }

            //itemView 的点击事件
            if (mItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = viewHolder.getAdapterPosition();
                        mItemClickListener.onItemClick(adapterPosition, v);
                    }
                });
            }
        }
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        LinearLayout ll_del;
        TextView tv_duration;

        public ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.fiv);
            ll_del = (LinearLayout) view.findViewById(R.id.ll_del);
            tv_duration = (TextView) view.findViewById(R.id.tv_duration);
        }
    }

    /**
     * 设置Item点击监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Item点击监听
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
