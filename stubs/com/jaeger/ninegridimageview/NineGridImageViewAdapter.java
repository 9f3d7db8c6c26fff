// Stand-in for NineGridImageView (not served): com.jaeger.ninegridimageview.NineGridImageViewAdapter.
// Callers use it directly or through unnamed.GridImageAdapter; it lives here so that
// NineGridImageView may call its protected methods.
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public abstract class NineGridImageViewAdapter<T> {

    /** Shows item t in imageView. */
    protected abstract void onDisplayImage(Context context, ImageView imageView, T t);

    /** Makes the ImageView of one grid cell. */
    protected ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /** A tap on cell index; list is the grid's whole data. */
    protected void onItemImageClick(Context context, int index, List<T> list) {
    }
}
